/*
 * Draws one cell of a month calendar grid, showing either a weekday header or a day number inside
 * a single centred TextView. Callers set the cell's content with setHeaderText or setDate, and its
 * highlight with setSelectedDay. Each of these calls invalidates the view, and onDraw then works
 * out the text, colour, size and background from the public fields. When showSchedule is set,
 * onDraw also paints a small red corner marker.
 */
package com.taltalia.sdk.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class DayLayout extends LinearLayout {

    /**
     * Index 0 is left blank so that Calendar.SUNDAY (1) through Calendar.SATURDAY (7) can index
     * the labels directly.
     */
    public String[] m_arrHeaderText = {"", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Month and ReferenceMonth are 1-based; onDraw compares Month against Calendar.MONTH + 1.
     */
    public int DayOfWeek, Day, Month, Year, ReferenceMonth;
    public Boolean IsHeader = false, IsHoliday = false;
    public Boolean showSchedule = false;
    public int ColorNotThisMonth = Color.LTGRAY;
    public int ColorOrdinaryday = Color.BLACK;
    public int ColorSaturday = Color.BLUE;
    public int ColorSunday = Color.RED;
    public int ColorHoliday = Color.RED;
    public float HeaderTextSize, DayTextSize;
    public ArrayList<Object> Tag;
    /**
     * Translucent tints used as the background for today's cell and for the selected cell.
     */
    public int m_ColorToday = Color.argb(60, 128, 0, 0);
    public int m_ColorSelected = Color.argb(60, 0, 0, 128);
    public Boolean UseBackgroundResource = false;
    private Calendar m_CalendarToday;
    private Boolean m_bSelectedDay;
    private TextView m_tbText;

    public DayLayout(Context context) {
        super(context);
        // Text sizes are kept in pixels and later applied with COMPLEX_UNIT_PX; at density 2.0 the
        // header is 20 px and the day number is 16 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        HeaderTextSize = 10 * scale;
        DayTextSize = 8 * scale;
        m_CalendarToday = Calendar.getInstance();
        m_bSelectedDay = false;
        m_tbText = new TextView(context);
        m_tbText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_tbText.setGravity(Gravity.CENTER);
        addView(m_tbText);
    }

    /**
     * Once this has been called, IsHeader stays true, because setDate never clears it, so the cell
     * keeps drawing as a header.
     */
    public void setHeaderText(int dayofweek) {
        DayOfWeek = dayofweek;
        IsHeader = true;
        invalidate();
    }

    public void setDate(int year, int month, int day, int dayofweek, int referenceMonth) {
        Year = year;
        Month = month;
        Day = day;
        DayOfWeek = dayofweek;
        ReferenceMonth = referenceMonth;
        invalidate();
    }

    /**
     * Only a real change triggers a redraw, which avoids repeated invalidations when the whole
     * grid's selection is refreshed.
     */
    public void setSelectedDay(Boolean bSelected) {
        if (m_bSelectedDay != bSelected) {
            m_bSelectedDay = bSelected;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            int nColorHeaderText;
            int nColorDayText;
            if (IsHeader) {
                switch (DayOfWeek) {
                    case Calendar.SUNDAY:
                        nColorHeaderText = ColorSunday;
                        break;
                    case Calendar.SATURDAY:
                        nColorHeaderText = ColorSaturday;
                        break;
                    default:
                        nColorHeaderText = ColorOrdinaryday;
                        break;
                }
                m_tbText.setText(m_arrHeaderText[DayOfWeek]);
                m_tbText.setTextColor(nColorHeaderText);
                m_tbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, HeaderTextSize);
            } else {
                // A Day of 0 or less leaves the TextView untouched, so padding cells keep whatever
                // text they already had.
                if (Day > 0) {
                    // Text colour priority runs from a day outside the reference month, to a
                    // holiday, to the weekday colour.
                    if (Month != ReferenceMonth)
                        nColorDayText = ColorNotThisMonth;
                    else if (IsHoliday)
                        nColorDayText = ColorHoliday;
                    else
                        switch (DayOfWeek) {
                            case Calendar.SUNDAY:
                                nColorDayText = ColorSunday;
                                break;
                            case Calendar.SATURDAY:
                                nColorDayText = ColorSaturday;
                                break;
                            default:
                                nColorDayText = ColorOrdinaryday;
                                break;
                        }
                    int nBackColor;
                    // Today's tint wins over the selection tint. A background value of -1 means
                    // none, so a colour equal to -1 (opaque white) would be treated as
                    // transparent.
                    if ((m_CalendarToday.get(Calendar.YEAR) == Year) && (m_CalendarToday.get(Calendar.MONTH) + 1 == Month) && (m_CalendarToday.get(Calendar.DAY_OF_MONTH) == Day))
                        nBackColor = m_ColorToday;
                    else if (m_bSelectedDay)
                        nBackColor = m_ColorSelected;
                    else
                        nBackColor = -1;
                    m_tbText.setText(Integer.toString(Day));
                    m_tbText.setTextColor(nColorDayText);
                    m_tbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DayTextSize);

                    if (nBackColor != -1)
                        m_tbText.setBackgroundColor(nBackColor);
                    else
                        m_tbText.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {}

        // If this day has schedule event
        if (showSchedule) {

            // The marker is a right triangle with 10 px legs that are not scaled by density,
            // placed in the bottom-right corner; for a 50x50 cell its corners are (40,50), (50,40)
            // and (50,50).
            int nLength = 10;
            int nX = getWidth() - nLength;
            int nY = getHeight();

            Path mPath = new Path();
            mPath.moveTo(nX, nY);
            mPath.lineTo(nX + nLength, nY - nLength);
            mPath.lineTo(nX + nLength, nY);
            mPath.lineTo(nX, nY);
            mPath.close();

            // The ShapeDrawable only supplies a red Paint; the path itself is drawn straight onto
            // the canvas.
            ShapeDrawable rect = new ShapeDrawable(new PathShape(mPath, nLength, nLength));
            rect.setIntrinsicHeight(nLength);
            rect.setIntrinsicWidth(nLength);
            rect.getPaint().setColor(Color.RED);

            canvas.drawPath(mPath, rect.getPaint());
        }
    }

    /**
     * Renders text into a bitmap of the given size, centred vertically, and passes any failure on
     * to the caller. A nBackColor of -1 means no explicit colour.
     */
    private Bitmap getBitmapFromText(String sText, int nWidth, int nHeight, Layout.Alignment align, float fFontSize,
                                     int nTextColor, int nBackColor, Boolean bDrawBackcolor) throws Exception {
        Bitmap img;
        Canvas c;
        try {
            img = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
            c = new Canvas(img);
            if (!(UseBackgroundResource) && bDrawBackcolor)
                c.drawRGB(255, 255, 255);
            TextPaint mPaint = new TextPaint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(nTextColor);
            mPaint.setTextSize(fFontSize);
            // Lines wrap at the bitmap width, with 1.3 line spacing.
            StaticLayout sl = new StaticLayout(sText, mPaint, img.getWidth(), align, 1.3f, 0.0f, true);
            sl.draw(c);
            // try to center vertically
            int nRealHeight = sl.getHeight(); // height of the laid out text
            // For example, a 40 px bitmap holding 24 px of laid-out text gets an offset of 8; text
            // taller than the bitmap is clamped to 0 and clipped at the bottom.
            int nY = (nHeight - nRealHeight) / 2; // vertical offset for centering
            if (nY < 0)
                nY = 0;
            Bitmap ret = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
            Canvas c2 = new Canvas(ret);
            // Without an explicit colour, the result falls back to white, or stays transparent
            // when UseBackgroundResource is set or bDrawBackcolor is false.
            if (nBackColor != -1) {
                c2.drawColor(nBackColor);
            } else if (!(UseBackgroundResource) && bDrawBackcolor) {
                c2.drawRGB(255, 255, 255);
            }
            c2.drawBitmap(img, 0, nY, null);
            return ret;
        } catch (Exception e) {
            throw e;
        }
    }
}
