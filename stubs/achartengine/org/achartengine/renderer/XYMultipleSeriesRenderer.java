// Plain stand-in for the chart library org.achartengine, which no package registry serves.
// Written from the calls GraphActivity makes; not the library's own code.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of the whole chart. What the plain bar view draws (background, title, axis ranges,
 * margins, x text labels, touch buffer) is kept; the rest is accepted and dropped.
 */
public class XYMultipleSeriesRenderer
{
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private float labelsTextSize = 10;
	private int labelsColor = Color.LTGRAY;
	private int xLabelsColor = Color.LTGRAY;
	private Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private int backgroundColor = Color.BLACK;
	private int[] margins = new int[] { 20, 30, 10, 20 };
	/**
	 * Ranges default to 0 to 1 here; the library leaves them unset and fits them to the data.
	 */
	private double xAxisMin = 0, xAxisMax = 1;
	private double yAxisMin = 0, yAxisMax = 1;
	private int selectableBuffer = 15;

	public void addSeriesRenderer(XYSeriesRenderer r) { seriesRenderers.add(r); }
	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
	public void setChartTitle(String title) { this.chartTitle = title; }
	public void setChartTitleTextSize(float size) { this.chartTitleTextSize = size; }
	public void setLabelsTextSize(float size) { this.labelsTextSize = size; }
	public void setLabelsColor(int color) { this.labelsColor = color; }
	public void setXLabelsColor(int color) { this.xLabelsColor = color; }
	public void setXLabelsAlign(Paint.Align align) { this.xLabelsAlign = align; }
	public void setBackgroundColor(int color) { this.backgroundColor = color; }
	/** {top, left, bottom, right} in pixels. */
	public void setMargins(int[] margins) { this.margins = margins; }
	public void setXAxisMin(double min) { this.xAxisMin = min; }
	public void setXAxisMax(double max) { this.xAxisMax = max; }
	public void setYAxisMin(double min) { this.yAxisMin = min; }
	public void setYAxisMax(double max) { this.yAxisMax = max; }
	public void setSelectableBuffer(int buffer) { this.selectableBuffer = buffer; }

	/**
	 * Empty bodies: these settings have no effect here, while the library applies each of them.
	 */
	public void setXLabels(int count) { }
	public void setYTitle(String title) { }
	public void setPanEnabled(boolean x, boolean y) { }
	public void setLegendTextSize(float size) { }
	public void setAxesColor(int color) { }
	public void setGridColor(int color) { }
	public void setYLabelsColor(int scale, int color) { }
	public void setYAxisAlign(Paint.Align align, int scale) { }
	public void setShowGrid(boolean show) { }
	public void setShowAxes(boolean show) { }
	public void setShowGridX(boolean show) { }
	public void setShowGridY(boolean show) { }
	public void setShowLabels(boolean show) { }
	public void setFitLegend(boolean fit) { }
	public void setAxisTitleTextSize(float size) { }
	public void setBarSpacing(double spacing) { }
	public void setClickEnabled(boolean enabled) { }

	public int getSeriesRendererCount() { return seriesRenderers.size(); }
	public XYSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }
	public Map<Double, String> getXTextLabels() { return Collections.unmodifiableMap(xTextLabels); }
	public String getChartTitle() { return chartTitle; }
	public float getChartTitleTextSize() { return chartTitleTextSize; }
	public float getLabelsTextSize() { return labelsTextSize; }
	public int getLabelsColor() { return labelsColor; }
	public int getXLabelsColor() { return xLabelsColor; }
	public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
	public int getBackgroundColor() { return backgroundColor; }
	public int[] getMargins() { return margins; }
	public double getXAxisMin() { return xAxisMin; }
	public double getXAxisMax() { return xAxisMax; }
	public double getYAxisMin() { return yAxisMin; }
	public double getYAxisMax() { return yAxisMax; }
	public int getSelectableBuffer() { return selectableBuffer; }
}
