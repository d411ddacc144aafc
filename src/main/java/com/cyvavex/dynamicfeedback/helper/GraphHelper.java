/*
 * Fetches graph data from the feedback server with form-encoded HTTP POSTs, each keyed by the
 * device's unique id. The two instance methods parse the body through FeedbackJsonParser, store
 * the list in the delegate's extras and then call activityDone(). The two static methods return
 * the trimmed body text directly. All four block on network I/O, so callers must run them off the
 * Android main thread.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cyvavex.dynamicfeedback.constant.Feedbackconstant;
import com.cyvavex.dynamicfeedback.model.GraphMenuDetails;
import com.cyvavex.dynamicfeedback.model.RatedCustomerDetails;
import com.cyvavex.dynamicfeedback.viewdelegates.FeedbackViewDelegates;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GraphHelper {



    /**
     * Shared by both static count methods. A call that fails before the body is read returns an
     * empty string. Concurrent calls overwrite each other.
     */
    static String json = null;
    /**
     * Assigned only by the static count methods. The instance methods declare a local response
     * that shadows it.
     */
    static HttpResponse response;
    private Activity activity;
    FeedbackViewDelegates feedbackviewdelegates;
    Context context;

    /**
     * The delegate receives the parsed lists and the completion callback from both instance
     * methods.
     */
    public GraphHelper(FeedbackViewDelegates feedbackviewdelegates) {
        this.feedbackviewdelegates = feedbackviewdelegates;
    }
    /**
     * When the request or read fails, activityDone() still runs, with no list in the extras.
     */
    public void getFeedBackGraphMenuDetails(String uid) {
        // Posts uniqueid to the graph menu endpoint and stores the parsed GraphMenuDetails list
        // under "graphmenudetails" before signalling completion.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.GRAPHMENU);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                1);
        nameValueList.add(new BasicNameValuePair("uniqueid", uid));
        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            String responseStr = EntityUtils.toString(response.getEntity());
            System.out.println("res" + responseStr);
            // When the body is readable, the list is stored before activityDone() so the delegate
            // can read it from there. A body that is not valid menu JSON still yields an empty
            // list, because the parser catches its own errors.
            if (responseStr != null) {
                ArrayList<GraphMenuDetails> feedbackdetails = FeedbackJsonParser
                        .graphmenujsonparser(responseStr, context);
                if (feedbackdetails != null) {
                    feedbackviewdelegates.getExtras()
                            .put("graphmenudetails", feedbackdetails);

                }
                feedbackviewdelegates.activityDone();
            }
        } catch (Exception e) {
            feedbackviewdelegates.activityDone();
        }
    }

    /**
     * Asks the count endpoint about one graph field and returns the body with surrounding
     * whitespace removed, so " 12\n" comes back as "12". The value passes through the static json
     * field on its way out.
     */
    public static String getGraphFieldCount(String menulabel, String uid) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.GRAPHCOUNT);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                2);
        nameValueList.add(new BasicNameValuePair("graph_field", menulabel));
        nameValueList.add(new BasicNameValuePair("uniqueid", uid));
        // Stays null when the request fails, so the log line below prints "response null" even
        // though the method returns an empty string.
        String responseStr = null;
        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            responseStr = EntityUtils.toString(response.getEntity());
            json = responseStr.trim();
            System.out.println("json......." + json);
        } catch (Exception e) {
            json = "";
        }
        System.out.println("response " + responseStr);
        return json;

    }
    /**
     * Same shape as getGraphFieldCount but posts to the no-count endpoint, sending graph_field
     * before uniqueid in the same way.
     */
    public static String getGraphFieldnoCount(String menulabel, String uid){
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.GRAPHNOCOUNT);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                2);
        nameValueList.add(new BasicNameValuePair("graph_field", menulabel));
        nameValueList.add(new BasicNameValuePair("uniqueid", uid));
        String responseStr = null;
        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            responseStr = EntityUtils.toString(response.getEntity());
            json = responseStr.trim();
            System.out.println("json......." + json);
        } catch (Exception e) {
            json = "";
        }
        System.out.println("response " + responseStr);
        return json;
    }

    /**
     * Overload that narrows the graph to one field value. It posts uniqueid, graph_field and
     * values to the rated-customer endpoint and parses the reply as customer objects under dynamic
     * keys.
     */
    public void getFeedBackGraphMenuDetails(String uid, String graphField,
                                            String graphValues) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.RATERCUSTOMERDETAILS);

        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(3);



        nameValueList.add(new BasicNameValuePair("uniqueid", uid));
        nameValueList.add(new BasicNameValuePair("graph_field", graphField));
        nameValueList.add(new BasicNameValuePair("values", graphValues));

        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            String responseStr = EntityUtils.toString(response.getEntity());
            System.out.println("res" + responseStr);
            if (responseStr != null) {
                ArrayList<RatedCustomerDetails> feedbackdetails = FeedbackJsonParser
                        .ratedcustomerdetailsjsonparser(responseStr, context);
                if (feedbackdetails != null) {
                    // Uses the same "graphmenudetails" key as the one-argument overload, so
                    // consumers must expect either GraphMenuDetails or RatedCustomerDetails
                    // elements depending on which call ran.
                    feedbackviewdelegates.getExtras()
                            .put("graphmenudetails", feedbackdetails);

                }
                feedbackviewdelegates.activityDone();
            }
        } catch (Exception e) {
            // A failed request or body read still calls activityDone(), without storing a list.
            feedbackviewdelegates.activityDone();
        }

    }


}
