package com.taltalia.sdk.chart.renderer;

import android.graphics.Color;

import java.io.Serializable;

/**
 * A simple series renderer holding the series color.
 */
public class SimpleSeriesRenderer implements Serializable {
	private int mColor = Color.BLUE;

	/**
	 * Returns the series renderer color.
	 */
	public int getColor() {
		return mColor;
	}

	/**
	 * Sets the series renderer color.
	 * 
	 * @param color the renderer color
	 */
	public void setColor(int color) {
		mColor = color;
	}
}
