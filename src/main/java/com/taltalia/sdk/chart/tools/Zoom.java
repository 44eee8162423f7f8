package com.taltalia.sdk.chart.tools;

import com.taltalia.sdk.chart.view.XYChart;

/**
 * The zoom tool.
 */
public class Zoom extends AbstractTool {
	/** The zoom in/out flag. */
	private boolean mZoomIn;
	/** The zoom amount. */
	private float mZoomRate;

	/**
	 * Builds a new zoom instance.
	 * 
	 * @param chart
	 *            the xy chart
	 * @param in
	 *            the zoom in/out flag
	 * @param rate
	 *            the zoom amount
	 */
	public Zoom(XYChart chart, boolean in, float rate) {
		super(chart);
		mZoomIn = in;
		mZoomRate = rate;
	}

	/**
	 * Performs a zoom in or out.
	 */
	public void apply() {
		double[] range = getRange();
		checkRange(range);
		double centerX = (range[0] + range[1]) / 2;
		double centerY = (range[2] + range[3]) / 2;
		double newWidth = range[1] - range[0];
		double newHeight = range[3] - range[2];
		if (mZoomIn) {
			if (mRenderer.isZoomXEnabled()) {
				newWidth /= mZoomRate;
			}
			if (mRenderer.isZoomYEnabled()) {
				newHeight /= mZoomRate;
			}
		} else {
			if (mRenderer.isZoomXEnabled()) {
				newWidth *= mZoomRate;
			}
			if (mRenderer.isZoomYEnabled()) {
				newHeight *= mZoomRate;
			}
		}
		if (mRenderer.isZoomXEnabled()) {
			mRenderer.setXAxisMin(centerX - newWidth / 2);
			mRenderer.setXAxisMax(centerX + newWidth / 2);
		}
		if (mRenderer.isZoomYEnabled()) {
			mRenderer.setYAxisMin(centerY - newHeight / 2);
			mRenderer.setYAxisMax(centerY + newHeight / 2);
		}
	}
}
