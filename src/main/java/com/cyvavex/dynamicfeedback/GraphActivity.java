/*
 * Draws a bar chart of customer ratings for one menu item and lets a tapped bar open the list of
 * customers behind it. The "fields" extra is split on commas into bar labels. Two background
 * fetches then run in a fixed chain: the first loads per-bar rated counts and a total, the second
 * loads per-bar percentages, and only after that does openChart build the chart. The fields
 * ratedcount, totalRatedCustomer and count are filled by the tasks and read by openChart, so the
 * chart must not be built before both tasks finish.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavex.dynamicfeedback.helper.GraphHelper;
import com.cyvavex.dynamicfeedback.helper.WidgetSize;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphActivity extends Activity implements View.OnClickListener,FeedbackViewDelegates
{
	String  menuLabel,  uid,graphFields, totalRatedCustomer;
	private GraphicalView mChartView;
	Context context;
	/**
	 * Label holds the field names; index i is both the bar's x position and the JSON key "i" in
	 * both replies.
	 */
	String[] Label,strArray,strcountarray;
	ArrayList<String> graphFieldList=new ArrayList<String>();
	GraphHelper graph_helper;
	/**
	 * Per-bar percentages from the second fetch, plotted on a 0 to 100 axis.
	 */
	double[] count;
	int[] ratedcount;
	int[] graphBarcount;
	int screensize,labelsize;
	WidgetSize ws;
	Utils util;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ambiance_graph);
		// The id stored under "Uniquid" is passed to both fetches.
		uid = Utils.SharedPreferencesContain(this, "Uniquid");
		util=new Utils(this);
		context=this;
		graph_helper=new GraphHelper(this);
		Intent intent=getIntent();

		if(intent!=null)
		{
			menuLabel=intent.getStringExtra("menulabel");
			graphFields=intent.getStringExtra("fields");
			// The "fields" extra must be present, since split is called on it directly.
			strArray = graphFields.split(",");
			String[] graphLabels = new String[strArray.length + 1];
			graphLabels[0] = "No FeedBack";
			for (int i = 1; i < strArray.length + 1; i++) {
				graphLabels[i] = strArray[i - 1];
			}
			
			// For example, "Good,Average,Poor" gives three labels and bars at x = 0, 1 and 2.
			graphFieldList = new ArrayList<String>(Arrays.asList(strArray));
			Label = new String[graphFieldList.size()];
			graphFieldList.toArray(Label);
			ws=new WidgetSize(this);
			if(Utils.isOnline(GraphActivity.this))
			{
			new RatednoFetching().execute("");
			}
			 else
				{
					util.alertSingleButton("Warning", "Check Internet Connection", "OK", true, null);	
				}

		}

	}
	/**
	 * Requires Label, ratedcount and totalRatedCustomer to be set and count to hold the
	 * percentages; it is called only at the end of graphCountFetching.
	 */
	private void openChart() 
	
	
	{
		int[] x=new int[graphFieldList.size()];
		double[] ratings=new double[graphFieldList.size()];
		for(int i=0;i<graphFieldList.size();i++){
			x[i]=i;
		}
		
		// If count was never allocated, each bar raises here, shows the "No Values" alert and
		// keeps a rating of 0.
		for(int j=0;j<Label.length;j++){try{
			ratings[j]=count[j];
			
		}
		catch (Exception e) {
			e.printStackTrace();
			util.alertSingleButton("Warning", "No Values", "OK", true, null);
		}
		}
	
		XYSeries ratingSeries = new XYSeries("Rating");
		for(int i=0;i<x.length;i++)
		{
			ratingSeries.add(i, ratings[i]);
		
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		dataset.addSeries(ratingSeries);
		// A width of 10 gives a label size of 15; 14, 20 and 25 add 10; any other width gives 20.
		// For 14 that is 24, so chart values are 29, axis labels 26, title 34 and axis titles 30.
		screensize=ws.get_width();
		if(screensize==10){
			labelsize=screensize+5;
		}else if(screensize==14){
			labelsize=screensize+10;
		}else if(screensize==20){
			labelsize=screensize+10;
		}else if(screensize == 25){
			labelsize=screensize+10;
		}else{
			
			labelsize=20;
		}
		
		XYSeriesRenderer ratingRenderer = new XYSeriesRenderer();
		ratingRenderer.setColor(Color.rgb(130, 100, 230));
		ratingRenderer.setFillPoints(true);
		ratingRenderer.setLineWidth(2);

		ratingRenderer.setDisplayChartValues(true);
		ratingRenderer.setLineWidth(-20);

		ratingRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		ratingRenderer.setChartValuesSpacing(2);
		ratingRenderer.setDisplayChartValues(true);
		ratingRenderer.setChartValuesTextSize(labelsize+5);
		

		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		// Zero numeric x labels leaves only the text labels added below.
		multiRenderer.setXLabels(0);

		multiRenderer.setChartTitle("Review :"+menuLabel);

		multiRenderer.setYTitle("Customer Rating (%)");

		multiRenderer.setPanEnabled(false,false);

		multiRenderer.setLabelsTextSize(labelsize+2);

		multiRenderer.setLegendTextSize(2);

		multiRenderer.setAxesColor(Color.BLUE);

		multiRenderer.setGridColor(Color.BLUE);

		multiRenderer.setXLabelsColor(Color.WHITE);
		
		int[] colors=new int[]{Color.rgb(130, 100, 230),Color.YELLOW};
		multiRenderer.setYLabelsColor(0,colors[0]);

		try{
			multiRenderer.setYAxisAlign(Paint.Align.LEFT,7 );
		}catch(Exception e){
			e.printStackTrace();
		}

		multiRenderer.setShowGrid(true);

		multiRenderer.setShowAxes(true);
		multiRenderer.setShowGridX(true);
		multiRenderer.setShowGridY(true);
		multiRenderer.setShowLabels(true);


		multiRenderer.setLabelsColor(Color.rgb(130,130,230));


		multiRenderer.setChartTitleTextSize(labelsize+10);

		multiRenderer.setFitLegend(true);

		multiRenderer.setAxisTitleTextSize(labelsize+6);

		multiRenderer.setXLabelsAlign(Paint.Align.CENTER);

		
		multiRenderer.setYAxisMin(0);
		// AChartEngine reads margins as top, left, bottom, right, so the 100 at the bottom leaves
		// room for the two-line bar labels.
		multiRenderer.setMargins(new int[]{60,60,100,30});		
		// The x range runs from -0.5 to 4.0, or to the last bar and half a step more, and panning
		// is off. Bars sit at x = index.
		multiRenderer.setXAxisMin(-0.5);
		multiRenderer.setBarSpacing(1);
		multiRenderer.setClickEnabled(true);
		multiRenderer.setSelectableBuffer(10);
		// The upper limit is fixed at 100 because the values are percentages.
		multiRenderer.setYAxisMax(100);
		
		multiRenderer.setXAxisMax(Math.max(4.0, x.length - 0.5));
	
		multiRenderer.setBackgroundColor(Color.CYAN);

		multiRenderer.setXLabels(0);


		for(int i=0;i<x.length;i++)
		{
		
			// Label text is the field name over the rated and total counts. For example, "Good", 3
			// and "10" give "Good\n( 3/10 )". The first fetch allocates ratedcount even when its
			// reply cannot be parsed.
			multiRenderer.addXTextLabel(i,Label[i]+"\n"+"("+" "+ratedcount[i]+ "/" +totalRatedCustomer+" "+")");
		}

		multiRenderer.addSeriesRenderer(ratingRenderer);



		// The first call builds the chart view and adds it, followed by a red text view, to
		// chart_container. Later calls only repaint that view, which keeps the dataset and
		// renderer it was first built with.
		if (mChartView == null) {

			LinearLayout layout = (LinearLayout)findViewById(R.id.chart_container);                                                        
			TextView txt=new TextView(this);
			txt.setText("hai");
			txt.setTextColor(Color.RED);
			mChartView=ChartFactory.getBarChartView(this, dataset,multiRenderer, BarChart.Type.DEFAULT);

			layout.addView(mChartView);
			layout.addView(txt);
			
		}
		else {

			mChartView.repaint();
		}

		// Tapping a bar opens the list of customers who gave that rating
		mChartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{

				// This returns null when the tap does not land on a bar, and then nothing happens.
				SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
				if(seriesSelection!=null)
				{
					// The point index is the bar's position, which equals its Label index, and it
					// is sent as the "values" extra.
					int seriesIndex = seriesSelection.getPointIndex();
					Intent i=new Intent(getApplicationContext(), ListRatedCustomerActivity.class);
					i.putExtra("graph_field", menuLabel);
					i.putExtra("values", seriesIndex);

					startActivity(i);

				}


			}
		});

	}

	
	/**
	 * The first task in the chain: it fetches rated counts and the total, then starts
	 * graphCountFetching.
	 */
	public class RatednoFetching extends AsyncTask<String, Void, String> 
	{
		private final ProgressDialog dialog = new ProgressDialog(context);
		String response;
		JSONObject jsonobject = null;

		@Override
		protected String doInBackground(String... args) 
		{
			// The helper call runs off the UI thread, and its reply is kept in response; a null
			// reply would fail at the comparison in onPostExecute.
			response = GraphHelper.getGraphFieldnoCount(menuLabel,uid);
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			dialog.dismiss();
			// "{}" only shows a warning and parsing goes on: every count stays 0, and the missing
			// "total_count" then raises a JSONException, which adds the "No Records Found" alert.
			if(response.equalsIgnoreCase("{}"))
			{
				util.alertSingleButton("Warning", "No FeedBack to Show", "OK", true, null);
			}
			strcountarray= response.split(",");
			try 
			{
				ratedcount=new int[Label.length];
				jsonobject = new JSONObject(response);

				// Bar i reads JSON key "0", "1" and so on. A missing or non-numeric key leaves that
				// bar's count at 0.
				for (int i = 0; i < Label.length; i++) 
				{
					try
					{
						ratedcount[i] = jsonobject.getInt(""+i);
					}catch (Exception e) {
						ratedcount[i]=0;
					}
					
				}
				// If this key is missing, totalRatedCustomer keeps its earlier value, which is
				// null on the first run and then appears as "null" in the bar labels.
				totalRatedCustomer=jsonobject.getString("total_count");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				util.alertSingleButton("Warning", "No Records Found", "OK", true, null);
			}
			// The second fetch starts here whatever the parse result, so the percentages always
			// load after the rated counts.
			if(Utils.isOnline(GraphActivity.this))
			{
				new graphCountFetching().execute("");
			}
			 else
			{
					util.alertSingleButton("Warning", "Check Internet Connection", "OK", true, null);	
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog.show();
			dialog.setCancelable(false);
		}
	}

	/**
	 * The second task in the chain: it fetches per-bar percentages and always ends by drawing the
	 * chart.
	 */
	public class graphCountFetching extends AsyncTask<String, Void, String> 
	{
		private final ProgressDialog dialog = new ProgressDialog(context);
		String response;
		JSONObject jsonobject = null;
	
		@Override
		protected String doInBackground(String... args) 
		{
			response = GraphHelper.getGraphFieldCount(menuLabel,uid);
			return null;
		}

	
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			dialog.dismiss();
			
			if(response.equalsIgnoreCase("{}"))
			{
				util.alertSingleButton("Warning", "No FeedBack to Show", "OK", true, null);
			}
			strcountarray= response.split(",");
			try 
			{
				jsonobject = new JSONObject(response);
				// count is allocated only after a successful parse, so a failed parse leaves its
				// earlier value, which is null on the first run.
				count=new double[Label.length];

				for (int i = 0; i < Label.length; i++) 
				{
					try
					{
						// getDouble also accepts numeric strings, so {"0":"45.5","1":30} gives
						// 45.5, 30 and 0 for any missing key.
						count[i] = jsonobject.getDouble(""+i);
					}
					catch (Exception e) 
					{
						count[i]=0.00;
					}
					
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				util.alertSingleButton("Warning", "No FeedBack to Show", "OK", true, null);
				
			}
			// The chart is built even after a parse failure, using whatever counts are set.
			openChart();
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog.show();
			dialog.setCancelable(false);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		
	}
	@Override
	public void activityStarted() {
		
		
	}
	@Override
	
	public void activityAborted() {
		
		
	}
	@Override
	public void activityStopped() {
		
		
	}
	@Override
	public void activityDone() {
		
		
	}
	

	/**
	 * Returns null, so this screen supplies no extras to the delegate interface.
	 */
	@Override
	public HashMap<String, Object> getExtras() {
		
		return null;
	}

	
}
