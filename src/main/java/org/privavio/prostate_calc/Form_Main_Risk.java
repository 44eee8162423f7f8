/*
 * Runs a form that takes age, PSA, a size value, and TRUS and DRE findings (each normal or
 * abnormal), turns them into a percentage with a logistic formula, and can send the inputs and
 * result by e-mail. Touching a row's value or label opens that row's ViewControl panel and closes
 * the previously open one, tracked through m_nSelectedCalcItemPrev. The selected CalcItem is also
 * placed in the application object's m_CalcItem, and onActivityResult reads it back from there to
 * write the value into the row. Calc validates every row, computes, and enables e-mail only on
 * success. Clear resets all rows and disables e-mail.
 */
package org.privavio.prostate_calc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Form_Main_Risk extends Activity {

	private final Context mContext = this;	
	private Privavio_ProstateCalc m_Globals = null;
	private AppLanguage m_AppLanguage = null;
	
    private ImageView m_ivSetValueAge = null;
    private ImageView m_ivSetValuePsa = null;
    private ImageView m_ivSetValuePsize = null;
    private ImageView m_ivSetValueTrus = null;
    private ImageView m_ivSetValueDre = null;
    
    /**
     * Parallel arrays indexed by the IDX_ constants, so for row i the panel, value object, value
     * text view, checkbox and label all sit at index i.
     */
    private ViewControl[] m_ViewControls = null;
    private CalcItem[] m_arrCalcItem = null;
    private TextView[] m_arrInputControl = null;
    private CheckBox[] m_arrCheckBox = null;
    private TextView[] m_arrTextView = null;
    private EditText m_EditTextCurrent = null;
    
    /**
     * Row whose panel was last opened, or -1 before any touch; Calc and Clear do not reset it, so
     * onActivityResult writes into this row.
     */
    private int m_nSelectedCalcItem = -1;
	/**
	 * Row whose panel is currently shown, or -1 when none is open; the touch listeners compare
	 * against it so touching the open row again does nothing.
	 */
	private int m_nSelectedCalcItemPrev = -1;
    
    private TextView m_tvResultTitle01 = null;
    private TextView m_tvResultValue01 = null;
    private ImageView m_btnEmail = null;
    
    /**
     * Row indexes shared by every per-row array and by the layout switch in initGlobals; they must
     * stay within 0..4 because each array has length 5.
     */
    private static final int IDX_AGE = 0;
    private static final int IDX_PSA = 1;
    private static final int IDX_PSIZE = 2;
    private static final int IDX_TRUS = 3;
    private static final int IDX_DRE = 4;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and initGlobals must run after
		// it because every findViewById below needs the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.form_main_risk);		
	    initGlobals();
	}
	
	/**
	 * Hides the soft keyboard from the window that holds the given view.
	 */
	private void keyboardHide(EditText et) {		  
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
    
    private void initGlobals() {

    	// 언어변수 초기화
    	m_Globals = (Privavio_ProstateCalc) getApplicationContext(); 
        m_AppLanguage = m_Globals.m_AppLanguage;
		
        // 타이틀 설정
		String sActivityTitle = m_AppLanguage.getLayoutText("menu_body_tv_menu_item_1");		
    	setTitle(sActivityTitle);
		final LinearLayout ivHeader = (LinearLayout) this.findViewById(R.id.main_risk_navi_bg);
		// Only English gets the _en drawables; any other language falls through to the _ko ones,
		// and the two buttons below follow the same rule.
		if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH) {
			ivHeader.setBackgroundResource(R.drawable.calc_title_risk_en);
		} else {
			ivHeader.setBackgroundResource(R.drawable.calc_title_risk_ko);
		}
		this.findViewById(R.id.main_risk_navi_btn_back).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 버튼 설정
		Button btn;
        btn = (Button)this.findViewById(R.id.main_risk_bottom_btn_clear);
		btn.setOnClickListener(bottonClickListener);
	    if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH) {
	    	btn.setBackgroundResource(R.drawable.button_clear_en);
	    } else {
	    	btn.setBackgroundResource(R.drawable.button_clear_ko);
	    } 	
	    btn = (Button)this.findViewById(R.id.main_risk_bottom_btn_calc);
	    btn.setOnClickListener(bottonClickListener);
	    if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH) {
	    	btn.setBackgroundResource(R.drawable.button_calc_en);
	    } else {
	    	btn.setBackgroundResource(R.drawable.button_calc_ko);
	    }
	    
	    // 입력항목
	    String sText = "";
	    sText = m_AppLanguage.getLayoutText("main_risk_age_tv_item_name");
	    TextView tv = (TextView)this.findViewById(R.id.main_risk_age_tv_item_name);
	    tv.setText(sText);
	    sText = m_AppLanguage.getLayoutText("main_risk_psa_tv_item_name");
	    tv = (TextView)this.findViewById(R.id.main_risk_psa_tv_item_name);
	    tv.setText(sText);
	    sText = m_AppLanguage.getLayoutText("main_risk_psize_tv_item_name");
	    tv = (TextView)this.findViewById(R.id.main_risk_psize_tv_item_name);
	    tv.setText(sText);
	    sText = m_AppLanguage.getLayoutText("main_risk_trus_tv_item_name");
	    tv = (TextView)this.findViewById(R.id.main_risk_trus_tv_item_name);
	    tv.setText(sText);
	    sText = m_AppLanguage.getLayoutText("main_risk_dre_tv_item_name");
	    tv = (TextView)this.findViewById(R.id.main_risk_dre_tv_item_name);
	    tv.setText(sText);
	    
	    // 결과값 항목
	    m_tvResultTitle01 = (TextView)this.findViewById(R.id.main_risk_result_title_01);
	    m_tvResultValue01 = (TextView)this.findViewById(R.id.main_risk_result_value_01);
	    // Results start blank and are filled only by calculateReal.
	    celarResults();
	    
		// 일정값 설정 버튼의 초기화
	    m_ivSetValueAge = (ImageView)this.findViewById(R.id.main_risk_age_btn_set_value);
	    m_ivSetValuePsa = (ImageView)this.findViewById(R.id.main_risk_psa_btn_set_value);
	    m_ivSetValuePsize = (ImageView)this.findViewById(R.id.main_risk_psize_btn_set_value);
	    m_ivSetValueTrus = (ImageView)this.findViewById(R.id.main_risk_trus_btn_set_value);
	    m_ivSetValueDre = (ImageView)this.findViewById(R.id.main_risk_dre_btn_set_value);
	    m_ivSetValueAge.setOnClickListener(imageviewClickListener);
	    m_ivSetValuePsa.setOnClickListener(imageviewClickListener);
	    m_ivSetValuePsize.setOnClickListener(imageviewClickListener);
	    m_ivSetValueTrus.setOnClickListener(imageviewClickListener);
	    m_ivSetValueDre.setOnClickListener(imageviewClickListener);
	    // The set-value buttons stay hidden and their listener does nothing, so value entry goes
	    // only through the row panels.
	    m_ivSetValueAge.setVisibility(View.GONE);
    	m_ivSetValuePsa.setVisibility(View.GONE);
    	m_ivSetValuePsize.setVisibility(View.GONE);
    	m_ivSetValueTrus.setVisibility(View.GONE);
    	m_ivSetValueDre.setVisibility(View.GONE);
    	
        // EMail 버튼 초기화
        m_btnEmail = (ImageView)this.findViewById(R.id.main_risk_navi_btn_options);
        m_btnEmail.setOnClickListener(emailButtonClickListener);
		// Starts disabled; only a calculate call that returns true enables it.
		m_btnEmail.setEnabled(false);
		
	    // Calc Item객체 미리생성
		m_arrCalcItem = new CalcItem[5];
		String[] arrItemText = { m_AppLanguage.getMessageText("text_normal"), m_AppLanguage.getMessageText("text_abnormal") };
		CalcItem item; String sTitle;
	    item = new CalcItem();
	    sTitle = m_AppLanguage.getLayoutText("main_risk_age_tv_item_name");
	    // Layout labels contain a colon, which is stripped for the item title; the e-mail text
	    // later uses the label with the colon.
	    sTitle = sTitle.replace(":", "");
	    // Age is an integer item with bounds 40 and 80, and PSA below is a double item with 0.1
	    // and 100; the size item passes a false flag with 10 and 0.
	    item.initItem_Int(sTitle, 0, true, true, 40, 80);
	    m_arrCalcItem[IDX_AGE] = item;
	    item = new CalcItem();
	    sTitle = m_AppLanguage.getLayoutText("main_risk_psa_tv_item_name");
	    sTitle = sTitle.replace(":", "");
	    item.initItem_Double(sTitle, 0, true, true, 0.1, 100);
	    m_arrCalcItem[IDX_PSA] = item;
	    item = new CalcItem();
	    sTitle = m_AppLanguage.getLayoutText("main_risk_psize_tv_item_name");
	    sTitle = sTitle.replace(":", "");
	    item.initItem_Double(sTitle, 0, true, false, 10, 0);
	    m_arrCalcItem[IDX_PSIZE] = item;
	    item = new CalcItem();
	    sTitle = m_AppLanguage.getLayoutText("main_risk_trus_tv_item_name");
	    sTitle = sTitle.replace(":", "");
	    // TRUS and DRE share the two-entry list, normal at index 0 and abnormal at index 1; the
	    // e-mail listener rebuilds the list in the same order and indexes it by nSelectedIndex.
	    item.initItem_Switch(sTitle, arrItemText);
	    m_arrCalcItem[IDX_TRUS] = item;
	    item = new CalcItem();
	    sTitle = m_AppLanguage.getLayoutText("main_risk_dre_tv_item_name");
	    sTitle = sTitle.replace(":", "");
	    item.initItem_Switch(sTitle, arrItemText);
	    m_arrCalcItem[IDX_DRE] = item;
			
		// Inputs TextView 초기화
		int nCountInputs=5;
		m_arrInputControl = new TextView[nCountInputs];
		m_arrInputControl[IDX_AGE] = (TextView)this.findViewById(R.id.main_risk_age_tb_item_value);
		m_arrInputControl[IDX_PSA] = (TextView)this.findViewById(R.id.main_risk_psa_tb_item_value);
		m_arrInputControl[IDX_PSIZE] = (TextView)this.findViewById(R.id.main_risk_psize_tb_item_value);
		m_arrInputControl[IDX_TRUS] = (TextView)this.findViewById(R.id.main_risk_trus_tb_item_value);
		m_arrInputControl[IDX_DRE] = (TextView)this.findViewById(R.id.main_risk_dre_tb_item_value);		    
		for (int i=0; i<m_arrInputControl.length; i++) {
			m_arrInputControl[i].setOnTouchListener(edittextTouchListener);
			// TYPE_NULL keeps the soft keyboard from opening on touch, so the ViewControl panel is
			// the way values are entered.
			m_arrInputControl[i].setInputType(InputType.TYPE_NULL); // Disable Soft Keyboard
		}
		
		// Inputs Checkbox 초기화
		m_arrCheckBox = new CheckBox[nCountInputs];
		m_arrCheckBox[IDX_AGE] = (CheckBox)this.findViewById(R.id.main_risk_age_ch_item_name);
		m_arrCheckBox[IDX_PSA] = (CheckBox)this.findViewById(R.id.main_risk_psa_ch_item_name);
		m_arrCheckBox[IDX_PSIZE] = (CheckBox)this.findViewById(R.id.main_risk_psize_ch_item_name);
		m_arrCheckBox[IDX_TRUS] = (CheckBox)this.findViewById(R.id.main_risk_trus_ch_item_name);
		m_arrCheckBox[IDX_DRE] = (CheckBox)this.findViewById(R.id.main_risk_dre_ch_item_name);
		
		// Inputs TextView 초기화
		m_arrTextView = new TextView[nCountInputs];
		m_arrTextView[IDX_AGE] = (TextView)this.findViewById(R.id.main_risk_age_tv_item_name);
		m_arrTextView[IDX_PSA] = (TextView)this.findViewById(R.id.main_risk_psa_tv_item_name);
		m_arrTextView[IDX_PSIZE] = (TextView)this.findViewById(R.id.main_risk_psize_tv_item_name);
		m_arrTextView[IDX_TRUS] = (TextView)this.findViewById(R.id.main_risk_trus_tv_item_name);
		m_arrTextView[IDX_DRE] = (TextView)this.findViewById(R.id.main_risk_dre_tv_item_name);		    
		for (int i=0; i<m_arrTextView.length; i++) {
			// Labels get their own listener so touching a row's name opens the same panel as
			// touching its value.
			m_arrTextView[i].setOnTouchListener(textViewTouchListener);
		}

		// ViewControl 초기화
		LayoutInflater inflater = this.getLayoutInflater();			
		m_ViewControls = new ViewControl[nCountInputs];
		for (int i=0; i<nCountInputs; i++) {			
			LinearLayout ly = null;
			switch(i) {
			case IDX_AGE:
				ly = (LinearLayout)this.findViewById(R.id.main_risk_age_inputs);
				break;
			case IDX_PSA:
				ly = (LinearLayout)this.findViewById(R.id.main_risk_psa_inputs);
				break;
			case IDX_PSIZE:
				ly = (LinearLayout)this.findViewById(R.id.main_risk_psize_inputs);
				break;
			case IDX_TRUS:
				ly = (LinearLayout)this.findViewById(R.id.main_risk_trus_inputs);
				break;
			case IDX_DRE:
				ly = (LinearLayout)this.findViewById(R.id.main_risk_dre_inputs);
				break;
			}
			// Each row gets its own ViewControl inflated into that row's inputs layout and hidden
			// until the row is touched.
			ViewControl viewControl = new ViewControl(m_AppLanguage, mContext);
			viewControl.ControlLayoutCreate(inflater, ly);		
			m_ViewControls[i] = viewControl;
			m_ViewControls[i].setVisibility(View.GONE);
		}

    }
    
    // 일정값 설정 버튼은 동작 없음
    View.OnClickListener imageviewClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	
    View.OnTouchListener edittextTouchListener = new View.OnTouchListener() {
    	// Finds the row by reference comparison; a view not in the array leaves nIndex at -1,
    	// which showControls ignores. Returning false lets the touch continue to the view's normal
    	// handling.
    	public boolean onTouch (View v, MotionEvent event) {
    		
    		TextView editTextCurrent = (TextView)v;
    		int nIndex = -1;
    		for (int i=0; i<m_arrInputControl.length; i++) {
    			if (m_arrInputControl[i] == editTextCurrent) {
    				nIndex = i; break;    				
    			}
    		}    		
    		// 다른 아이템 입력 중에 선택되었을 때만 화면 표시
    		if (m_nSelectedCalcItemPrev != nIndex) {
    			showControls(nIndex);
    		}    			
    		
            return false;
		}
    };
    
    View.OnTouchListener textViewTouchListener = new View.OnTouchListener() {
    	// Uses the same index space as the value listener, so touching the label or the value of
    	// the open row is treated as the same row and does not reopen it.
    	public boolean onTouch (View v, MotionEvent event) {
    		
    		TextView textViewCurrent = (TextView)v;
    		int nIndex = -1;
    		for (int i=0; i<m_arrTextView.length; i++) {
    			if (m_arrTextView[i] == textViewCurrent) {
    				nIndex = i; break;    				
    			}
    		}    		
    		// 다른 아이템 입력 중에 선택되었을 때만 화면 표시
    		if (m_nSelectedCalcItemPrev != nIndex) {
    			showControls(nIndex);
    		}    			
    		
            return false;
		}
    };
    
    /**
     * Order matters: the new panel is filled from its item, value view and checkbox before the old
     * one is hidden and the new one shown, and the row is recorded last so the next touch can
     * compare against it. Example: with age open (0), touching PSA (1) fills panel 1, marks panel
     * 0 changed, hides 0, shows 1, and sets the previous row to 1.
     */
    private void showControls(int nIndex) {
    	
		if (nIndex >= 0) {
			m_nSelectedCalcItem = nIndex;
			// Publishes the selected item in the shared slot that onActivityResult reads back.
			m_Globals.m_CalcItem = m_arrCalcItem[m_nSelectedCalcItem];			
			m_ViewControls[m_nSelectedCalcItem].ControlLayoutInit(
					m_arrCalcItem[m_nSelectedCalcItem], 
					m_arrInputControl[m_nSelectedCalcItem], 
					m_arrCheckBox[m_nSelectedCalcItem]);
			
			if (m_nSelectedCalcItemPrev >= 0) {
				// The outgoing panel is flagged as changed before it is hidden.
				m_ViewControls[m_nSelectedCalcItemPrev].setInputChanged(true);
				m_ViewControls[m_nSelectedCalcItemPrev].setVisibility(View.GONE);
			}
			m_ViewControls[m_nSelectedCalcItem].setVisibility(View.VISIBLE);
			m_nSelectedCalcItemPrev = m_nSelectedCalcItem;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   
    	super.onActivityResult(requestCode, resultCode, data);
	   	 
     	// (1) 결과 호출 값 확인 
    	if (requestCode == Privavio_ProstateCalc.CONTEXT_IDX_SET_VALUE) {
    		if (resultCode == RESULT_OK) {
     			// (2) 변경된 아이템을 배열에 할당한다.
	        	CalcItem changedItem = m_Globals.m_CalcItem;
	        	// (3) arrCalcItem을 변경한다.
	        	switch(changedItem.ValueType) {
	        	case CalcItem.VALUE_TYPE_INT:
	        		m_arrCalcItem[m_nSelectedCalcItem].setValue(changedItem.getValueInt());
	        		m_arrInputControl[m_nSelectedCalcItem].setText(String.format("%d", changedItem.getValueInt()));
	    			break;
	        	case CalcItem.VALUE_TYPE_DOUBLE:
	        		m_arrCalcItem[m_nSelectedCalcItem].setValue(changedItem.getValueDouble());
	        		// Locale.US forces a dot decimal separator so Double.parseDouble in calculate
	        		// can read the text back; for example, 2.345 is shown as "2.3".
	        		m_arrInputControl[m_nSelectedCalcItem].setText(String.format(Locale.US, "%.1f", changedItem.getValueDouble()));
	    			break;
	        	case CalcItem.VALUE_TYPE_SELECT:
	        		m_arrCalcItem[m_nSelectedCalcItem].setValue(changedItem.getValueSelect());
	        		m_arrInputControl[m_nSelectedCalcItem].setText(changedItem.getValueSelect());
	    			break;
	        	}
     		}
	        // 공유 아이템을 초기화한다.
	        m_Globals.m_CalcItem = null;
    	}	    
    }

    View.OnClickListener bottonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.main_risk_bottom_btn_calc:
					// Calc first runs the open panel's verifyAndHidden, then resets the open-row
					// marker to -1 so the next touch on any row, including the same one, opens its
					// panel again.
					if (m_nSelectedCalcItemPrev >= 0) {
						m_ViewControls[m_nSelectedCalcItemPrev].verifyAndHidden();
						m_nSelectedCalcItemPrev = -1;
					}
					if (calculate() == true) {
						enableEmailButton(true);
					} else {
						enableEmailButton(false);
					}
					break;
				case R.id.main_risk_bottom_btn_clear:
					// Clear hides the open panel without verifying it, because every value is
					// about to be reset.
					if (m_nSelectedCalcItemPrev >= 0) {
						m_ViewControls[m_nSelectedCalcItemPrev].setVisibility(View.GONE);
						m_nSelectedCalcItemPrev = -1;
					}
					clearInputs();
					enableEmailButton(false);
					break;
			}
		}
	};
	
	View.OnClickListener emailButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Builds a plain-text report from the current value texts, the TRUS and DRE choices
			// and the result text, joined with CRLF line breaks. It is then sent through an app
			// chooser. The button is enabled only after a successful calculate, so the result text
			// is filled when this runs.
			try {
				String[] arrItemText = { m_AppLanguage.getMessageText("text_normal"), m_AppLanguage.getMessageText("text_abnormal") };    	
		 		 		
				String sMessage = "";
				String sNewLine = "\r\n";
				sMessage = sMessage + m_AppLanguage.getLayoutText("menu_body_tv_menu_item_1") + sNewLine + sNewLine;
				sMessage = sMessage + "[INPUT]" + sNewLine;
				sMessage = sMessage + m_AppLanguage.getLayoutText("main_risk_age_tv_item_name") + " " + m_arrInputControl[IDX_AGE].getText() + sNewLine;
				sMessage = sMessage + m_AppLanguage.getLayoutText("main_risk_psa_tv_item_name") + " " + m_arrInputControl[IDX_PSA].getText() + sNewLine;
				sMessage = sMessage + m_AppLanguage.getLayoutText("main_risk_psize_tv_item_name") + " " + m_arrInputControl[IDX_PSIZE].getText() + sNewLine;
				// nSelectedIndex picks from the two-entry list, so it must be 0 or 1 here.
				sMessage = sMessage + m_AppLanguage.getLayoutText("main_risk_trus_tv_item_name") + " " + arrItemText[m_arrCalcItem[IDX_TRUS].nSelectedIndex] + sNewLine;
				sMessage = sMessage + m_AppLanguage.getLayoutText("main_risk_dre_tv_item_name") + " " + arrItemText[m_arrCalcItem[IDX_DRE].nSelectedIndex] + sNewLine;
				sMessage = sMessage + sNewLine;
				sMessage = sMessage + "[OUTPUT]" + sNewLine;
				sMessage = sMessage + m_AppLanguage.getLayoutText("main_risk_result_01") + " " + m_tvResultValue01.getText() + sNewLine;
				sMessage = sMessage + sNewLine;
				sMessage = sMessage + m_AppLanguage.getMessageText("text_email_context_bottom_1") + sNewLine;
				sMessage = sMessage + m_AppLanguage.getMessageText("text_email_context_bottom_2") + sNewLine;
				sMessage = sMessage + sNewLine;
				
				final Intent email = new Intent(android.content.Intent.ACTION_SEND);

				final String[] sendEmail = new String[1];		
				sendEmail[0] = "";
				email.putExtra(android.content.Intent.EXTRA_EMAIL, sendEmail);
				
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, m_AppLanguage.getLayoutText("menu_body_tv_menu_item_1"));
				email.putExtra(android.content.Intent.EXTRA_TEXT, sMessage);

				// The message/rfc822 MIME type limits the chooser to apps that accept e-mail
				// messages.
				email.setType("message/rfc822");
				String sChooseMessage = m_AppLanguage.getMessageText("text_email_client");

				startActivity(Intent.createChooser(email, sChooseMessage));        									
				
			} catch (Exception e) {}
		}
	};
	
	/**
	 * Swaps the button image together with the enabled state, so the look always matches whether
	 * it can be tapped.
	 */
	private void enableEmailButton(Boolean bEnabled) {	  	  	
	  	if (bEnabled) {    		
	   		m_btnEmail.setImageResource(R.drawable.button_navi_email);
	   		m_btnEmail.setEnabled(true);
	   	}
	   	else {
	   		m_btnEmail.setImageResource(R.drawable.calc_title_mail_disable);
	   		m_btnEmail.setEnabled(false);
	   	}		
	}

	/**
	 * Resets each row's text, value object and checkbox, then the result; open panels are closed
	 * by the caller, not here.
	 */
	private void clearInputs() {
		// Clear Input Values
		for (int i=0; i<m_arrInputControl.length; i++) {
			m_arrInputControl[i].setText("");
		}
		for (int i=0; i<m_arrCalcItem.length; i++) {
			m_arrCalcItem[i].initValue();
		}
		for (int i=0; i<m_arrCheckBox.length; i++) {
			m_arrCheckBox[i].setChecked(false);
		}
		celarResults();
	}

	private void celarResults() {
		m_tvResultTitle01.setText("");
		m_tvResultValue01.setText("");
	}
	
	/**
	 * Returns false and shows a toast when any value text is empty, any checkbox is unchecked, or
	 * age, PSA or size fails to parse. Otherwise it returns the result of calculateReal.
	 */
	private Boolean calculate() {
		String sErrMsg = null;
		Boolean b;		
		celarResults();
		
		// Check Validation
		for (int i=0; i<m_arrInputControl.length; i++) {
			String sText = m_arrInputControl[i].getText().toString();
			if (sText == null || sText.equals("")) {
				sErrMsg = m_AppLanguage.getMessageText("ques_input_all");
				break;
			}
		}
		
		// Every row's checkbox must be checked as well; both loops set the same message, so either
		// failure gives one toast.
		for (int i=0; i<m_arrCheckBox.length; i++) {
			if (m_arrCheckBox[i].isChecked() == false) {
				sErrMsg = m_AppLanguage.getMessageText("ques_input_all");
				break;
			}
		}
		
		if (sErrMsg != null) {
			Toast.makeText(mContext, sErrMsg, Toast.LENGTH_SHORT).show();
			b = false;
		} else {
		
			String sAge = m_arrInputControl[IDX_AGE].getText().toString();
			String sPSA = m_arrInputControl[IDX_PSA].getText().toString();
			String sPsize = m_arrInputControl[IDX_PSIZE].getText().toString();
			
			int nAge;
			double fPSA, fPsize;
			
			try {
				// Age must parse as an integer and PSA and size as doubles; for example, "abc"
				// throws NumberFormatException, whose message is shown as the toast before
				// returning false.
				nAge = Integer.parseInt(sAge);
				fPSA = Double.parseDouble(sPSA);
				fPsize = Double.parseDouble(sPsize);
			} catch (Exception e) {
				Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show(); return false;
			}		
			
			int nTrus;
			// Only index 0 maps to 0; any other selection counts as 1.
			if (m_arrCalcItem[IDX_TRUS].nSelectedIndex == 0) {
				nTrus = 0; // "정상"
			} else {
				nTrus = 1; // "의심"
			}
			int nDre;
			if (m_arrCalcItem[IDX_DRE].nSelectedIndex == 0) {
				nDre = 0; // "정상"
			} else {
				nDre = 1; // "의심"
			}
			
			b = calculateReal(nAge, fPSA, fPsize, nTrus, nDre);
		}		
		return b;
	}

	private Boolean calculateReal(int nAge, double fPSA, double fPsize, int nTrus, int nDre) {
		
		// Both inputs enter the formula on a base-10 log scale, so PSA 10 gives 1 and size 100
		// gives 2.
		double log10PSA = Math.log10(fPSA);
		double log10Vol = Math.log10(fPsize);
		
		// The weighted sum is turned into a probability with the logistic function. Example: age
		// 60, PSA 10, size 100, both findings normal gives 0.210 + 4.26 + 2.379 - 9.55 = -2.701,
		// and e^-2.701 / (1 + e^-2.701) is about 0.0629.
		double logit = 0.210 + 0.071*nAge + 2.379*log10PSA - 4.775*log10Vol + 0.544*nTrus + 0.397*nDre; 
		double result_1 = Math.exp(logit)/(1+Math.exp(logit));
		
		String sTitle01 = m_AppLanguage.getLayoutText("main_risk_result_01");
		
		// Shown as a percentage with one decimal, so 0.0629 becomes "6.3 %".
		String sValue01 = String.format("%.1f", 100*result_1) + " %";	
		
		// Set Results
		m_tvResultTitle01.setText(sTitle01);
		m_tvResultValue01.setText(sValue01);
		
		Toast.makeText(mContext, m_AppLanguage.getMessageText("text_calc_completed"), Toast.LENGTH_SHORT).show();
		
		return true;
	}
}
