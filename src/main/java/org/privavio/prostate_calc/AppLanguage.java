/*
 * Holds every user-visible string of the app in two lookup tables, one for view labels and one for
 * runtime messages, keyed by a string id. Each entry is an array with one translation per
 * supported language, and the current language number is used as the index into that array. The
 * constructor fills both tables once. setLanguage then picks which slot getLayoutText and
 * getMessageText return, so text fetched before a language change stays in the old language. A key
 * missing from a table yields an empty string instead of null.
 */
package org.privavio.prostate_calc;

import java.util.HashMap;

public class AppLanguage
{
	/**
	 * This value is also the array index of the English text, so every translation array must keep
	 * English in slot 0.
	 */
	public static final int LANGUAGE_ENGLISH = 0;
	/**
	 * This is the index of the Korean text (slot 1). Adding a language needs a constant equal to
	 * the next index, a new case in setLanguage, and one more element in every array, or lookups
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static final int LANGUAGE_KOREAN = 1;
	
	public static final int MESSAGE_LAYOUT = 0;
	public static final int MESSAGE_TEXT = 1;
	
	/**
	 * Holds labels for views, keyed by ids that mirror the screen and view they belong to; it is
	 * read only through getLayoutText.
	 */
	private HashMap<String, String[]> m_mapLayout;
	/**
	 * Holds messages built at run time, some of them String.format patterns; it is read only
	 * through getMessageText.
	 */
	private HashMap<String, String[]> m_mapText;
	
	
	/**
	 * A new instance serves English until setLanguage is called. Only setLanguage writes this
	 * field, and it accepts 0 or 1 only, so the field is always a valid index.
	 */
	private int m_nCurrentLanguage = LANGUAGE_ENGLISH;
	
	/**
	 * Both maps are built here, so the getters never run against a null map.
	 */
	public AppLanguage()
	{
		initGlobals();
	}

	/**
	 * The two tables are independent, so the order of these two calls does not matter.
	 */
	private void initGlobals()
	{
		setLayoutText();
		setMessageText();
	}

	/**
	 * Keys must be unique across this method, because a repeated put on a HashMap silently
	 * replaces the earlier array.
	 */
	private void setLayoutText()
	{
		//XML string initialize
		m_mapLayout = new HashMap<String, String[]>(); 
		
		//Disclaimer
		m_mapLayout.put("discl_tv_btn_agree",new String[]{"I agree","동의합니다."});
		m_mapLayout.put("discl_tv_btn_disagree",new String[]{"I do not agree","동의하지 않습니다."});
		m_mapLayout.put("discl_header_text",new String[]{"Disclaimer","법적 고지"});
		// The \n sequences split the disclaimer into paragraphs; the view showing it must allow
		// multiple lines.
		m_mapLayout.put("discl_tv_disclaimer_text",new String[]{"The Seoul National University Prostate Cancer Calculator is a clinical decision support tool which was developed based upon Korean patients. This calculator cannot guarantee 100% accuracy, especially applying to other ethnic group than Korean is not recommended.\nThis calculator was designed to support doctors. If you are a patient, do not arbitrarily interpret the result. Patients must consult with a licensed urologists for diagnosis, prognosis prediction and treatment of prostate cancer. The creators of this calculator do not accept any legal responsibility.\n\nWe do not collect any personal information about you.\n\nNo portions of this calculator may be reproduced in any manner for commercial purpose.","본 서울대학교 전립선암 계산기는 한국 환자들의 데이터를 바탕으로한 전립선암 관련 임상 결정 보조 도구입니다. 본 계산기는 항상 100% 정확도를 보장하지 못하며, 특히 한국인 이외의 인종인 환자에게 적용하는 것은 권장되지 않습니다.\n이 계산기는 의사들의 진료를 돕기 위해 제작된 것으로, 환자가 이용하는 경우는 임의적으로 결과를 해석하지 말고 참고용으로만 사용하십시오. 환자는 전립선암의 진단, 예후 예측, 치료에 대해 항상 비뇨기과 전문의와 상의하셔야 합니다. 서울대학교 전립선암 계산기의 제작자는 본 계산기의 사용과 관련된 어떠한 법적인 책임도 없음을 밝힙니다.\n\n우리는 어떠한 귀하의 개인정보도 수집하지 않습니다.\n\n본 계산기의 전체 또는 일부라도 어떠한 방법으로도 상업적인 목적으로 사용되어서는 안됩니다."});
		
		//Setting Language
		m_mapLayout.put("dialog_settings_tv_language",new String[]{"Language:","언어 선택:"});
		
		//About Dialog
		m_mapLayout.put("dialog_about_title",new String[]{"Seoul National University Prostate Cancer Calculator","서울대학교 전립선암 계산기"});
		m_mapLayout.put("dialog_about_version",new String[]{"Version 1.0 for Android","Version 1.0 Android 용"});
		m_mapLayout.put("dialog_about_uptodate",new String[]{"Last update: Mar. 26, 2013","마지막 업데이트: 2013.3.26"});
		m_mapLayout.put("dialog_about_detail",new String[]{"Creator: Pf. Min Ho Kim, M.D., Ph.D.\nDepartment of Urology, College of Medicine, Seoul National University\nDepartment of Urology, Seoul National University Hospital\n1 Example-ro, Example-gu, Seoul, 000-000, Republic of Korea\n\n(C) Department of Urology, College of Medicine, Seoul National University","제작자: 김민호 교수 (비뇨기과 의학박사)\n서울대학교의과대학 비뇨기과학 교실\n서울대학교병원 비뇨기과\n000-000 서울특별시 예시구 예시로 1\n\n(C) Department of Urology, College of Medicine, Seoul National University"});
		// Both slots carry the same citation, so it appears unchanged in either language.
		m_mapLayout.put("dialog_reference_detail",new String[]{"Nomograms to predict the pathological stage of clinically localized prostate cancer in Korean men: comparison with western predictive tools using decision curve analysis. Int J Urol. 2012;19(9):846-52.","Nomograms to predict the pathological stage of clinically localized prostate cancer in Korean men: comparison with western predictive tools using decision curve analysis. Int J Urol. 2012;19(9):846-52."});
		m_mapLayout.put("dialog_contactus_1",new String[]{"Department of Urology, Seoul National University Hospital","서울대학교병원 비뇨기과"});
		m_mapLayout.put("dialog_contactus_2",new String[]{"Department of Urology, Seoul National Unviersity Bundang Hospital","분당서울대학교병원 비뇨기과"});
		m_mapLayout.put("dialog_contactus_3",new String[]{"Department of Urology, Seoul National University Boramae Hospital","보라매병원 비뇨기과"});

		//Mail Dialog
		m_mapLayout.put("dialog_email_tv_sender",new String[]{"Sender","보내는 사람"});
		// Callers must use the key exactly as spelled here; a different spelling returns an empty
		// label.
		m_mapLayout.put("dialog_email_tv_reciever",new String[]{"Reciever","받는 사람"});
		m_mapLayout.put("dialog_email_tv_title",new String[]{"Title","제목"});
		
		//Menu
		m_mapLayout.put("menu_body_tv_menu_item_1",new String[]{"Prostate cancer risk calculator","전립선암 위험도 계산기"});
		// Each menu item has a title key and a description key that share the numeric suffix _1 or
		// _2.
		m_mapLayout.put("menu_body_tv_menu_desc_1",new String[]{"It estimate the risk of having a positive biopsy by contamporary transrectal ultrasonography guided prostate biopsy.","일반적인 경직장 초음파 유도 전립선 조직 검사를 시행하였을 때 전립선암이 진단될 확률을 계산합니다."});
		m_mapLayout.put("menu_body_tv_menu_item_2",new String[]{"Prostate cancer stage calculator","전립선암 병기 계산기"});
		m_mapLayout.put("menu_body_tv_menu_desc_2",new String[]{"It estimates the final pathological stage after radical prostatectomy for treatment of prostate cancer.","전립선암으로 근치적 전립선 적출술을 받는 경우 최종 병리학적 병기를 예측합니다."});
		
		//MenuOptions
		m_mapLayout.put("setvalue_ly_type_select_item_desc", new String[]{"Select item:","항목 선택:"});

		
		//main_risk
		m_mapLayout.put("main_risk_bottom_btn_clear", new String[]{"Clear","초기화"});
		// The risk and stage screens each have their own Clear and calculate keys, even though the
		// texts are identical.
		m_mapLayout.put("main_risk_bottom_btn_calc", new String[]{"Calcurate","계산"});
		m_mapLayout.put("main_risk_age_tv_item_name", new String[]{"Age:","나이:"});
		m_mapLayout.put("main_risk_psa_tv_item_name", new String[]{"PSA (ng/ml):","전립선특이항원 (PSA, ng/ml)"});
		m_mapLayout.put("main_risk_psize_tv_item_name", new String[]{"Prostate size (ml):","전립선 크기 (ml):"});
		m_mapLayout.put("main_risk_trus_tv_item_name", new String[]{"Transrectal ultrasonography (TRUS):","초음파 이상 유무 (TRUS):"});
		m_mapLayout.put("main_risk_dre_tv_item_name", new String[]{"Digital rectal exam (DRE):","직장수지검사 (DRE):"});
		// This is the label placed before the single computed probability on the risk screen.
		m_mapLayout.put("main_risk_result_01", new String[]{"Probability of having a prostate cancer:","전립선암이 발견될 확률:"});
		
		//main_stage
		m_mapLayout.put("main_stage_bottom_btn_clear", new String[]{"Clear","초기화"});
		m_mapLayout.put("main_stage_bottom_btn_calc", new String[]{"Calcurate","계산"});
		m_mapLayout.put("main_stage_psa_tv_item_name", new String[]{"PSA (ng/ml):","전립선특이항원 (PSA, ng/ml)"});
		// The Korean text keeps the English staging-system name inside it.
		m_mapLayout.put("main_stage_clinicalstage_tv_item_name", new String[]{"Clinical stage (2009 AJCC stage):","임상병기 (2009 AJCC stage):"});
		m_mapLayout.put("main_stage_gleason_pri_tv_item_name", new String[]{"Biopsy primary Gleason score:","조직검사 일차 글리손 점수:"});
		m_mapLayout.put("main_stage_gleason_sec_tv_item_name", new String[]{"Biopsy secondary Gleason score:","조직검사 이차 글리손 점수:"});
		m_mapLayout.put("main_stage_core_total_tv_item_name", new String[]{"Total core number:","조직검사 전체 코어 수:"});
		m_mapLayout.put("main_stage_core_positive_tv_item_name", new String[]{"Positive core number:","조직검사 양성 코어 수 "});
		// The stage screen shows four probabilities, labelled by the suffixes _01 to _04.
		m_mapLayout.put("main_stage_result_01", new String[]{"Probability of organ confined disease:","국소전립선암 확률:"});
		m_mapLayout.put("main_stage_result_02", new String[]{"Probability of extraprostatic extension:","전립선 밖 침범 확률:"});
		m_mapLayout.put("main_stage_result_03", new String[]{"Probability of seminal vesicle invasion:","정낭 침범 확률:"});
		m_mapLayout.put("main_stage_result_04", new String[]{"Probability of lymph node metastasis:","임파선 전이 확률:"});
		
	}

	/**
	 * The entries are grouped by use: language names, result words, dialog buttons, and validation
	 * prompts.
	 */
	private void setMessageText()
	{
		//Text string initalize
		m_mapText = new HashMap<String, String[]>();

		//Language
		m_mapText.put("text_english",new String[]{"English","영어"});
		// These entries give the names listed in the language setting, in the order of the
		// LANGUAGE_ constants.
		m_mapText.put("text_korean",new String[]{"Korean","한국어"});
		
		//Result
		m_mapText.put("text_normal",new String[]{"Normal","정상"});
		m_mapText.put("text_abnormal",new String[]{"Abnormal","비정상"});
		m_mapText.put("text_calc_completed",new String[]{"Calculation completed.","계산이 완료되었습니다."});
		
		//Dialog
		m_mapText.put("text_close",new String[]{"Close","닫기"});
		m_mapText.put("text_settings",new String[]{"Settings","설정"});
		m_mapText.put("text_apply",new String[]{"Apply","설정"});
		m_mapText.put("text_cancel",new String[]{"Cancel","취소"});
		m_mapText.put("text_email",new String[]{"Send E-mail","이메일 전송"});
		m_mapText.put("text_send",new String[]{"Send","전송"});
		m_mapText.put("text_email_client",new String[]{"Choose an Email client:","이메일 클라이언트 선택:"});
		m_mapText.put("text_email_context_bottom_1",new String[]{"This estimation was calculated by Seoul National University Prostate Cancer Calculator.","이 예측값은 \"서울대학교 전립선암 계산기\"에서 계산되었습니다."});
		m_mapText.put("text_email_context_bottom_2",new String[]{"(C) Department of Urology, College of Medicine, Seoul National University","(C) Department of Urology, College of Medicine, Seoul National University"});
		
		//Question
		m_mapText.put("ques_select_value",new String[]{"Please select input value!","입력할 값을 선택하세요!"});
		// The pattern needs a String and two floating-point arguments. For example,
		// String.format(pattern, "Age", 40.0, 99.0) gives "'Age' must be between 40 and 99!".
		// Passing an Integer for %.0f throws IllegalFormatConversionException.
		m_mapText.put("ques_select_int_between",new String[]{"'%s' must be between %.0f and %.0f!","'%s'의 입력값은 %.0f 부터 %.0f 사이에 있어야 합니다!"});
		m_mapText.put("ques_select_int_larger",new String[]{"'%s' must larger or equal then %.0f!","'%s'의 입력값은 %.0f 보다 크거나 같아야 합니다!"});
		m_mapText.put("ques_select_int_smaller",new String[]{"'%s' must smaller or equal then %.0f!","'%s'의 입력값은 %.0f 보다 작거나 같아야 합니다!"});

		// These are the decimal versions of the range prompts. %.1f prints one decimal place, so
		// bounds 2.5 and 10.0 appear as "2.5" and "10.0".
		m_mapText.put("ques_select_double_between",new String[]{"'%s' must be between %.1f and %.1f!","'%s'의 입력값은 %.1f 부터 %.1f 사이에 있어야 합니다!"});
		m_mapText.put("ques_select_double_larger",new String[]{"'%s' must larger or equal then %.1f!","'%s'의 입력값은 %.1f 보다 크거나 같아야 합니다!"});
		m_mapText.put("ques_select_double_smaller",new String[]{"'%s' must smaller or equal then %.1f!","'%s'의 입력값은 %.1f 보다 작거나 같아야 합니다!"});
		
		// This prompt is shown when a calculation is requested while some inputs are still unset.
		m_mapText.put("ques_input_all",new String[]{"Please input all items!","모든 항목을 입력하세요!"});
	}
	
	
	/**
	 * Only 0 and 1 are accepted. Any other value throws a checked Exception and leaves the current
	 * language unchanged; for example, setLanguage(2) fails and the previous language stays
	 * active.
	 */
	public void setLanguage(int nLanguage) throws Exception
	{
		switch(nLanguage)
		{
			case LANGUAGE_ENGLISH:
			case LANGUAGE_KOREAN:
				m_nCurrentLanguage = nLanguage;
				break;
			default:
				throw new Exception("Not supported language!");
		}
	}
	
	/**
	 * The returned value can be used directly as an index or compared with the LANGUAGE_
	 * constants.
	 */
	public int getLanguage()
	{
		return m_nCurrentLanguage;
	}
	
	/**
	 * This looks up the label array and returns the slot for the current language. With Korean
	 * selected, "main_risk_age_tv_item_name" returns the second element of its array. An unknown
	 * key returns "", so a mistyped id shows a blank label rather than crashing.
	 */
	public String getLayoutText(String sKey)
	{
		String[] arrResult = m_mapLayout.get(sKey);
		return (arrResult == null) ? "" : arrResult[m_nCurrentLanguage];
	}

	/**
	 * This works like getLayoutText but reads the message table. Results for the ques_select_ keys
	 * are format patterns that the caller must still pass to String.format; a missing key gives
	 * "", which formats to "".
	 */
	public String getMessageText(String sKey)
	{
		String[] arrResult = m_mapText.get(sKey);
		return (arrResult == null) ? "" : arrResult[m_nCurrentLanguage];
	}	
}
