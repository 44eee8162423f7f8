/*
 * Models one input field of a calculator: a title, a value type (int, double, select or switch),
 * optional inclusive bounds, a list of option strings, and the value entered so far. A caller
 * first configures the item with one of the initItem_ methods and then feeds user input through a
 * setValue overload. Bounds or option membership are checked before anything is stored, and
 * rejected input leaves the previous value in place. The value -1 (or null for strings) marks
 * "nothing entered", and the getters return whatever is stored.
 */
package org.privavio.prostate_calc;

import java.util.ArrayList;

public class CalcItem {
	public String Title;
	/**
	 * Bounds are doubles, so int input is widened before comparison. Each bound is only enforced
	 * when its matching Limit flag is true.
	 */
	public double MIN_VALUE;
	public double MAX_VALUE;
	/**
	 * These are Boolean objects unboxed by the range checks, so they must stay non-null.
	 */
	public Boolean LimitMin;
	public Boolean LimitMax;
	
    public int ValueType;
    /**
     * Option strings for select and switch items. setValue(String) only accepts an exact match
     * from this list.
     */
    public ArrayList<String> m_arrValue;
    
    // 실제 입력값
    public int nValue;
    public double fValue;
    public String sValue;
    /**
     * Position in m_arrValue of the last accepted option, or -1 when none has been accepted.
     */
    public int nSelectedIndex;
    
    public static final int VALUE_TYPE_NONE = 0;
    public static final int VALUE_TYPE_INT = 1;
    public static final int VALUE_TYPE_DOUBLE = 2;
    public static final int VALUE_TYPE_SELECT = 3;
    public static final int VALUE_TYPE_SWITCH = 4;
	
    /**
     * With both limits on and both bounds at -1, only -1 passes the range check. For example,
     * setValue(5) fails because 5 <= -1 is false, so an init method must set real bounds first.
     */
    public CalcItem()
    {
    	this.MIN_VALUE = -1;
    	this.MAX_VALUE = -1;
    	this.LimitMin = true;
    	this.LimitMax = true;
    	
    	this.ValueType = VALUE_TYPE_NONE;
    	this.m_arrValue = null;
    	
    	this.nValue = -1;
    	this.fValue = -1;
    	this.sValue = null;
    	this.nSelectedIndex = -1;
    }
    
    /**
     * Resets only the entered values and the selected index. The type, bounds and options are
     * kept, so the item can be reused for new input.
     */
    public void initValue()
    {
    	this.nValue = -1;
    	this.fValue = -1;
    	this.sValue = null;
    	this.nSelectedIndex = -1;
    }
    
    /**
     * The initial Value is stored directly and is not checked against min_value or max_value.
     */
    public void initItem_Int(String Title, int Value, Boolean LimitMin, Boolean LimitMax, double min_value, double max_value)
    {
    	this.Title = Title;
    	this.nValue = Value;
    	this.LimitMin = LimitMin;
    	this.LimitMax = LimitMax;
    	this.MIN_VALUE = min_value;
    	this.MAX_VALUE = max_value;
    	this.ValueType = VALUE_TYPE_INT;
    }
    
    public void initItem_Double(String Title, double Value, Boolean LimitMin, Boolean LimitMax, double min_value, double max_value)
    {
    	this.Title = Title;
    	this.fValue = Value;
    	this.LimitMin = LimitMin;
    	this.LimitMax = LimitMax;
    	this.MIN_VALUE = min_value;
    	this.MAX_VALUE = max_value;
    	this.ValueType = VALUE_TYPE_DOUBLE;
    }
    
    public void initItem_Select(String Title, String[] arrItem)
    {
    	this.Title = Title;
    	this.ValueType = VALUE_TYPE_SELECT;
    	
		// A new list is built from the array, so a null or empty array gives an empty option list
		// rather than null.
		this.m_arrValue = new ArrayList<String>();
		
		if (arrItem != null && arrItem.length > 0)
		{
			for (int i=0; i<arrItem.length; i++)
				this.m_arrValue.add(arrItem[i]);
		}
    }
    
    public void initItem_Select(String Title, ArrayList<String> arrItem)
    {
    	this.Title = Title;
    	this.ValueType = VALUE_TYPE_SELECT;
    	
		// Keeps the caller's list object itself, so later changes to that list change the options
		// this item accepts.
		this.m_arrValue = arrItem;
    }

    public void initItem_Switch(String Title, String[] arrItem)
    {
    	this.Title = Title;
    	this.ValueType = VALUE_TYPE_SWITCH;
    	
		this.m_arrValue = new ArrayList<String>();
		
		if (arrItem != null && arrItem.length > 0)
		{
			for (int i=0; i<arrItem.length; i++)
				this.m_arrValue.add(arrItem[i]);
		}
    }
    
    public void initItem_Switch(String Title, ArrayList<String> arrItem)
    {
    	this.Title = Title;
    	this.ValueType = VALUE_TYPE_SWITCH;
    	
		this.m_arrValue = arrItem;
    }
    
    /**
     * Creates the list on first use. It does not set ValueType.
     */
    public void addItem_Select(String sItem)
    {
    	if (this.m_arrValue == null)
    		this.m_arrValue = new ArrayList<String>();
    	
    	this.m_arrValue.add(sItem);
    }
    
    public int getValueInt()
    {
    	return this.nValue;
    }

    public double getValueDouble()
    {
    	return this.fValue;
    }
    
    public String getValueSelect()
    {
    	return this.sValue;
    }
    
    /**
     * Unlike initValue, this also drops the type back to NONE and leaves nSelectedIndex as it was.
     */
    public void clearInputValue()
    {
    	this.nValue = -1;
    	this.fValue = -1;
    	this.sValue = null;
    	this.ValueType = VALUE_TYPE_NONE;
    }
    
	/**
	 * The overload is picked by the argument's static type, so an int literal goes to the int
	 * check, not the double one.
	 */
	public void setValue(int value)
	{
		setInputValueInt(value);
	}
    
    private void setInputValueInt(int nInputValue)
    {
    	Boolean bSucceed = false;
    	
    	try
    	{
    		// Bounds are inclusive. With LimitMin on, LimitMax off and MIN_VALUE 0, an input of -3
    		// is rejected and 1000 is accepted.
    		if (LimitMin && LimitMax)
    		{
    			if (nInputValue >= this.MIN_VALUE && nInputValue <= this.MAX_VALUE)
    				bSucceed = true;
    		}
    		else if (LimitMin)
    		{
    			if (nInputValue >= this.MIN_VALUE)
    				bSucceed = true;
    		}
    		else if (LimitMax)
    		{
    			if (nInputValue <= this.MAX_VALUE)
    				bSucceed = true;
    		}
    		else
    			bSucceed = true;
    	}
    	catch (Exception e)
    	{
    		bSucceed = false;
    	}
    	
    	// The caller gets no signal of rejection. The only sign is that getValueInt still returns
    	// the old value.
    	if (bSucceed)
    	{
    		// 입력된 값 문제없음
    		this.nValue = nInputValue;
    	}
    }

	public void setValue(double value)
	{
		// 입력값 처리
		setInputValueDouble(value);
	}
    
	/**
	 * Uses the same rules as the int version. With bounds 0.5 to 10, the value 10.0 is stored and
	 * 10.01 is not.
	 */
	private void setInputValueDouble(double fInputValue)
    {
    	Boolean bSucceed = false;
    	
    	try
    	{
    		if (LimitMin && LimitMax)
    		{
    			if (fInputValue >= this.MIN_VALUE && fInputValue <= this.MAX_VALUE)
    				bSucceed = true;
    		}
    		else if (LimitMin)
    		{
    			if (fInputValue >= this.MIN_VALUE)
    				bSucceed = true;
    		}
    		else if (LimitMax)
    		{
    			if (fInputValue <= this.MAX_VALUE)
    				bSucceed = true;
    		}
    		else
    			bSucceed = true;
    	}
    	catch (Exception e)
    	{
    		bSucceed = false;
    	}
    	
    	if (bSucceed)
    	{
    		// 입력된 값 문제없음
    		this.fValue = fInputValue;
    	}
    }

	public void setValue(String value)
	{
		setInputValueSelect(value);
	}
    
	private void setInputValueSelect(String sValue)
    {
    	Boolean bSucceed = false;
    	
    	try
    	{
    		// 아이템에 존재하는 문자열인지 확인
    		if (m_arrValue != null)
    		{
    			// Matching is exact and case-sensitive, and the first equal entry wins, so
    			// duplicates always resolve to the earliest index. A null input never equals an
    			// entry and is rejected.
    			for (int i=0; i<m_arrValue.size(); i++)
    			{
    				String sItem = m_arrValue.get(i);
    				
	    			if (sItem.equals(sValue))
	    			{
	    				this.nSelectedIndex = i;
	    				bSucceed = true;
	    				break;
	    			}
    			}
    		}
    	}
    	catch (Exception e)
    	{
    		bSucceed = false;
    	}
    	
    	if (bSucceed)
    		this.sValue = sValue;
    }
}
