/*
 * Shows the disclaimer screen, with its header image and texts taken from the application-wide
 * language object. Agree opens the menu activity for a result, and Disagree finishes this
 * activity. When the menu activity returns, this one finishes too. Pressing the settings button
 * opens the shared settings dialog and registers a callback that re-runs initGlobals, so a
 * language change made there is applied to this screen at once.
 */
package org.privavio.prostate_calc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

public class Form_Disclaimer extends Activity {
    /**
     * Holds this activity so the anonymous listeners below can pass it as a Context, because
     * inside them this refers to the listener.
     */
    final Context mContext = this;
    
    private Privavio_ProstateCalc m_Globals = null;
    
    private AppLanguage m_AppLanguage = null;
    
    Timer m_timer = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.form_disclaimer);
        
        initGlobals();
	}
	
	/**
	 * Runs again after every settings change, so it re-reads the language and re-applies every
	 * text and listener each time.
	 */
	private void initGlobals()
	{
		// 전역 데이터 객체 초기화하기 --------------------------------------------
		m_Globals = ((Privavio_ProstateCalc)getApplicationContext());
		
		// 언어 정보
		m_AppLanguage = m_Globals.m_AppLanguage;
		
		ImageView ivHeader = (ImageView)findViewById(R.id.discl_header_title);
		
		// Any language other than English falls back to the Korean header image.
		if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH)
			ivHeader.setImageResource(R.drawable.disclaimer_title_en);
		else
			ivHeader.setImageResource(R.drawable.disclaimer_title_ko);
		
		// [동의함] 버튼
		String sAgree = m_AppLanguage.getLayoutText("discl_tv_btn_agree");
		// Label texts are looked up by keys that match the view id names in the layout.
		TextView tvAgree = (TextView)findViewById(R.id.discl_tv_btn_agree);
		tvAgree.setText(sAgree);
		tvAgree.setOnTouchListener(tvTouchListener);
		tvAgree.setOnClickListener(tvClickListener);

		// [동의안함] 버튼
		String sDisagree = m_AppLanguage.getLayoutText("discl_tv_btn_disagree");
		TextView tvDisagree = (TextView)findViewById(R.id.discl_tv_btn_disagree);
		tvDisagree.setText(sDisagree);
		tvDisagree.setOnTouchListener(tvTouchListener);
		tvDisagree.setOnClickListener(tvClickListener);
		
		// Disclaimer Text
		String sDisclaimer = m_AppLanguage.getLayoutText("discl_tv_disclaimer_text");
		TextView tvDisclaimer = (TextView)findViewById(R.id.discl_tv_disclaimer_text);
		tvDisclaimer.setText(sDisclaimer);

		// 설정 버튼
		LinearLayout btnSettings = (LinearLayout)findViewById(R.id.discl_header_btn_setting);
		btnSettings.setOnTouchListener(optionsTouchListener);
	}

	// TextView 터치 이벤트
	View.OnTouchListener tvTouchListener = new View.OnTouchListener() {
		// Returning false leaves the touch unconsumed, so the click listener still receives the
		// tap.
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	
	// "동의함", "동의안함" 버튼 클릭 이벤트 --------------------------------------
	View.OnClickListener tvClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			// Both buttons share this listener, so the view id decides which action runs.
			switch (v.getId())
			{
			case R.id.discl_tv_btn_agree:
				// 동의함 버튼
				// 메인으로 이동하기
				RunMain();
				break;
			case R.id.discl_tv_btn_disagree:
				// 동의안함 버튼
				// 어플리케이션 종료
				finish();
				break;
			}
		}
	};

	// 설정창으로 이동하기 --------------------------------------------
    View.OnTouchListener optionsTouchListener = new View.OnTouchListener() {
    	public boolean onTouch(View v, MotionEvent event)
    	{
    		int action = event.getAction();

    		// The dialog opens on press, not on release. The pressed background shown here is
    		// restored on ACTION_UP.
    		if (action == MotionEvent.ACTION_DOWN)
    		{
    			findViewById(R.id.discl_bg).setBackgroundResource(R.drawable.disclaimer_bg_press);

    			// 설정창 표시하기
    			m_Globals.setOnSettingsChanged(settingsChanged);
    			// The callback is registered before the dialog is shown, so settings changed in
    			// the dialog trigger initGlobals here.
    			m_Globals.showDialogSettings(mContext, getLayoutInflater());
    		}
    		else if (action == MotionEvent.ACTION_UP)
    		{
    			findViewById(R.id.discl_bg).setBackgroundResource(R.drawable.disclaimer_bg_normal);
    		}
    		
    		// Consuming every event means this view never receives a click.
    		return true;
    	}
    };
    
    // 설정창에서 넘어왔을 경우 화면 갱신
    Privavio_ProstateCalc.OnSettingsChanged settingsChanged = new Privavio_ProstateCalc.OnSettingsChanged() {
    	public void onSettingsChanged()
    	{
    		initGlobals();
    	}
    };
	
	private void RunMain()
	{
		Intent intent = new Intent(mContext, Form_Menu.class);
		// The request code is passed along but is not inspected in onActivityResult.
		startActivityForResult(intent, Privavio_ProstateCalc.CONTEXT_IDX_MENU);
	}
	
	//result값 받기 위한 함수 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
	    // Finishes on any request or result code, so leaving the menu closes the disclaimer
	    // instead of showing it again.
	    finish();
	}
	
}
