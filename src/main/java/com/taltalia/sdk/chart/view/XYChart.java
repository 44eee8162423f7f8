package com.taltalia.sdk.chart.view;

import com.taltalia.sdk.chart.renderer.XYChartRenderer;

/**
 * An x/y chart: its renderer and the range of the data it shows.
 */
public class XYChart {
	private XYChartRenderer mRenderer;
	/** The data range, as {minX, maxX, minY, maxY}. */
	private double[] mDataRange;

	public XYChart(XYChartRenderer renderer, double[] dataRange) {
		mRenderer = renderer;
		mDataRange = dataRange;
	}

	public XYChartRenderer getRenderer() {
		return mRenderer;
	}

	public double[] getDataRange() {
		return mDataRange;
	}
}
