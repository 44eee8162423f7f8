/*
 * Builds a month calendar grid inside a caller-supplied LinearLayout: a weekday header row and six
 * rows of seven day cells, separated by thin line views. Size, color, background and text setters
 * only reach the views if called before initCalendar, which creates the views, applies layout and
 * colors, fills dates and wires clicks, in that order. m_Calendar holds the current date. The
 * navigation methods move it and refill the cells through setContentData, which also marks dates
 * in the scheduled list. Clicking a day cell sets m_Calendar to that date, moves the highlight and
 * notifies the listener.
 */
package com.taltalia.sdk.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InnoCalendar extends Activity {
	/**
	 * setLayoutParams applies the top fields to the weekday header row and the others to the 42
	 * day cells; setLineParam uses m_lineColor for every separator.
	 */
	public static class gsCalendarColorParam {
		int m_lineColor;	//구분선 컬러
		int m_cellColor;	//셀 배경 컬러
		int m_topCellColor; //셀 배경 컬러
        
		int m_textColor;	    //텍스트 컬러
		int m_sundayTextColor;	//일요일 텍스트 컬러
		int m_saturdayTextColor; //토요일 텍스트 컬러
		
		int m_topTextColor;	    // 주간 텍스트 컬러
		int m_topSundayTextColor;	// 일요일 주간 텍스트 컬러
		int m_topSaturdatTextColor; // 토요일 주간 텍스트 컬러
		
		public gsCalendarColorParam () {			
			m_lineColor		= Color.BLACK;
			m_cellColor		= Color.WHITE;			
			m_topCellColor = Color.LTGRAY;
			m_textColor	    = Color.BLACK;
			m_sundayTextColor = Color.RED;
			m_saturdayTextColor = Color.BLUE;
			m_topTextColor	= Color.BLACK;
			m_topSundayTextColor = Color.RED;
			m_topSaturdatTextColor = Color.BLUE;
		}
	}
	
	/**
	 * Receives the whole target layout as the view and a 1-based month taken from the clicked
	 * cell.
	 */
	public interface DayClickListener {
		   // 이벤트 핸들러 메소드
		public void onClick(View targetLy, int year, int month, int day);
	}
	
	Context 			m_context;
	LinearLayout[] 	m_lineLy;     //세로시리즈 레이아웃
	DayLayout[] 		m_cellLy;	//셀 레이아웃 
	
	LinearLayout[]	m_horizontalLine; //가로구분선 
	LinearLayout[]	m_verticalLine;   //세로구분선
	Calendar 			m_Calendar;	//모델 데이터
	
	TextView[]	 	m_viewTv;
	Button[]		 	m_controlBtn;
	
	LinearLayout		m_targetLayout;
	
	
	
	int 	m_tcHeight = 50;	// Top의 요일 셀 높이
	int 	m_cWidth = 50;	//셀 넓이
	int 	m_cHeight = 50;	//셀 높이
	int 	m_lineSize = 1;	//라인 굵기
	float m_displayScale;

	float	m_topTextSize;  //top 요일 텍스트 크기
	float m_textSize;		//각 셀의 텍스트 크기	
	Drawable m_bgImgId = null;
	Drawable m_cellBgImgId = null;
	Drawable m_topCellBgImgId = null;
	
	
	
	/**
	 * Index in m_cellLy of the 1st of the month. Header cells occupy 0 to 6, so a month starting
	 * Sunday gives 7 and one starting Saturday gives 13.
	 */
	int 	m_startPos;	// 달력이 시작되는 Index
	int 	m_lastDay;		// 달력의 마지막 날짜
	int 	m_selDay;		// 달력의 선택된 날짜
	
	gsCalendarColorParam m_colorParam;
	
	
	

	/**
	 * Stays null until the first click, and setContentData only moves the highlight once it is
	 * set.
	 */
	private DayLayout m_selecedDay = null;
	DayClickListener dayClickListener = null;
	
	/**
	 * Month is compared as 1-based, matching the month setContentData derives for each cell.
	 */
	ArrayList<InnoDate> m_arrScheduled;		

	public InnoCalendar(Context context, LinearLayout targetlayout) {
		super();
		m_context = context;
		m_targetLayout = targetlayout;
		m_arrScheduled = new ArrayList<InnoDate>();
		initVariables();		
	}
	
	/**
	 * Array sizes follow the grid: 49 cells for 7 rows of 7, 6 horizontal lines between the rows,
	 * and 6 vertical lines in each of the 7 rows.
	 */
	public void initVariables() {
		m_Calendar = Calendar.getInstance(); //현재 날짜와 연동
		
		m_lineLy    = new LinearLayout[7];
		m_cellLy    = new DayLayout[49];
		m_horizontalLine = new LinearLayout[6];
		m_verticalLine = new LinearLayout[42];
				
		m_displayScale = m_context.getResources().getDisplayMetrics().density;
		m_topTextSize = 12 * m_displayScale;
		m_textSize = 12 * m_displayScale;
		
		m_colorParam = new gsCalendarColorParam();
	}


	// 화면 호출 함수
	public void initCalendar() {
		// Views must exist before params are applied, and setContentData and setOnEvent index into
		// the cells that createViewItem fills.
		createViewItem();
		setLayoutParams();
		setLineParam();
		setContentData();
		setOnEvent();
		printView();
	}
	
	public void addScheduledDate(InnoDate date) {
		// Duplicates are kept, and every change refills all cells so the marks update at once.
		m_arrScheduled.add(date);
		setContentData();
	}
	
	/**
	 * Only the first matching entry is removed, so a date added twice stays marked.
	 */
	public void removeScheduledDate(InnoDate date) {
		int nIndex = -1;
		
		for (int i=0; i<m_arrScheduled.size(); i++){
			InnoDate date2 = m_arrScheduled.get(i);
			if (date2.Year == date.Year && date2.Month == date.Month && date2.Day == date.Day) {
				nIndex = i;
				break;
			}
		}		
		
		if (nIndex >= 0) {
			m_arrScheduled.remove(nIndex);
		}
		
		setContentData();
	}
	
	public void clearScheduledDate(){
		m_arrScheduled.clear();
		setContentData();
	}
	
	private Boolean isScheduledDate(int year, int month, int day){
		Boolean result = false;
		
		for (int i=0; i<m_arrScheduled.size(); i++){
			InnoDate date2 = m_arrScheduled.get(i);
			if (date2.Year == year && date2.Month == month && date2.Day == day) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public void setColorParam( gsCalendarColorParam param) {
		this.m_colorParam = param;
	}
	
	public void setBackground(Drawable id) {
	   m_bgImgId = id;
	}
	
	public void setCellBackground(Drawable id) {
	   m_cellBgImgId = id;
	}
	
	public void setTopCellBackground(Drawable id) {
	   m_topCellBgImgId = id;
	}
	
	/**
	 * Leaves room for six lines. The header is 18 shorter than a seventh of the height, and the
	 * day rows split what remains. For 357 by 400: header 394/7-18 = 38, width 351/7 = 50, cell
	 * height (394-38)/6 = 59. m_tcHeight must be computed first because m_cHeight uses it.
	 */
	public void setCalendarSize(int nWidth, int nHeight) {
		m_tcHeight = (nHeight - (m_lineSize*6)) /  7 - 18;
		m_cWidth  = (nWidth - (m_lineSize*6)) /  7;
		m_cHeight  = (nHeight - (m_lineSize*6)-m_tcHeight) / 6;
	}
		
    public void setCellSize(int Cwidth, int Cheight, int topCellsize) {
       m_cWidth = Cwidth;
       m_cHeight  = Cheight;
       m_tcHeight  = topCellsize;
    }

	public void setTopCellSize(int topCellsize) {
       m_tcHeight  = topCellsize;
    }
	
	public void setCellSize(int Cwidth, int Cheight) {
       m_cWidth = Cwidth;
       m_cHeight  = Cheight;
       m_tcHeight  = Cheight;
    }
	
	// 글자 크기
	public void setTextSize(float textSize) {
		// Values are multiplied by density, so 12 at density 1.5 becomes 18. They reach the cells
		// only through setLayoutParams.
		m_topTextSize		= m_displayScale * textSize;
		m_textSize			= m_displayScale * textSize;
	}
	
	public void setTextSize(float cellTextSize, float topCellTextSize) {
		m_topTextSize		= m_displayScale * topCellTextSize;
		m_textSize			= m_displayScale * cellTextSize;
	}
	
	public void createViewItem() {
		// Even i builds one of the seven rows and odd i one of the six horizontal lines, so rows
		// and lines alternate. Inside a row, even j adds the cell at row*7+col and odd j the
		// vertical line at row*6+(j-1)/2, giving seven cells with six lines between them.
		for(int i = 0; i < 13 ; i++) {
			if(i % 2 == 0) {
				m_lineLy[i/2] = new LinearLayout(m_context);
				m_targetLayout.addView(m_lineLy[i/2]);
				for(int j = 0; j < 13; j++) {
			    	if(j % 2 == 0) {
			    	   int pos = ( (i/2)*7) + (j/2);
			    	   Log.d("pos1",""+pos);
			    	   m_cellLy[pos] = new DayLayout(m_context);
			    	   m_lineLy[i/2].addView(m_cellLy[pos]);
			    	} else {
			       	   int pos = ((i/2)*6) + ((j-1)/2);
			       	   Log.d("pos2",""+pos);
			    	   m_verticalLine[pos] =new LinearLayout(m_context);
			    	   m_lineLy[i/2].addView(m_verticalLine[pos]);
			    	}
			    }			
			} else {
		       m_horizontalLine[(i-1)/2] = new LinearLayout(m_context);
		       m_targetLayout.addView(m_horizontalLine[(i-1)/2]);
			}
		}		
	}
	
	public void setLayoutParams() {
		int cellnum = 0;
		m_targetLayout.setOrientation(LinearLayout.VERTICAL);
		
		//메인 레이아웃
		if(m_bgImgId != null) {
			m_targetLayout.setBackgroundDrawable(m_bgImgId);
		}
	 	
	 	for(int i = 0; i < 13 ; i++) {
			if(i % 2 == 0) {
			    m_lineLy[i/2].setOrientation(LinearLayout.HORIZONTAL);
			    m_lineLy[i/2].setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );				
				for(int j = 0; j < 7; j++) {
			       cellnum = ((i/2) * 7) + j;
			   	   LinearLayout.LayoutParams param = 
			   	            new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			       m_cellLy[cellnum].setLayoutParams(param);
			   	   // Row 0 is the weekday header: it uses the header height, text size and colors,
			   	   // and hides the schedule mark.
			   	   if(i == 0) {	
			   		   m_cellLy[cellnum].showSchedule = false;
			   		   m_cellLy[cellnum].setLayoutParams(new LinearLayout.LayoutParams(m_cWidth, m_tcHeight));
			   		   m_cellLy[cellnum].HeaderTextSize = m_topTextSize;
			   		   m_cellLy[cellnum].ColorOrdinaryday = m_colorParam.m_topTextColor;
			   		   m_cellLy[cellnum].ColorSunday = m_colorParam.m_topSundayTextColor;
			   		   m_cellLy[cellnum].ColorSaturday = m_colorParam.m_topSaturdatTextColor;
			   		   // A background drawable takes priority over the color, and
			   		   // UseBackgroundResource records which one was applied.
			   		   if(m_topCellBgImgId != null) {
			   			   m_cellLy[cellnum].setBackgroundDrawable(m_topCellBgImgId);
			   			   m_cellLy[cellnum].UseBackgroundResource = true;
				       } else {
				    	   m_cellLy[cellnum].setBackgroundColor(m_colorParam.m_topCellColor);
				    	   m_cellLy[cellnum].UseBackgroundResource = false;
				       }
			   	   } else {
			   		   m_cellLy[cellnum].setLayoutParams(new LinearLayout.LayoutParams(m_cWidth, m_cHeight));
			   		   m_cellLy[cellnum].DayTextSize = m_textSize;
			   		   m_cellLy[cellnum].ColorOrdinaryday = m_colorParam.m_textColor;
			   		   m_cellLy[cellnum].ColorSunday = m_colorParam.m_sundayTextColor;
			   		   m_cellLy[cellnum].ColorSaturday = m_colorParam.m_saturdayTextColor;
			   		if(m_cellBgImgId != null) {
			    		   m_cellLy[cellnum].setBackgroundDrawable(m_cellBgImgId);
			    		   m_cellLy[cellnum].UseBackgroundResource = true;
			    		} else {
			    			m_cellLy[cellnum].setBackgroundColor(m_colorParam.m_cellColor);
			    			m_cellLy[cellnum].UseBackgroundResource = false;
			    		}
				       }
				}		
			}
		}
	}
	
	public void setLineParam() {
		//가로구분 라인 설정
		for(int i = 0; i < 6; i++){
		 	m_horizontalLine[i].setBackgroundColor(m_colorParam.m_lineColor);
		 	// Horizontal lines span the full width and are m_lineSize tall; vertical lines are
		 	// m_lineSize wide and fill their row's height.
		 	m_horizontalLine[i].setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  m_lineSize ) );
		}
		//세로구분 라인 설정
		for(int i = 0; i < 7; i++) {
			for(int j = 0; j < 6; j++) {
				int pos = (i*6) + j;
		 	    m_verticalLine[pos].setBackgroundColor(m_colorParam.m_lineColor);
		 	    m_verticalLine[pos].setLayoutParams(new LinearLayout.LayoutParams( m_lineSize, LinearLayout.LayoutParams.MATCH_PARENT ) );
			}
		}
	}
	

	public void setContentData() {
		// Works on a clone so that m_Calendar keeps its day while the copy moves to the 1st and to
		// the month end.
		Calendar iCal =(Calendar)m_Calendar.clone();
		m_selDay = iCal.get(Calendar.DAY_OF_MONTH);		
		//이달의  1일 인덱스 구하기. 
		iCal.set(Calendar.DAY_OF_MONTH, 1);    // 이달 1일로 임시 설정
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so adding 6 gives the cell index after the header
		// row; a month starting Wednesday gives 10.
		m_startPos = (iCal.get(Calendar.DAY_OF_WEEK)+ 7 )-1;   
		        
		//이달의 마지막 날자 구하기. 
		iCal.add(Calendar.MONTH, 1);
		iCal.add(Calendar.DAY_OF_MONTH, -1);
		m_lastDay = iCal.get(Calendar.DAY_OF_MONTH);
		
		Calendar tempCal = (Calendar)iCal.clone();
		// Goes back to the day before the first grid cell. Subtracting lastDay reaches the
		// previous month's end, and startPos-7 more days are then removed. For a 31-day March
		// starting Wednesday, March 31 becomes February 28 (non-leap year) and then February 25,
		// so cells 7 to 10 get February 26 to March 1.
		tempCal.add(Calendar.DATE, ((iCal.get(Calendar.DAY_OF_MONTH)* -1) + ((m_startPos-7) * -1)) );

		for(int i = 0; i < m_cellLy.length; i++){
            if( i < 7) {
        	    //Top 달력 헤더 (요일) 셋팅
                m_cellLy[i].setHeaderText(i+1);
            } else {
            	//달력의 날짜 텍스트 셋팅
            	int nYear, nMonth, nDay, nDayOfWeek, nMonthRef;
            	// Advancing before reading gives the 42 day cells consecutive dates over six
            	// weeks, including days of neighbouring months. nMonthRef passes the shown month
            	// alongside each cell's own month.
            	tempCal.add(Calendar.DATE, 1);
            	nYear = tempCal.get(Calendar.YEAR);
            	nMonth = tempCal.get(Calendar.MONTH) + 1;
            	nDay = tempCal.get(Calendar.DAY_OF_MONTH);
            	nDayOfWeek = tempCal.get(Calendar.DAY_OF_WEEK); 	
            	nMonthRef = iCal.get(Calendar.MONTH) + 1;
           	 	m_cellLy[i].setDate(nYear, nMonth, nDay, nDayOfWeek, nMonthRef);
           	 	// A highlight moves to the cell of the calendar's date in the shown month.
           	 	if (m_selecedDay != null && nMonth == nMonthRef && nDay == m_selDay) {
           	 		m_selecedDay.setSelectedDay(false);
           	 		m_cellLy[i].setSelectedDay(true);
           	 		m_selecedDay = m_cellLy[i];
           	 	}
		    
		    	m_cellLy[i].showSchedule = isScheduledDate(nYear, nMonth, nDay);
            }
		}		
	}
		
	// 각 요일 날짜 클릭 이벤트 셋팅
	public void setOnEvent()
	{
		// Only day cells 7 to 48 get listeners; header cells get none.
		for(int i = 7; i < 49; i++)
		{
			final int  k = i;
			m_cellLy[i].setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {
					DayLayout day = m_cellLy[k];
					// A cell's month is 1-based and Calendar's is 0-based, hence the -1. Only
					// m_Calendar and the highlight change here; the cells are not refilled.
					m_Calendar.set(day.Year,day.Month - 1, day.Day);

					if (m_selecedDay != null)
						m_selecedDay.setSelectedDay(false);

					day.setSelectedDay(true);
					m_selecedDay = day;
					
					printView();
					
					if (dayClickListener != null) {
						dayClickListener.onClick(m_targetLayout, day.Year, day.Month , day.Day);
					}
					// Unlike the listener, myClickEvent receives Calendar's 0-based month, and its
					// body here is empty.
					myClickEvent(m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH),m_Calendar.get(Calendar.DAY_OF_MONTH));
				}
			});
		}		
	}
	
	
	// 화면 출력
	public void printView() {
	}
	
	// 년을 -1 초기화 한다. 
	public void prevYear() {
		m_Calendar.add(Calendar.YEAR, -1);
		setContentData();
	    printView();
	}
	// 년을 +1
	public void nextYear() {
		m_Calendar.add(Calendar.YEAR, 1);
		setContentData();
	    printView();
	}
	// 월을 -1
	public void prevMonth() {
		// Calendar.add clamps the day, so March 31 minus a month becomes the last day of February,
		// which setContentData then takes as m_selDay.
		m_Calendar.add(Calendar.MONTH, -1);
		setContentData();
	    printView();
	}
	// 월을 +1
	public void nextMonth() {
		m_Calendar.add(Calendar.MONTH, 1);
		setContentData();
	    printView();
	}
	//m_Calendar 객체 리턴 (날짜를 확인하기 위한 API)
    public Calendar getCalendar() {
         return m_Calendar;
    }
	
	public void setViewTarget(TextView[] viewTarget) {		
	}
	
	public void setControl(Button[] control) {		
	}
	
	public String getData(String format){
		// Locale.US fixes month and weekday names in patterns such as "MMM" or "EEE".
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);

		return sdf.format(new Date(m_Calendar.getTimeInMillis()));
	}
	
	public void myClickEvent(int yyyy, int MM, int dd) {};
	
	public int pixelToDip(int arg) {
       // Rereads the density on each call and multiplies: 25 at density 2.0 returns 50.
       m_displayScale = m_context.getResources().getDisplayMetrics().density;
	   return (int)( arg * m_displayScale );
    }
	
	// 임의로 컬러 설정하고 싶을 떄 사용하는 API.
    public gsCalendarColorParam getBasicColorParam() {
    	// Returns a fresh default set; editing it changes nothing until it is passed to
    	// setColorParam before initCalendar.
    	return new gsCalendarColorParam();
    }
    
    public void setDayClickListener(DayClickListener listener){
    	dayClickListener = listener;
    }	
}
