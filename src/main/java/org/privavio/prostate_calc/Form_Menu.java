/*
 * Shows the app's main menu screen. Two image buttons open the risk and stage calculator screens,
 * and four bottom-bar buttons open dialogs supplied by the shared application object. initGlobals
 * finds the views, picks each button image from the app-wide language setting and attaches the
 * click listeners. It runs when the activity is created and again whenever settings change. That
 * rerun comes either from the callback registered just before the settings dialog opens, or from
 * onActivityResult with the settings request code.
 */
package org.privavio.prostate_calc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class Form_Menu extends Activity {
	
	/**
	 * Holds this activity so the anonymous listeners below can pass it as the Context for intents
	 * and dialogs.
	 */
	private final Context mContext = this;
   
	private ImageView 	m_tvMenuItem1 = null; 
	private ImageView 	m_tvMenuItem2 = null; 
	private ImageView 	m_ivAbout = null; 
	private ImageView 	m_ivReference = null;
	private ImageView 	m_ivContactus = null;
	private ImageView 	m_ivSettings = null;
  
    // Global variables
	private Privavio_ProstateCalc m_Globals = null;
	/**
	 * Read again on every initGlobals call, so a language changed in settings is picked up on the
	 * next refresh.
	 */
	private AppLanguage m_AppLanguage = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.form_menu);
         
         initGlobals();
     }
    
    /**
     * Can be called repeatedly: it finds the same views again, resets their images and replaces
     * their listeners, so a refresh does not stack handlers.
     */
    private void initGlobals() {
    	// The cast only works when this app's Application class is Privavio_ProstateCalc; any other
    	// Application class throws ClassCastException here.
    	m_Globals = (Privavio_ProstateCalc)getApplicationContext();
    	m_AppLanguage = m_Globals.m_AppLanguage;
         
        // title text (이미지 사용 + 스타일)
        m_tvMenuItem1 = (ImageView)findViewById(R.id.menu_body_tv_menu_1);
        m_tvMenuItem2 = (ImageView)findViewById(R.id.menu_body_tv_menu_2);
 
        // Any language value other than LANGUAGE_ENGLISH falls through to the _ko image set.
        if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH)
        	m_tvMenuItem1.setImageResource(R.drawable.button_menu_calc_risk_en);
        else
        	m_tvMenuItem1.setImageResource(R.drawable.button_menu_calc_risk_ko);
        
        if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH)
        	m_tvMenuItem2.setImageResource(R.drawable.button_menu_calc_stage_en);
        else
        	m_tvMenuItem2.setImageResource(R.drawable.button_menu_calc_stage_ko);
 
        // Both menu buttons share one listener that chooses its action by the clicked view's id.
        m_tvMenuItem1.setOnClickListener(textviewItemClickListener);
        m_tvMenuItem2.setOnClickListener(textviewItemClickListener);

        // bottom bar buttons
        m_ivAbout = (ImageView)findViewById(R.id.menu_bottom_bar_btn_about);
        m_ivAbout.setOnClickListener(imageviewItemClickListener);
        m_ivReference = (ImageView)findViewById(R.id.menu_bottom_bar_btn_reference);
        m_ivReference.setOnClickListener(imageviewItemClickListener);
        m_ivContactus = (ImageView)findViewById(R.id.menu_bottom_bar_btn_contactus);
        m_ivContactus.setOnClickListener(imageviewItemClickListener);
        m_ivSettings = (ImageView)findViewById(R.id.menu_bottom_bar_btn_setting);
        m_ivSettings.setOnClickListener(imageviewItemClickListener);
    } 
    
    //메뉴아이템 클릭 이벤트 리스너
    View.OnClickListener textviewItemClickListener = new View.OnClickListener() {
           @Override
           public void onClick(View v) {
            Intent intent;
            // Each matched id starts a new activity on top of this menu. An id with no case does
            // nothing.
            switch (v.getId()) {
                case R.id.menu_body_tv_menu_1:
                    intent = new Intent(mContext, Form_Main_Risk.class);
                    startActivity(intent);                   
                    break;
                case R.id.menu_body_tv_menu_2:
                    intent = new Intent(mContext, Form_Main_Stage.class);
                    startActivity(intent);                   
                    break;
            }
        }
    };
    // 하단 바 버튼 클릭 이벤트 리스너
    View.OnClickListener imageviewItemClickListener = new View.OnClickListener() {
           @Override
           public void onClick(View v) {
            // Each case passes this activity and its inflater so the shared object can build the
            // dialog in this screen.
            switch (v.getId()) {
                case R.id.menu_bottom_bar_btn_about:
                	m_Globals.showDialogAbout(mContext, getLayoutInflater());
                break;
                case R.id.menu_bottom_bar_btn_reference:
                	m_Globals.showDialogReference(mContext, getLayoutInflater());
                 break;
                case R.id.menu_bottom_bar_btn_contactus:
                	m_Globals.showDialogContactus(mContext, getLayoutInflater());
                   break;
                case R.id.menu_bottom_bar_btn_setting:
                	// The callback is registered before the dialog is shown, so a change saved in
                	// that dialog calls back into initGlobals and redraws the buttons in the new
                	// language.
                	m_Globals.setOnSettingsChanged(settingsChanged);
                    m_Globals.showDialogSettings(mContext, getLayoutInflater());
                   break;
            }
        }
    };
    
    Privavio_ProstateCalc.OnSettingsChanged settingsChanged =
           	new Privavio_ProstateCalc.OnSettingsChanged() {
            @Override
              public void onSettingsChanged() {
          		initGlobals();
           }  
        };
         
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   	super.onActivityResult(requestCode, resultCode, data);
	    // Only the settings request code triggers a refresh. Any other result gets just the
	    // superclass handling.
	    if (requestCode == Privavio_ProstateCalc.CONTEXT_IDX_SETTINGS) {
			// 설정값 변경시 변경 설정값 표시
	    	initGlobals();
	    }
    }
}
