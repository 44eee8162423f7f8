/*
 * Application-wide state and shared dialogs for the calculator. At construction it loads the
 * config file and picks the UI language from its LANGUAGE entry, and each showDialog method builds
 * a dialog whose labels come from AppLanguage by key. The settings dialog keeps a pending language
 * choice in m_nSelectedLang, writes it back to the config file on Apply, and then notifies the
 * listener registered through setOnSettingsChanged. The dialogs share m_Dialog and
 * m_CurrentContext, so each show call replaces the previous references, and the link and e-mail
 * handlers start activities from the context passed to the latest show call.
 */
package org.privavio.prostate_calc;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class Privavio_ProstateCalc extends Application {

	/**
	 * Created in initGlobals; m_CalcItem is never assigned by this class.
	 */
	public ConfigFile m_ConfigFile = null;
	public AppLanguage m_AppLanguage = null;
	public CalcItem m_CalcItem = null;
	
	public static final int CONTEXT_IDX_SPLASH = 17;
	public static final int CONTEXT_IDX_DISCLAIMER = 18;
	public static final int CONTEXT_IDX_MENU = 19;
	public static final int CONTEXT_IDX_SETTINGS = 33;
	public static final int CONTEXT_IDX_SET_VALUE = 49;
	public static final int CONTEXT_IDX_MAIN_1 = 65;
	public static final int CONTEXT_IDX_MAIN_2 = 81;
	
	/**
	 * Pending language choice of the settings dialog, -1 until initGlobals copies the current
	 * language; only Apply turns it into the applied language.
	 */
	private int m_nSelectedLang = -1;
	/**
	 * Context of the most recent show call; moveToUrl and the e-mail send handler start activities
	 * from it, so they work only after a show call has set it.
	 */
	private Context m_CurrentContext = null;
	/**
	 * The one dialog tracked at a time; every show method except showDialogEmail overwrites it,
	 * and every Close, Apply and Cancel handler dismisses whatever it holds at click time.
	 */
	private Dialog m_Dialog = null;
	
	private Button m_btnKorean = null;
	private Button m_btnEnglish = null;
	
	private Spinner m_spinner_lang;
	private ArrayAdapter<String> m_adapter_lang;
	private String[] m_arrLang;
	
	
	
	/**
	 * Implemented by whatever needs to refresh after Apply is pressed in the settings dialog.
	 */
	interface OnSettingsChanged {
		void onSettingsChanged(); 
	}
	
	private OnSettingsChanged settingsChangedCallBack;

	
	public Privavio_ProstateCalc() {
		// Runs in the constructor, so the language is settled before any dialog reads texts from
		// m_AppLanguage.
		initGlobals();
	}

	public void initGlobals() {
		// read config file
		m_ConfigFile = new ConfigFile();
		m_AppLanguage = new AppLanguage();
		// Any exception from reading or applying the config is swallowed, leaving AppLanguage with
		// whatever language it was constructed with.
		try {
			m_ConfigFile.readFile();
			String sSelectedLang = m_ConfigFile.Configs.get("LANGUAGE");
			// Only an exact match with the decimal string of LANGUAGE_KOREAN selects Korean; a
			// missing key (null) or any other stored value falls back to English.
			if (sSelectedLang != null && sSelectedLang.equals(Integer.toString(AppLanguage.LANGUAGE_KOREAN))) {
				m_AppLanguage.setLanguage(AppLanguage.LANGUAGE_KOREAN);
			} else {
				m_AppLanguage.setLanguage(AppLanguage.LANGUAGE_ENGLISH);
			}
		} catch (Exception e) {
		}
		// Seeds the pending choice so it matches the language actually in effect.
		m_nSelectedLang = m_AppLanguage.getLanguage();
	}
	
	public void setOnSettingsChanged(OnSettingsChanged callback) {
		settingsChangedCallBack = callback;
	}
	
	
	
	// Menu - About
	public void showDialogAbout(final Context context, final LayoutInflater inflater) {
		m_CurrentContext = context;
		m_Dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, since Android rejects
		// window features once content has been added.
		m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_Dialog.getWindow().setBackgroundDrawableResource(R.drawable.img_empty);
		m_Dialog.setContentView(R.layout.dialog_about);

		String sText = m_AppLanguage.getLayoutText("dialog_about_title");
		TextView tvTitle = (TextView)m_Dialog.findViewById(R.id.dialog_about_title);
		tvTitle.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("dialog_about_version");
		TextView tvVersion = (TextView)m_Dialog.findViewById(R.id.dialog_about_version);
		tvVersion.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("dialog_about_uptodate");
		TextView tvUptodate = (TextView)m_Dialog.findViewById(R.id.dialog_about_uptodate);
		tvUptodate.setText(sText);
		
		sText = m_AppLanguage.getLayoutText("dialog_about_detail");
		TextView tvDetail = (TextView)m_Dialog.findViewById(R.id.dialog_about_detail);
		tvDetail.setText(sText);
		
		
		sText = m_AppLanguage.getMessageText("text_close");
		Button btnClose = (Button)m_Dialog.findViewById(R.id.dialog_about_close);
		btnClose.setText(sText);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Dialog.dismiss();
			}
		});
		
		m_Dialog.show();
	}
	
	// Menu - Reference
	public void showDialogReference(final Context context, final LayoutInflater inflater) {
		m_CurrentContext = context;
		m_Dialog = new Dialog(context);
		m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_Dialog.getWindow().setBackgroundDrawableResource(R.drawable.img_empty);
		m_Dialog.setContentView(R.layout.dialog_reference);
		
		String sText = m_AppLanguage.getLayoutText("dialog_reference_detail");
		TextView tvDetail = (TextView)m_Dialog.findViewById(R.id.dialog_reference_detail);
		tvDetail.setText(sText);
		
		
		sText = m_AppLanguage.getMessageText("text_close");
		Button btnClose = (Button)m_Dialog.findViewById(R.id.dialog_reference_close);
		btnClose.setText(sText);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Dialog.dismiss();
			}
		});
		
		m_Dialog.show();	
	}

	// Menu - Contact Us
	public void showDialogContactus(final Context context, final LayoutInflater inflater) {
		m_CurrentContext = context;
		m_Dialog = new Dialog(context);
		m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_Dialog.getWindow().setBackgroundDrawableResource(R.drawable.img_empty);
		m_Dialog.setContentView(R.layout.dialog_contactus);
		
		String sText = m_AppLanguage.getLayoutText("dialog_contactus_1");
		TextView tvContact1 = (TextView) m_Dialog.findViewById(R.id.dialog_contactus_1);
		tvContact1.setText(sText);
		// opens the first contact site
		tvContact1.setOnClickListener(moveToUrl);
		
		sText = m_AppLanguage.getLayoutText("dialog_contactus_2");
		TextView tvContact2 = (TextView)m_Dialog.findViewById(R.id.dialog_contactus_2);
		tvContact2.setText(sText);
		// opens the second contact site
		tvContact2.setOnClickListener(moveToUrl);
		
		sText = m_AppLanguage.getLayoutText("dialog_contactus_3");
		TextView tvContact3 = (TextView)m_Dialog.findViewById(R.id.dialog_contactus_3);
		tvContact3.setText(sText);
		// opens the third contact site
		tvContact3.setOnClickListener(moveToUrl);
		
		sText = m_AppLanguage.getMessageText("text_close");
		Button btnClose = (Button)m_Dialog.findViewById(R.id.dialog_contactus_close);
		btnClose.setText(sText);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Dialog.dismiss();
			}
		});
		m_Dialog.show();
	}
	
	/**
	 * Shared by all three contact labels: the clicked view's id chooses which site to open, and
	 * the browser is launched from m_CurrentContext, which showDialogContactus sets.
	 */
	View.OnClickListener moveToUrl = new OnClickListener() {
	    public void onClick(View v) {
	    	String sUrl = null;
	    	switch(v.getId()) {
	    	case R.id.dialog_contactus_1:
	    		sUrl = "http://m.clinic-one.example/";
	    		break;
	    	case R.id.dialog_contactus_2:
	    		sUrl = "http://m.clinic-two.example/";
	    		break;
	    	case R.id.dialog_contactus_3:
	    		sUrl = "http://www.partner-site.example/";
	    		break;
	    	}
	    	// ACTION_VIEW on a web URI lets the system pick an app that can show it.
	    	Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( sUrl ) );
	    	m_CurrentContext.startActivity( browse );
	    }
	};
	
	
	// Menu - Settings
	public void showDialogSettings(final Context context, final LayoutInflater inflater) {
		m_CurrentContext = context;
		// The pending choice starts from the language in effect, which the dialog shows as chosen.
		m_nSelectedLang = m_AppLanguage.getLanguage();
		m_Dialog = new Dialog(context);
		m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_Dialog.getWindow().setBackgroundDrawableResource(R.drawable.img_empty);
		m_Dialog.setContentView(R.layout.dialog_settings);
		
		String sText = m_AppLanguage.getLayoutText("dialog_settings_tv_language");
		TextView tvLanguage = (TextView)m_Dialog.findViewById(R.id.dialog_settings_tv_language);
		tvLanguage.setText(sText);
		
		sText = m_AppLanguage.getMessageText("text_korean");
		m_btnKorean = (Button)m_Dialog.findViewById(R.id.dialog_settings_btn_korean);
		m_btnKorean.setText(sText);
		// Only the applied language's button is switched on here; the other keeps the layout's
		// default background until a click toggles both.
		if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_KOREAN) {
			m_btnKorean.setBackgroundResource(R.drawable.popup_select_on);
		}
		// The listener uses m_btnEnglish, which is assigned a few lines later; this works because
		// clicks only arrive after this method has returned.
		m_btnKorean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click only records and highlights the pending choice; nothing is applied or
				// saved until Apply.
				m_nSelectedLang = AppLanguage.LANGUAGE_KOREAN;
				m_btnKorean.setBackgroundResource(R.drawable.popup_select_on);
				m_btnEnglish.setBackgroundResource(R.drawable.popup_select_off);
			}
		});
		
		
		sText = m_AppLanguage.getMessageText("text_english");
		m_btnEnglish = (Button)m_Dialog.findViewById(R.id.dialog_settings_btn_english);
		m_btnEnglish.setText(sText);
		if (m_AppLanguage.getLanguage() == AppLanguage.LANGUAGE_ENGLISH) {
			m_btnEnglish.setBackgroundResource(R.drawable.popup_select_on);
		}
		m_btnEnglish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_nSelectedLang = AppLanguage.LANGUAGE_ENGLISH;
				m_btnKorean.setBackgroundResource(R.drawable.popup_select_off);
				m_btnEnglish.setBackgroundResource(R.drawable.popup_select_on);
			}
		});
		
		
		sText = m_AppLanguage.getMessageText("text_apply");
		Button btnApply = (Button)m_Dialog.findViewById(R.id.dialog_settings_apply);
		btnApply.setText(sText);
		btnApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only English and Korean are accepted. Any other pending value leaves
				// nLang at -1, and nothing is applied or written.
				int nLang = -1;
				switch(m_nSelectedLang) {
				case AppLanguage.LANGUAGE_ENGLISH:
					nLang = AppLanguage.LANGUAGE_ENGLISH;
					break;
				case AppLanguage.LANGUAGE_KOREAN:
					nLang = AppLanguage.LANGUAGE_KOREAN;
					break;
				}
				if (nLang >= 0) {
					// Apply Settings
					try {
						// The language changes in memory before the config is written, so a write
						// that throws is swallowed while the new language stays active for this
						// run.
						m_AppLanguage.setLanguage(nLang);
						m_ConfigFile.Configs.put(
								"LANGUAGE", Integer.toString(nLang));
						m_ConfigFile.writeFile();
					} catch (Exception e) {
					}
				}
				// The callback fires on every Apply, even when nothing was applied or writing
				// failed, so listeners must cope with an unchanged language.
				if (settingsChangedCallBack != null)
					settingsChangedCallBack.onSettingsChanged();
				m_Dialog.dismiss();
			}
		});
		
		sText = m_AppLanguage.getMessageText("text_cancel");
		Button btnCancel = (Button)m_Dialog.findViewById(R.id.dialog_settings_cancel);
		btnCancel.setText(sText);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves any clicked choice in m_nSelectedLang, but nothing reads it before
				// the next showDialogSettings resets it.
				m_Dialog.dismiss();
			}
		});
		
		m_Dialog.show();
	}
	
	public void showDialogEmail(final Context context, final LayoutInflater inflater) {
		m_CurrentContext = context;
		// Built with AlertDialog.Builder and an inflated layout instead of m_Dialog, so it never
		// replaces the tracked dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		View layout = inflater.inflate(R.layout.dialog_email, null);
		
		String sTitle = m_AppLanguage.getMessageText("text_email");
		String sPositiveButtonText = m_AppLanguage.getMessageText("text_send");
		String sNegativeButtonText = m_AppLanguage.getMessageText("text_cancel");
		
		String sSenderLang = m_AppLanguage.getLayoutText("dialog_email_tv_sender");
		TextView tvSenderLang = (TextView)layout.findViewById(R.id.dialog_email_tv_sender);
		tvSenderLang.setText(sSenderLang);
		
		String sRecvLang = m_AppLanguage.getLayoutText("dialog_email_tv_reciever");
		TextView tvRecvLang = (TextView)layout.findViewById(R.id.dialog_email_tv_reciever);
		tvRecvLang.setText(sRecvLang);
		
		String sTitleLang = m_AppLanguage.getLayoutText("dialog_email_tv_title");
		TextView tvTitleLang = (TextView)layout.findViewById(R.id.dialog_email_tv_title);
		tvTitleLang.setText(sTitleLang);
		
		// Final so the send listener can read their text at the moment the button is pressed.
		final EditText tbReciever = (EditText)layout.findViewById(R.id.dialog_email_tb_reciever);
		final EditText tbTitle = (EditText)layout.findViewById(R.id.dialog_email_tb_title);
		
		builder.setView(layout)
			.setTitle(sTitle)
			.setPositiveButton(sPositiveButtonText, new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int id) { 
	            	// Hands receiver and title to a mail client, as the calculators' e-mail buttons do.
	            	Intent email = new Intent(Intent.ACTION_SEND);
	            	// EXTRA_EMAIL takes an array of addresses, so the single entered receiver is
	            	// wrapped in a one-element array exactly as typed.
	            	email.putExtra(Intent.EXTRA_EMAIL, new String[] { tbReciever.getText().toString() });
	            	email.putExtra(Intent.EXTRA_SUBJECT, tbTitle.getText().toString());
	            	// The message/rfc822 type narrows the chooser to apps that handle e-mail.
	            	email.setType("message/rfc822");
	            	m_CurrentContext.startActivity(Intent.createChooser(email, m_AppLanguage.getMessageText("text_email_client")));
	            }  
			})
	        .setNegativeButton(sNegativeButtonText, new DialogInterface.OnClickListener() {  
	        	// Empty because AlertDialog buttons dismiss the dialog on their own after the
	        	// listener runs.
	        	public void onClick(DialogInterface dialog, int id) {  
	        		
	        	}  
	        });
		builder.create();
		builder.show();
	}
}
