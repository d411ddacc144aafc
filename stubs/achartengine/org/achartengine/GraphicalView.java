// Plain stand-in for the chart library org.achartengine, which no package registry serves.
// Written from the calls GraphActivity makes; not the library's own code.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Plain bar view: background, title, one bar per point of the first series with its value
 * above it, and the x text labels under the bars. Remembers the last touch so that a click
 * listener can ask which bar it hit.
 */
public class GraphicalView extends View
{
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean touched;
	private float touchX, touchY;
	// Plot frame in pixels and the data ranges mapped onto it, set by frame().
	private float left, top, right, bottom;
	private double xMin, xMax, yMin, yMax;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer)
	{
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint()
	{
		postInvalidate();
	}

	public SeriesSelection getCurrentSeriesAndPoint()
	{
		// Only points of the first series are searched; the library checks every series and also
		// reports the series index and values.
		XYSeries s = series();
		if (!touched || s == null)
			return null;
		frame();
		float buffer = renderer.getSelectableBuffer();
		for (int i = 0; i < s.getItemCount(); i++)
		{
			RectF bar = bar(s, i);
			if (bar == null)
				continue;
			bar.inset(-buffer, -buffer);
			if (bar.contains(touchX, touchY))
				return new SeriesSelection(i);
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
		{
			touchX = event.getX();
			touchY = event.getY();
			touched = true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(renderer.getBackgroundColor());
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, renderer.getChartTitleTextSize(), paint);

		// Only the first series is drawn, with no axes, y labels or legend, unlike the library,
		// which draws every series and shows axes, labels and legend by default.
		XYSeries s = series();
		if (s == null)
			return;
		frame();
		XYSeriesRenderer sr = renderer.getSeriesRendererCount() > 0
				? renderer.getSeriesRendererAt(0) : new XYSeriesRenderer();
		for (int i = 0; i < s.getItemCount(); i++)
		{
			RectF bar = bar(s, i);
			if (bar == null)
				continue;
			paint.setColor(sr.getColor());
			canvas.drawRect(bar, paint);
			if (sr.isDisplayChartValues())
			{
				paint.setTextSize(sr.getChartValuesTextSize());
				paint.setTextAlign(sr.getChartValuesTextAlign());
				canvas.drawText(format(s.getY(i)), bar.centerX(), bar.top - sr.getChartValuesSpacing(), paint);
			}
		}

		float size = renderer.getLabelsTextSize();
		paint.setColor(renderer.getXLabelsColor());
		paint.setTextSize(size);
		paint.setTextAlign(renderer.getXLabelsAlign());
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet())
		{
			double x = label.getKey();
			if (x < xMin || x > xMax)
				continue;
			float y = bottom + size * 1.2f;
			for (String line : label.getValue().split("\n"))
			{
				canvas.drawText(line, toX(x), y, paint);
				y += size * 1.2f;
			}
		}
	}

	private XYSeries series()
	{
		return dataset.getSeriesCount() > 0 ? dataset.getSeriesAt(0) : null;
	}

	/** Sets the plot frame from the margins and the axis ranges. */
	private void frame()
	{
		int[] m = renderer.getMargins();
		top = m[0];
		left = m[1];
		bottom = getHeight() - m[2];
		right = getWidth() - m[3];
		xMin = renderer.getXAxisMin();
		xMax = renderer.getXAxisMax();
		yMin = renderer.getYAxisMin();
		yMax = renderer.getYAxisMax();
	}

	/** Bar i from the x axis baseline to its value, half an x unit wide; null when outside the x range. */
	private RectF bar(XYSeries s, int i)
	{
		double x = s.getX(i);
		if (x < xMin || x > xMax)
			return null;
		float halfWidth = (float) ((right - left) / (xMax - xMin) / 4);
		float base = toY(Math.max(yMin, Math.min(0, yMax)));
		float value = toY(Math.max(yMin, Math.min(s.getY(i), yMax)));
		return new RectF(toX(x) - halfWidth, Math.min(base, value), toX(x) + halfWidth, Math.max(base, value));
	}

	private float toX(double x)
	{
		return (float) (left + (x - xMin) * (right - left) / (xMax - xMin));
	}

	private float toY(double y)
	{
		return (float) (bottom - (y - yMin) * (bottom - top) / (yMax - yMin));
	}

	private static String format(double value)
	{
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
	}
}
