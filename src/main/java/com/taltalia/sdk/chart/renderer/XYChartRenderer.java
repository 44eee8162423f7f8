package com.taltalia.sdk.chart.renderer;

/**
 * The renderer of an x/y chart: the four axis bounds, NaN until set, and the zoom flags of both
 * axes, which start enabled.
 */
public class XYChartRenderer {
	private double mMinX = Double.NaN;
	private double mMaxX = Double.NaN;
	private double mMinY = Double.NaN;
	private double mMaxY = Double.NaN;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;

	public double getXAxisMin() {
		return mMinX;
	}

	public void setXAxisMin(double min) {
		mMinX = min;
	}

	public double getXAxisMax() {
		return mMaxX;
	}

	public void setXAxisMax(double max) {
		mMaxX = max;
	}

	public double getYAxisMin() {
		return mMinY;
	}

	public void setYAxisMin(double min) {
		mMinY = min;
	}

	public double getYAxisMax() {
		return mMaxY;
	}

	public void setYAxisMax(double max) {
		mMaxY = max;
	}

	public boolean isZoomXEnabled() {
		return mZoomXEnabled;
	}

	public boolean isZoomYEnabled() {
		return mZoomYEnabled;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		mZoomXEnabled = enabledX;
		mZoomYEnabled = enabledY;
	}
}
