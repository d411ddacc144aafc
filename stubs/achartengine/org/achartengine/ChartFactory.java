// Plain stand-in for the chart library org.achartengine, which no package registry serves.
// Written from the calls GraphActivity makes; not the library's own code.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds the plain bar chart view. */
public class ChartFactory
{
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type)
	{
		// Ignores type and skips the library's dataset and renderer checks.
		return new GraphicalView(context, dataset, renderer);
	}
}
