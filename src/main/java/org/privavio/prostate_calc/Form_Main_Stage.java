/*
 * An Android screen that gathers six inputs (PSA, clinical stage, primary and secondary Gleason
 * grade, total and positive cores), turns them into four percentages and can email the inputs with
 * the results. initGlobals builds parallel six-slot arrays addressed by the IDX constants: a
 * CalcItem, a value field, a checkbox, a label and an inline ViewControl panel for each row.
 * Touching a row's label or value field runs showControls, which opens that row's panel and puts
 * its CalcItem in the shared m_Globals.m_CalcItem slot for a CONTEXT_IDX_SET_VALUE result to
 * update. Calc validates every row, parses the shown text and passes it to calculateReal; only
 * success enables the email button, and Clear resets all rows.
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

public class Form_Main_Stage extends Activity  {
	/**
	 * These constants index the four parallel arrays, the panel-building switch, the email body and
	 * calculate().
	 */
	private static final int IDX_PSA	      = 0;
	private static final int IDX_CLINICAL_STAGE	  = 1;
	private static final int IDX_GLEASON_PRI	  = 2;
	private static final int IDX_GLEASON_SEC	  = 3;
	private static final int IDX_CORE_TOTAL	      = 4;
	private static final int IDX_CORE_POSITIVE    = 5;
	
	/**
	 * The activity itself, used as the context for toasts and passed to every ViewControl.
	 */
	private final Context mContext = this;
	/**
	 * Application object; its m_CalcItem field is the slot that passes the selected row's item to
	 * the set-value result handled in onActivityResult.
	 */
	private Privavio_ProstateCalc m_Globals = null;
	private AppLanguage m_AppLanguage = null;
	private ImageView m_ivSetValuePsa = null;
	private ImageView m_ivSetValueClinicalstage = null;
	private ImageView m_ivSetValueGleasonPri = null;
	private ImageView m_ivSetValueGleasonSec = null;
	private ImageView m_ivSetValueCoreTotal = null;
	private ImageView m_ivSetValueCorePositive = null;
	/**
	 * This array, m_arrInputControl, m_arrCheckBox, m_arrTextView and m_ViewControls all hold six
	 * slots and use the same IDX index for the same row.
	 */
	private CalcItem[] m_arrCalcItem = null;
	private TextView[] m_arrInputControl = null;
	private CheckBox[] m_arrCheckBox = null;
	private TextView[] m_arrTextView = null;
	/**
	 * Row that a returned set-value result is written to. Clear and Calc do not reset it, so it
	 * keeps the last row opened.
	 */
	private int m_nSelectedCalcItem = -1;
	/**
	 * Row whose panel is open, or -1 when none is open; the touch listeners compare against it to
	 * skip re-opening the same row.
	 */
	private int m_nSelectedCalcItemPrev = -1;
	private ViewControl[] m_ViewControls = null; 
	/**
	 * Result titles and values stay blank until calculateReal succeeds, and celarResults blanks
	 * them again.
	 */
	private TextView m_tvResultTitle01 = null;
	private TextView m_tvResultTitle02 = null;
	private TextView m_tvResultTitle03 = null;
	private TextView m_tvResultTitle04 = null;
	private TextView m_tvResultValue01 = null;
	private TextView m_tvResultValue02 = null;
	private TextView m_tvResultValue03 = null;
	private TextView m_tvResultValue04 = null;
	/**
	 * Navigation image used as the email button. It starts disabled and is switched only by
	 * enableEmailButton.
	 */
	private ImageView m_btnEmail = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.form_main_stage);

        // initGlobals looks up views by id, so it must run after setContentView has inflated the
        // layout.
        initGlobals();
    }    
	
	/**
	 * Hides the soft keyboard for the window that holds the given field.
	 */
	private void keyboardHide(EditText et) {
		InputMethodManager imm =  (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);		
	}	
	
	private void initGlobals() {
        // The cast assumes the manifest's application class is Privavio_ProstateCalc; any other
        // class throws ClassCastException here.
        m_Globals = ((Privavio_ProstateCalc)getApplicationContext());
        m_AppLanguage = m_Globals.m_AppLanguage;

		String sActivityTitle = m_AppLanguage.getLayoutText("menu_body_tv_menu_item_2");
		setTitle(sActivityTitle);
		LinearLayout ivHeader = (LinearLayout) findViewById(R.id.main_stage_navi_bg);
		// Any language other than LANGUAGE_ENGLISH gets the Korean header image, and the two
		// bottom buttons below follow the same rule.
		if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH) {
			ivHeader.setBackgroundResource(R.drawable.calc_title_stage_en);
		} else {
			ivHeader.setBackgroundResource(R.drawable.calc_title_stage_ko);
		}
		findViewById(R.id.main_stage_navi_btn_back).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						finish();						
					}
				});
		
		// Clear and Calc share bottonClickListener, which tells them apart by view id.
		Button btn = (Button) findViewById(R.id.main_stage_bottom_btn_clear);
		btn.setOnClickListener(bottonClickListener);		
		if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH) {
			btn.setBackgroundResource(R.drawable.button_clear_en);
		} else {
			btn.setBackgroundResource(R.drawable.button_clear_ko);
		}
		
		btn = (Button) findViewById(R.id.main_stage_bottom_btn_calc);
		btn.setOnClickListener(bottonClickListener);
		if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH) {
			btn.setBackgroundResource(R.drawable.button_calc_en);
		} else {
			btn.setBackgroundResource(R.drawable.button_calc_ko);
		}
		
		String sText = "";
		
		// The same language keys are read again for the CalcItem titles and the email body, so
		// renaming a key means changing all of those places.
		sText = m_AppLanguage.getLayoutText("main_stage_psa_tv_item_name");
		TextView tv = (TextView) findViewById(R.id.main_stage_psa_tv_item_name);
		tv.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("main_stage_clinicalstage_tv_item_name");
		tv = (TextView) findViewById(R.id.main_stage_clinicalstage_tv_item_name);
		tv.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("main_stage_gleason_pri_tv_item_name");
		tv = (TextView) findViewById(R.id.main_stage_gleason_pri_tv_item_name);
		tv.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("main_stage_gleason_sec_tv_item_name");
		tv = (TextView) findViewById(R.id.main_stage_gleason_sec_tv_item_name);
		tv.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("main_stage_core_total_tv_item_name");
		tv = (TextView) findViewById(R.id.main_stage_core_total_tv_item_name);
		tv.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("main_stage_core_positive_tv_item_name");
		tv = (TextView) findViewById(R.id.main_stage_core_positive_tv_item_name);
		tv.setText(sText);		

		// These views must be looked up before celarResults runs, because it calls setText on each
		// one.
		m_tvResultTitle01 = (TextView) findViewById(R.id.main_stage_result_title_01); 
		m_tvResultTitle02 = (TextView) findViewById(R.id.main_stage_result_title_02); 
		m_tvResultTitle03 = (TextView) findViewById(R.id.main_stage_result_title_03); 
		m_tvResultTitle04 = (TextView) findViewById(R.id.main_stage_result_title_04); 
		m_tvResultValue01 = (TextView) findViewById(R.id.main_stage_result_value_01); 
		m_tvResultValue02 = (TextView) findViewById(R.id.main_stage_result_value_02); 
		m_tvResultValue03 = (TextView) findViewById(R.id.main_stage_result_value_03); 
		m_tvResultValue04 = (TextView) findViewById(R.id.main_stage_result_value_04); 
		celarResults();

		
		// Each set-value image gets a listener but is then set to GONE, so rows are opened only by
		// touching their label or value field.
		m_ivSetValuePsa = (ImageView) findViewById(R.id.main_stage_psa_btn_set_value);
		m_ivSetValueClinicalstage = (ImageView) findViewById(R.id.main_stage_clinicalstage_btn_set_value);
		m_ivSetValueGleasonPri = (ImageView) findViewById(R.id.main_stage_gleason_pri_btn_set_value);
		m_ivSetValueGleasonSec = (ImageView) findViewById(R.id.main_stage_gleason_sec_btn_set_value);
		m_ivSetValueCoreTotal = (ImageView) findViewById(R.id.main_stage_core_total_btn_set_value);
		m_ivSetValueCorePositive = (ImageView) findViewById(R.id.main_stage_core_positive_btn_set_value);		

		m_ivSetValuePsa.setOnClickListener(imageviewClickListener);
		m_ivSetValueClinicalstage.setOnClickListener(imageviewClickListener);
		m_ivSetValueGleasonPri.setOnClickListener(imageviewClickListener);
		m_ivSetValueGleasonSec.setOnClickListener(imageviewClickListener);
		m_ivSetValueCoreTotal.setOnClickListener(imageviewClickListener);
		m_ivSetValueCorePositive.setOnClickListener(imageviewClickListener);		
	
		m_ivSetValuePsa.setVisibility(View.GONE);
		m_ivSetValueClinicalstage.setVisibility(View.GONE);	
		m_ivSetValueGleasonPri.setVisibility(View.GONE);
		m_ivSetValueGleasonSec.setVisibility(View.GONE);
		m_ivSetValueCoreTotal.setVisibility(View.GONE);
		m_ivSetValueCorePositive.setVisibility(View.GONE);		
		
		m_btnEmail = (ImageView) findViewById(R.id.main_stage_navi_btn_options);
		m_btnEmail.setOnClickListener(emailButtonClickListener);
		// The button stays disabled until a calculation succeeds.
		m_btnEmail.setEnabled(false);		
		
		m_arrCalcItem = new CalcItem[6];
		
		// calculateReal matches the stage by these exact strings. Gleason grades are read as the
		// selected position plus one, so "1" to "5" give grades 1 to 5.
		String[] arrItemText1 = new String[] {"T1c", "T2a", "T2b", "T2c", "T3a"};
		String[] arrItemText2 = new String[] {"1", "2", "3", "4", "5"};
		
		CalcItem item = new CalcItem();
		// The colon is stripped for the item title, so a label like "Name:" becomes "Name".
		String sTitle = m_AppLanguage.getLayoutText("main_stage_psa_tv_item_name").replace(":", "");
		item.initItem_Double(sTitle,	0.0, true, true, 0.1, 100.0);
		m_arrCalcItem[IDX_PSA] = item;

		item = new CalcItem();
		sTitle = m_AppLanguage.getLayoutText("main_stage_clinicalstage_tv_item_name").replace(":", "");
		item.initItem_Select(sTitle, arrItemText1);
		m_arrCalcItem[IDX_CLINICAL_STAGE] = item;

		item = new CalcItem();
		sTitle = m_AppLanguage.getLayoutText("main_stage_gleason_pri_tv_item_name").replace(":", "");
		item.initItem_Select(sTitle, arrItemText2);
		// Index 2 preselects "3", so both Gleason rows start at grade 3. Calc still refuses until
		// their checkboxes are ticked.
		item.setValue(arrItemText2[2]);
		m_arrCalcItem[IDX_GLEASON_PRI] = item;

		item = new CalcItem();
		sTitle = m_AppLanguage.getLayoutText("main_stage_gleason_sec_tv_item_name").replace(":", "");
		item.initItem_Select(sTitle, arrItemText2);
		item.setValue(arrItemText2[2]);
		m_arrCalcItem[IDX_GLEASON_SEC] = item;

		item = new CalcItem();
		sTitle = m_AppLanguage.getLayoutText("main_stage_core_total_tv_item_name").replace(":", "");
		item.initItem_Int(sTitle,	0, true, false, 6.0, 0.0);
		m_arrCalcItem[IDX_CORE_TOTAL] = item;

		item = new CalcItem();
		sTitle = m_AppLanguage.getLayoutText("main_stage_core_positive_tv_item_name").replace(":", "");
		item.initItem_Int(sTitle,	0, true, false, 1.0, 0.0);
		m_arrCalcItem[IDX_CORE_POSITIVE] = item;
		
		
	
		// Calc parses the PSA and core values from the text of these fields, not from the
		// CalcItems.
		m_arrInputControl = new TextView[6];
		m_arrInputControl[IDX_PSA] = (TextView) findViewById(R.id.main_stage_psa_tb_item_value);
		m_arrInputControl[IDX_CLINICAL_STAGE] = (TextView) findViewById(R.id.main_stage_clinicalstage_tb_item_value);
		m_arrInputControl[IDX_GLEASON_PRI] = (TextView) findViewById(R.id.main_stage_gleason_pri_tb_item_value);
		m_arrInputControl[IDX_GLEASON_SEC] = (TextView) findViewById(R.id.main_stage_gleason_sec_tb_item_value);
		m_arrInputControl[IDX_CORE_TOTAL] = (TextView) findViewById(R.id.main_stage_core_total_tb_item_value);
		m_arrInputControl[IDX_CORE_POSITIVE] = (TextView) findViewById(R.id.main_stage_core_positive_tb_item_value);

		// Each value field opens its own row through the shared touch listener.
		for (int i = 0; i<m_arrInputControl.length; i++) {
			m_arrInputControl[i].setOnTouchListener(edittextTouchListener);
			// TYPE_NULL keeps the soft keyboard from opening. Values come only from the inline
			// panel or from the result handled in onActivityResult.
			m_arrInputControl[i].setInputType(InputType.TYPE_NULL);
		}

		// calculate requires every checkbox to be ticked. ControlLayoutInit receives the row's
		// checkbox together with its value field.
		m_arrCheckBox = new CheckBox[6];
		m_arrCheckBox[IDX_PSA] = (CheckBox) findViewById(R.id.main_stage_psa_ch_item_name);
		m_arrCheckBox[IDX_CLINICAL_STAGE] = (CheckBox) findViewById(R.id.main_stage_clinicalstage_ch_item_name);
		m_arrCheckBox[IDX_GLEASON_PRI] = (CheckBox) findViewById(R.id.main_stage_gleason_pri_ch_item_name);
		m_arrCheckBox[IDX_GLEASON_SEC] = (CheckBox) findViewById(R.id.main_stage_gleason_sec_ch_item_name);
		m_arrCheckBox[IDX_CORE_TOTAL] = (CheckBox) findViewById(R.id.main_stage_core_total_ch_item_name);
		m_arrCheckBox[IDX_CORE_POSITIVE] = (CheckBox) findViewById(R.id.main_stage_core_positive_ch_item_name);
		
		// The labels share indices with the value fields, so touching either opens the same row.
		m_arrTextView = new TextView[6];
		m_arrTextView[IDX_PSA] = (TextView) findViewById(R.id.main_stage_psa_tv_item_name);
		m_arrTextView[IDX_CLINICAL_STAGE] = (TextView) findViewById(R.id.main_stage_clinicalstage_tv_item_name);
		m_arrTextView[IDX_GLEASON_PRI] = (TextView) findViewById(R.id.main_stage_gleason_pri_tv_item_name);
		m_arrTextView[IDX_GLEASON_SEC] = (TextView) findViewById(R.id.main_stage_gleason_sec_tv_item_name);
		m_arrTextView[IDX_CORE_TOTAL] = (TextView) findViewById(R.id.main_stage_core_total_tv_item_name);
		m_arrTextView[IDX_CORE_POSITIVE] = (TextView) findViewById(R.id.main_stage_core_positive_tv_item_name);
		
		for (int i=0; i<m_arrTextView.length; i++) {
			m_arrTextView[i].setOnTouchListener(textViewTouchListener);
		}
		
		
		
		
		LayoutInflater inflater = getLayoutInflater();
		m_ViewControls = new ViewControl[6];
		// Builds one panel for each row by inflating it into that row's container, and keeps the
		// panel hidden until showControls opens it.
		for (int i=0; i < 6; i++) {
			LinearLayout ly = null;
			switch (i) {
				case IDX_PSA:
					ly = (LinearLayout) findViewById(R.id.main_stage_psa_inputs);
					break;
				case IDX_CLINICAL_STAGE:
					ly = (LinearLayout) findViewById(R.id.main_stage_clinicalstage_inputs);
					break;
				case IDX_GLEASON_PRI:
					ly = (LinearLayout) findViewById(R.id.main_stage_gleason_pri_inputs);
					break;
				case IDX_GLEASON_SEC:
					ly = (LinearLayout) findViewById(R.id.main_stage_gleason_sec_inputs);
					break;
				case IDX_CORE_TOTAL:
					ly = (LinearLayout) findViewById(R.id.main_stage_core_total_inputs);
					break;
				case IDX_CORE_POSITIVE:
					ly = (LinearLayout) findViewById(R.id.main_stage_core_positive_inputs);
					break;
			}

			ViewControl viewControl = new ViewControl(m_AppLanguage, mContext);
			viewControl.ControlLayoutCreate(inflater, ly);
			m_ViewControls[i] = viewControl;
			m_ViewControls[i].setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Opens the panel for row nIndex and closes whichever panel was open, so at most one panel
	 * shows at a time. A negative index, from a view not found in the arrays, does nothing.
	 */
	private void showControls(int nIndex) {
		if (nIndex >= 0) {
			m_nSelectedCalcItem = nIndex;

			// The item is published before the panel is initialised, so a set-value result that
			// comes back refers to this row's item.
			m_Globals.m_CalcItem = m_arrCalcItem[m_nSelectedCalcItem];
			m_ViewControls[m_nSelectedCalcItem].ControlLayoutInit(m_arrCalcItem[m_nSelectedCalcItem], 
					m_arrInputControl[m_nSelectedCalcItem], m_arrCheckBox[m_nSelectedCalcItem]);
			
			// The previous panel is flagged as changed before it is hidden, and only when a panel
			// was actually open (Prev not -1).
			if (m_nSelectedCalcItemPrev >= 0) {
				m_ViewControls[m_nSelectedCalcItemPrev].setInputChanged(true);
				m_ViewControls[m_nSelectedCalcItemPrev].setVisibility(View.GONE);
			}
			
			m_ViewControls[m_nSelectedCalcItem].setVisibility(View.VISIBLE);
			// Recording the row lets the touch listeners ignore repeat touches on the open row.
			m_nSelectedCalcItemPrev = m_nSelectedCalcItem;
		}			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Only this request code is handled. For it the shared slot is cleared even on a cancelled
		// result, so a later result cannot reuse a stale item.
		if (requestCode == Privavio_ProstateCalc.CONTEXT_IDX_SET_VALUE) {
			if(resultCode == RESULT_OK){			
				// The item is written back to row m_nSelectedCalcItem, so that row must not change
				// between opening and the result. For example, a double 12.34 is shown as "12.3".
				CalcItem changedItem = m_Globals.m_CalcItem;
				// ValueType picks the getter: an int is shown with %d, a double with one decimal,
				// and a select item as its text.
				switch (changedItem.ValueType) {
				  case CalcItem.VALUE_TYPE_INT:
					  m_arrCalcItem[m_nSelectedCalcItem].setValue(changedItem.getValueInt());
					  m_arrInputControl[m_nSelectedCalcItem].setText(String.format("%d", changedItem.getValueInt()));
					  break; 
				  case CalcItem.VALUE_TYPE_DOUBLE:
					  m_arrCalcItem[m_nSelectedCalcItem].setValue(changedItem.getValueDouble());
					  // Locale.US keeps a dot as the decimal separator, so Double.parseDouble in
					  // calculate can read the field back.
					  m_arrInputControl[m_nSelectedCalcItem].setText(String.format(Locale.US, "%.1f", changedItem.getValueDouble()));
					  break; 
				  case CalcItem.VALUE_TYPE_SELECT:
					  m_arrCalcItem[m_nSelectedCalcItem].setValue(changedItem.getValueSelect());
					  m_arrInputControl[m_nSelectedCalcItem].setText(changedItem.getValueSelect());
					  break; 
				}				
			}
			m_Globals.m_CalcItem = null;
		}		
	}	

	View.OnClickListener imageviewClickListener = new View.OnClickListener() {									    
		@Override
	    public void onClick(View v) 
		{ 
			
		}
	};

	View.OnTouchListener edittextTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Finds the touched field's row by comparing references across the six fields. If none
			// matches, nIndex stays -1.
			TextView editTextCurrent = (TextView) v;
			int nIndex = -1;
			for (int i=0; i<m_arrInputControl.length; i++) {
				if (m_arrInputControl[i] == editTextCurrent) {
					nIndex = i;
					break;
				}
			}
			// Touching the row that is already open does nothing. Once Clear or Calc has reset
			// Prev to -1, the same row opens again.
			if (m_nSelectedCalcItemPrev != nIndex) {
				showControls(nIndex);
			}
			return false; // 터치를 소비하지 않음
		}
	};
	
	View.OnTouchListener textViewTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Same lookup as for the value fields, but over the labels; the shared indices make
			// both open the same row.
			TextView textViewCurrent = (TextView) v;
			int nIndex = -1;
			for (int i=0; i<m_arrTextView.length; i++) {
				if (m_arrTextView[i] == textViewCurrent) {
					nIndex = i;
					break;
				}
			}
			if (m_nSelectedCalcItemPrev != nIndex) {
				showControls(nIndex);
			}
			return false; // 터치를 소비하지 않음
		}
	};	
	
	
	View.OnClickListener bottonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The switch compares layout ids, so it assumes those ids are compile-time constants.
			switch (v.getId()) {
				case R.id.main_stage_bottom_btn_clear:
					// The open panel is hidden and Prev reset before the reset, so the next touch
					// opens a panel, even on the same row.
					if (m_nSelectedCalcItemPrev >= 0) {
						m_ViewControls[m_nSelectedCalcItemPrev].setVisibility(View.GONE);
						m_nSelectedCalcItemPrev = -1;
					}
					clearInputs();
					enableEmailButton(false);
					break;
				case R.id.main_stage_bottom_btn_calc:
					// verifyAndHidden runs on the open panel before calculate reads the fields.
					if (m_nSelectedCalcItemPrev >= 0) {
						m_ViewControls[m_nSelectedCalcItemPrev].verifyAndHidden();
						m_nSelectedCalcItemPrev = -1;
					}
					
					// The email button follows the result, so an email can only be sent after a
					// successful calculation.
					if (calculate()) {
						enableEmailButton(true);
					} else {
						enableEmailButton(false);
					}
					
					break;
			}
		}
	};

	View.OnClickListener emailButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			try {
				String sMessage = "";
				// Lines are joined with CRLF.
				String sNewLine = "\r\n";
				
				sMessage += m_AppLanguage.getLayoutText("menu_body_tv_menu_item_2") + sNewLine + sNewLine;				
	        	
				// The input section copies the value field text as shown and the output section
				// copies the result views, so the body always matches the screen.
				sMessage += "[INPUT]" + sNewLine;

				sMessage += m_AppLanguage.getLayoutText("main_stage_psa_tv_item_name") + " " + m_arrInputControl[IDX_PSA].getText() + sNewLine;
			
				sMessage += m_AppLanguage.getLayoutText("main_stage_clinicalstage_tv_item_name") + " " + m_arrInputControl[IDX_CLINICAL_STAGE].getText() + sNewLine;
			
				sMessage += m_AppLanguage.getLayoutText("main_stage_gleason_pri_tv_item_name") + " " + m_arrInputControl[IDX_GLEASON_PRI].getText() + sNewLine;

				sMessage += m_AppLanguage.getLayoutText("main_stage_gleason_sec_tv_item_name") + " " + m_arrInputControl[IDX_GLEASON_SEC].getText() + sNewLine;

				sMessage += m_AppLanguage.getLayoutText("main_stage_core_total_tv_item_name") + " " + m_arrInputControl[IDX_CORE_TOTAL].getText() + sNewLine;

				sMessage += m_AppLanguage.getLayoutText("main_stage_core_positive_tv_item_name") + " " + m_arrInputControl[IDX_CORE_POSITIVE].getText() + sNewLine;

				sMessage += sNewLine;
				
				sMessage += "[OUTPUT]" + sNewLine;				
				
				sMessage += m_AppLanguage.getLayoutText("main_stage_result_01") + " " + m_tvResultValue01.getText() + sNewLine;
				
				sMessage += m_AppLanguage.getLayoutText("main_stage_result_02") + " " + m_tvResultValue02.getText() + sNewLine;
				
				sMessage += m_AppLanguage.getLayoutText("main_stage_result_03") + " " + m_tvResultValue03.getText() + sNewLine;

				sMessage += m_AppLanguage.getLayoutText("main_stage_result_04") + " " + m_tvResultValue04.getText() + sNewLine;

				sMessage += sNewLine;
				
	        	sMessage += m_AppLanguage.getMessageText("text_email_context_bottom_1") + sNewLine;
	        	sMessage += m_AppLanguage.getMessageText("text_email_context_bottom_2") + sNewLine;

	        	sMessage += sNewLine;	       
	        
	        	Intent email = new Intent(Intent.ACTION_SEND);  
	        	// One empty recipient leaves the To field for the user to fill in the mail app.
	        	email.putExtra(Intent.EXTRA_EMAIL, new String[] {""});                   
	        	email.putExtra(Intent.EXTRA_SUBJECT, m_AppLanguage.getLayoutText("menu_body_tv_menu_item_2"));                   
	        	email.putExtra(Intent.EXTRA_TEXT, sMessage);                   
	        	// The message/rfc822 type limits the chooser to apps that handle email.
	        	email.setType("message/rfc822");
	        	String sChooseMessage =  m_AppLanguage.getMessageText("text_email_client");
	        	startActivity(Intent.createChooser(email, sChooseMessage));
	          
			} catch (Exception e) {

			}				
		}
	};

	/**
	 * Swaps the icon together with the enabled state, so the look always matches whether the
	 * button can be tapped.
	 */
	private void enableEmailButton(Boolean bEnabled) {
		if (bEnabled) {
			m_btnEmail.setImageResource(R.drawable.button_navi_email);
			m_btnEmail.setEnabled(true);
		} else {
			m_btnEmail.setImageResource(R.drawable.calc_title_mail_disable);
			m_btnEmail.setEnabled(false);
		}
	}
	
	/**
	 * Empties the fields, resets every CalcItem with initValue, unticks the checkboxes and blanks
	 * the results, which leaves every row failing calculate's checks until it is filled again.
	 */
	private void clearInputs() {
		for(int i=0; i<m_arrInputControl.length; i++) {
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
	

	/**
	 * Blanks all eight result views, both titles and values.
	 */
	private void celarResults() {
		m_tvResultTitle01.setText("");
		m_tvResultTitle02.setText("");
		m_tvResultTitle03.setText("");
		m_tvResultTitle04.setText("");
		m_tvResultValue01.setText("");
		m_tvResultValue02.setText("");
		m_tvResultValue03.setText("");
		m_tvResultValue04.setText("");		
	}
	
	/**
	 * Returns true only when every field has text, every checkbox is ticked and the numbers parse.
	 * Each failure shows a toast and returns false with the results already blanked.
	 */
	private Boolean calculate() 
	{
		String sErrMsg = null;

		// Results are blanked first so a failed run never leaves old numbers shown.
		celarResults();
		
		for (int i=0; i<m_arrInputControl.length; i++) {
			String sText = m_arrInputControl[i].getText().toString();
			// getText().toString() does not return null for a TextView, so the empty-string test
			// is the one that catches a blank field.
			if (sText == null || sText.equals("")) {
				sErrMsg = m_AppLanguage.getMessageText("ques_input_all");
				break;
			}
		}
		
		// This loop runs even after a blank field was found; both set the same message, so the
		// toast is the same.
		for (int i=0; i<m_arrCheckBox.length; i++) {
			if (!m_arrCheckBox[i].isChecked()) {
				sErrMsg = m_AppLanguage.getMessageText("ques_input_all");
				break;
			}
		}		
		
		if (sErrMsg != null) {
			Toast.makeText(mContext, sErrMsg, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Total cores is parsed as a double and positive cores as an int. For example "12" and "3"
		// give 12.0 and 3, while "3.0" for positive cores throws and shows the exception message.
		String sPSA = m_arrInputControl[IDX_PSA].getText().toString();
		String sCoreTotal = m_arrInputControl[IDX_CORE_TOTAL].getText().toString();
		String sCorePositive = m_arrInputControl[IDX_CORE_POSITIVE].getText().toString();
		
		double fPSA = 0;
		double fCoreTotal = 0;
		int nCorePositive = 0;
		
		try {
			fPSA = Double.parseDouble(sPSA);
			fCoreTotal = Double.parseDouble(sCoreTotal);
			nCorePositive = Integer.parseInt(sCorePositive);
		} catch (Exception e) {
			Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			return false;
		}
		double fCorePositive = nCorePositive;
		
		// Clinical stage is passed as its option text. Each Gleason grade is its selected index
		// plus one, so index 2 gives 3.
		String sClinicalStage = m_arrCalcItem[IDX_CLINICAL_STAGE].getValueSelect();
		int nGleasonPri = m_arrCalcItem[IDX_GLEASON_PRI].nSelectedIndex + 1;
		int nGleasonSec = m_arrCalcItem[IDX_GLEASON_SEC].nSelectedIndex + 1;		
		
		return calculateReal(fPSA, sClinicalStage, fCoreTotal, fCorePositive, nGleasonPri, nGleasonSec);
	}
	
	/**
	 * Builds four linear scores from log10 PSA, the positive core percentage and 0/1 stage and
	 * Gleason indicators. Each score goes through the logistic function, and the four percentages
	 * are written to the result views.
	 */
	private Boolean calculateReal(double fPSA, String sClinicalStage, double fCoreTotal, double fCorePositive, int nGleasonPri, int nGleasonSec) 
	{
		// log10 of 0 gives -Infinity and of a negative value gives NaN; no range is checked here.
		double log10PSA = Math.log10(fPSA);
		// Percentage of positive cores: 3 of 12 gives 25.0. A total of 0 gives Infinity, or NaN
		// when positives are also 0.
		double PPC = 100 * fCorePositive / fCoreTotal;
		int IDX_T1c = 0, IDX_T2a = 0, IDX_T2b = 0, IDX_T2c = 0;
		int IDX_G1 = 0, IDX_G2 = 0, IDX_G3 = 0, IDX_G4 = 0, IDX_G5 = 0;
		
		// T1c leaves all four stage indicators at 0, and T2a to T3a each set exactly one. Text
		// matching no option also leaves all four at 0.
		if (sClinicalStage.equals("T1c")) {
			IDX_T1c = 0; IDX_T2a = 0; IDX_T2b = 0; IDX_T2c = 0;
		} else if (sClinicalStage.equals("T2a")) {
			IDX_T1c = 1; IDX_T2a = 0; IDX_T2b = 0; IDX_T2c = 0;
		} else if (sClinicalStage.equals("T2b")) {
			IDX_T1c = 0; IDX_T2a = 1; IDX_T2b = 0; IDX_T2c = 0;
		} else if (sClinicalStage.equals("T2c")) {
			IDX_T1c = 0; IDX_T2a = 0; IDX_T2b = 1; IDX_T2c = 0;
		} else if (sClinicalStage.equals("T3a")) {
			IDX_T1c = 0; IDX_T2a = 0; IDX_T2b = 0; IDX_T2c = 1;
		} 

		// The indicator comes from the sum of the two grades. A sum of 7 depends on the primary
		// grade: 3+4 sets IDX_G1 and 4+3 sets IDX_G2. A sum of 6, or any sum outside 6 to 10 such
		// as 1+1, leaves all five at 0.
		switch (nGleasonPri + nGleasonSec) {
			case 6:
				IDX_G1 = 0; IDX_G2 = 0; IDX_G3 = 0; IDX_G4 = 0; IDX_G5 = 0;
				break;
			case 7:
				if (nGleasonPri == 3) {
					IDX_G1 = 1; IDX_G2 = 0; IDX_G3 = 0; IDX_G4 = 0; IDX_G5 = 0;
				} else {
					IDX_G1 = 0; IDX_G2 = 1; IDX_G3 = 0; IDX_G4 = 0; IDX_G5 = 0;
				}
				break;
			case 8:
				IDX_G1 = 0; IDX_G2 = 0; IDX_G3 = 1; IDX_G4 = 0; IDX_G5 = 0;
				break;
			case 9:
				IDX_G1 = 0; IDX_G2 = 0; IDX_G3 = 0; IDX_G4 = 1; IDX_G5 = 0;
				break;
			case 10:
				IDX_G1 = 0; IDX_G2 = 0; IDX_G3 = 0; IDX_G4 = 0; IDX_G5 = 1;
				break;
		}
		
		double OCD = -3.574 + 1.517 * log10PSA + 0.027 * PPC +
				0.162 * IDX_T1c +
				1.084 * IDX_T2a +
				0.778 * IDX_T2b +
				1.892 * IDX_T2c +
				0.521 * IDX_G1 +
				0.837 * IDX_G2 +
				1.059 * IDX_G3 +
				1.242 * IDX_G4 +
				3.412 * IDX_G5;

		double EPE = -3.579 + 1.432 * log10PSA + 0.027 * PPC +
				0.230 * IDX_T1c +
				1.222 * IDX_T2a +
				0.664 * IDX_T2b +
				1.320 * IDX_T2c +
				0.509 * IDX_G1 +
				0.840 * IDX_G2 +
				0.914 * IDX_G3 +
				1.052 * IDX_G4 +
				2.656 * IDX_G5;
		
		// This score has no stage terms, and LNM below uses only log10 PSA and the core
		// percentage.
		double SVI = -6.484 + 2.188 * log10PSA + 0.027 * PPC +
				0.598 * IDX_G1 +
				1.104 * IDX_G2 +
				1.319 * IDX_G3 +
				2.165 * IDX_G4 +
				3.701 * IDX_G5;

		double LNM = -7.403 + 2.037 * log10PSA + 0.024 * PPC;

		// result_1 is one minus the logistic of OCD, while the other three are the logistic
		// itself. A score of 0 gives 0.5, shown as "50.0 %".
		double result_1 = 1 - ( Math.exp(OCD) / (1 + Math.exp(OCD))); 
		double result_2 = 1 * Math.exp(EPE) / (1.0 + Math.exp(EPE)); 
		double result_3 = 1 * Math.exp(SVI) / (1.0 + Math.exp(SVI)); 
		double result_4 = 1 * Math.exp(LNM) / (1.0 + Math.exp(LNM)); 

		String sTitle01 = m_AppLanguage.getLayoutText("main_stage_result_01");
		// Unlike the input fields, the results use the default locale, so some devices show a
		// comma as the decimal separator.
		String sValue01 = String.format("%.1f", 100 * result_1) + " %";
		m_tvResultTitle01.setText(sTitle01);
		m_tvResultValue01.setText(sValue01);

		String sTitle02 = m_AppLanguage.getLayoutText("main_stage_result_02");
		String sValue02 = String.format("%.1f", 100 * result_2) + " %";
		m_tvResultTitle02.setText(sTitle02);
		m_tvResultValue02.setText(sValue02);
		
		String sTitle03 = m_AppLanguage.getLayoutText("main_stage_result_03");
		String sValue03 = String.format("%.1f", 100 * result_3) + " %";
		m_tvResultTitle03.setText(sTitle03);
		m_tvResultValue03.setText(sValue03);
		
		String sTitle04 = m_AppLanguage.getLayoutText("main_stage_result_04");
		String sValue04 = String.format("%.1f", 100 * result_4) + " %";
		m_tvResultTitle04.setText(sTitle04);
		m_tvResultValue04.setText(sValue04);
		
		// Success is reported only after all four results have been written.
		Toast.makeText(mContext, m_AppLanguage.getMessageText("text_calc_completed"), Toast.LENGTH_SHORT).show();

		return true;
	}
	
}
