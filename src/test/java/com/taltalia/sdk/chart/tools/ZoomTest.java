/*
 * Checks Zoom on an XYChart. Applying a zoom scales each enabled axis about its centre by the
 * given rate, inward or outward, and writes the new bounds to the renderer, which bounds reads
 * back in {minX, maxX, minY, maxY} order.
 */
package com.taltalia.sdk.chart.tools;

import static org.junit.Assert.assertArrayEquals;

import com.taltalia.sdk.chart.renderer.XYChartRenderer;
import com.taltalia.sdk.chart.view.XYChart;

import org.junit.Test;

public class ZoomTest {
	private static XYChartRenderer renderer(double minX, double maxX, double minY, double maxY) {
		XYChartRenderer r = new XYChartRenderer();
		r.setXAxisMin(minX);
		r.setXAxisMax(maxX);
		r.setYAxisMin(minY);
		r.setYAxisMax(maxY);
		return r;
	}

	private static double[] bounds(XYChartRenderer r) {
		return new double[] { r.getXAxisMin(), r.getXAxisMax(), r.getYAxisMin(), r.getYAxisMax() };
	}

	@Test
	public void zoomInHalvesAndZoomOutDoublesAroundTheCentre() {
		XYChartRenderer r = renderer(0, 10, 20, 40);
		XYChart chart = new XYChart(r, new double[] { -100, 100, -100, 100 });
		// On x, 0..10 has centre 5 and width 10, so a rate of 2 gives 2.5..7.5. On y, 20..40 gives
		// 25..35. Zooming out by 2 restores both.
		new Zoom(chart, true, 2).apply();
		assertArrayEquals(new double[] { 2.5, 7.5, 25, 35 }, bounds(r), 1e-9);
		new Zoom(chart, false, 2).apply();
		assertArrayEquals(new double[] { 0, 10, 20, 40 }, bounds(r), 1e-9);
	}

	@Test
	public void aDisabledAxisKeepsItsRange() {
		XYChartRenderer r = renderer(0, 10, 20, 40);
		r.setZoomEnabled(false, true);
		// With x zoom turned off, only the y range shrinks.
		new Zoom(new XYChart(r, new double[] { 0, 1, 0, 1 }), true, 2).apply();
		assertArrayEquals(new double[] { 0, 10, 25, 35 }, bounds(r), 1e-9);
	}

	@Test
	public void boundsNeverSetComeFromTheDataRange() {
		XYChartRenderer r = new XYChartRenderer();
		r.setYAxisMax(60);
		// Only maxY is set, so the other three bounds are 0, 8 and 0 from the data range. x goes
		// from 0..8 to 2..6, and y goes from 0..60 to 15..45.
		new Zoom(new XYChart(r, new double[] { 0, 8, 0, 20 }), true, 2).apply();
		assertArrayEquals(new double[] { 2, 6, 15, 45 }, bounds(r), 1e-9);
	}
}
