// Plain stand-in for the chart library org.achartengine, which no package registry serves.
// Written from the calls GraphActivity makes; not the library's own code.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

/** Colour and value text of one series' bars. Styling the plain bars do not use is accepted and dropped. */
public class XYSeriesRenderer
{
	private int color = Color.BLUE;
	private boolean displayChartValues;
	private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
	private float chartValuesSpacing = 5;
	private float chartValuesTextSize = 10;

	public void setColor(int color) { this.color = color; }
	/**
	 * Fill points and line width are dropped here; the library keeps them for line and point
	 * charts.
	 */
	public void setFillPoints(boolean fill) { }
	public void setLineWidth(float width) { }
	public void setDisplayChartValues(boolean display) { this.displayChartValues = display; }
	public void setChartValuesTextAlign(Paint.Align align) { this.chartValuesTextAlign = align; }
	public void setChartValuesSpacing(float spacing) { this.chartValuesSpacing = spacing; }
	public void setChartValuesTextSize(float size) { this.chartValuesTextSize = size; }

	public int getColor() { return color; }
	public boolean isDisplayChartValues() { return displayChartValues; }
	public Paint.Align getChartValuesTextAlign() { return chartValuesTextAlign; }
	public float getChartValuesSpacing() { return chartValuesSpacing; }
	public float getChartValuesTextSize() { return chartValuesTextSize; }
}
