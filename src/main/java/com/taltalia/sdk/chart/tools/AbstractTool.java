package com.taltalia.sdk.chart.tools;

import com.taltalia.sdk.chart.renderer.XYChartRenderer;
import com.taltalia.sdk.chart.view.XYChart;

/**
 * The base of the chart tools: the chart and its renderer.
 */
public abstract class AbstractTool {
	protected XYChart mChart;
	protected XYChartRenderer mRenderer;

	public AbstractTool(XYChart chart) {
		mChart = chart;
		mRenderer = chart.getRenderer();
	}

	/**
	 * Returns the renderer's bounds as {minX, maxX, minY, maxY}.
	 */
	public double[] getRange() {
		return new double[] { mRenderer.getXAxisMin(), mRenderer.getXAxisMax(), mRenderer.getYAxisMin(),
				mRenderer.getYAxisMax() };
	}

	/**
	 * Takes each bound that the renderer has not been given from the chart's data range, in the
	 * array and on the renderer.
	 */
	public void checkRange(double[] range) {
		double[] data = mChart.getDataRange();
		for (int i = 0; i < range.length; i++) {
			if (Double.isNaN(range[i])) {
				range[i] = data[i];
			}
		}
		mRenderer.setXAxisMin(range[0]);
		mRenderer.setXAxisMax(range[1]);
		mRenderer.setYAxisMin(range[2]);
		mRenderer.setYAxisMax(range[3]);
	}
}
