// Plain stand-in for the chart library org.achartengine, which no package registry serves.
// Written from the calls GraphActivity makes; not the library's own code.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series a chart shows; the plain bar view draws only the first. */
public class XYMultipleSeriesDataset
{
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s)
	{
		series.add(s);
	}

	public int getSeriesCount()
	{
		return series.size();
	}

	public XYSeries getSeriesAt(int index)
	{
		return series.get(index);
	}
}
