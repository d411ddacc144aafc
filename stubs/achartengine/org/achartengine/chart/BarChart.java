// Plain stand-in for the chart library org.achartengine, which no package registry serves.
// Written from the calls GraphActivity makes; not the library's own code.
package org.achartengine.chart;

/** Only names the bar chart kind that GraphActivity asks for. */
public class BarChart
{
	public enum Type
	{
		/**
		 * The library also offers STACKED.
		 */
		DEFAULT
	}
}
