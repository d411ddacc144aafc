// Plain stand-in for the chart library org.achartengine, which no package registry serves.
// Written from the calls GraphActivity makes; not the library's own code.
package org.achartengine.model;

/** The bar that a touch fell on. */
public class SeriesSelection
{
	private final int pointIndex;

	/**
	 * Point index only; the library also holds series index and values.
	 */
	public SeriesSelection(int pointIndex)
	{
		this.pointIndex = pointIndex;
	}

	public int getPointIndex()
	{
		return pointIndex;
	}
}
