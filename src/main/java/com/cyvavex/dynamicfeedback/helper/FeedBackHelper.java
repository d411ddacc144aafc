/*
 * Fetches the feedback form definition and the suggestion list for a unique id, and posts
 * completed feedback as JSON. All requests are blocking URL-encoded POSTs meant for a background
 * thread. The two fetch methods parse the reply with FeedbackJsonParser, store the result in the
 * delegate's extras under "feedback" or "suggdetails", then call activityDone. postingData returns
 * the server's "message" directly. Failures reach the delegate in different ways:
 * getSuggestionList calls activityAborted, while a network error in getFeedBackDetails calls
 * activityDone with no "feedback" entry.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cyvavex.dynamicfeedback.constant.Feedbackconstant;
import com.cyvavex.dynamicfeedback.model.FeedBackDetails;
import com.cyvavex.dynamicfeedback.model.Suggestdetails;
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
import org.json.JSONObject;

public class FeedBackHelper {

    FeedbackViewDelegates feedbackviewdelegates;
    Context context;
    private Activity activity;

    public FeedBackHelper(FeedbackViewDelegates feedbackviewdelegates) {

        this.feedbackviewdelegates = feedbackviewdelegates;
    }

    /**
     * A network or read error still calls activityDone, so the receiver sees completion without a
     * "feedback" entry and must check for it.
     */
    public void getFeedBackDetails(String uid) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.FEEDBACKCREATION);

        // Add your data
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(1);

        nameValueList.add(new BasicNameValuePair("uniqueid", uid));
        String responseStr;

        try {
            // Execute HTTP Post Request
            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));

            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());
            responseStr = EntityUtils.toString(response.getEntity());

            System.out.println("res" + responseStr);
            // A null body ends the call with no delegate callback; an empty body still goes to the
            // parser.
            if (responseStr != null) {

            } else return;

        } catch (Exception e) {
            feedbackviewdelegates.activityDone();
            return;
        }
        try {
            ArrayList<FeedBackDetails> feedbackdetails = FeedbackJsonParser.feedbacklistjson(responseStr, context);

            if (feedbackdetails != null) {

                feedbackviewdelegates.getExtras().put("feedback", feedbackdetails);

            }
            feedbackviewdelegates.activityDone();
        } catch (Exception e) {
        }

    }


    /**
     * Sends the prepared feedback JSON under "jsonpost" along with the unique id. Returns the
     * reply's "message" field, or null on any network, parse or missing-key failure.
     */
    public String postingData(String uid, String json) {
        String responseStr;

        String message = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.POSTINGDATA);

        // Add your data
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(2);

        nameValueList.add(new BasicNameValuePair("jsonpost", json));

        nameValueList.add(new BasicNameValuePair("uniqueid", uid));

        try {
            // Execute HTTP Post Request
            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));

            HttpResponse response = httpclient.execute(httppost);

            Log.i("Tag", response.getStatusLine().toString());

            responseStr = EntityUtils.toString(response.getEntity());

            System.out.println("res" + responseStr);
            if (responseStr != null) {

                JSONObject json1 = new JSONObject(responseStr);

                // This reads the lowercase key "message", whereas the registration calls read
                // "Message".
                message = json1.getString("message");


            } else return null;

        } catch (Exception e) {
            return message;
        }

        return message;
    }


    /**
     * Here every failure, including an empty body or an exception from the parser, ends in
     * activityAborted. activityDone therefore means that both the fetch and the parse ran.
     */
    public void getSuggestionList(String uid) {
        String responseStr;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.SUGGESTION);

        // Add your data
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(1);

        nameValueList.add(new BasicNameValuePair("uniqueid", uid));


        try {
            // Execute HTTP Post Request
            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));

            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());
            responseStr = EntityUtils.toString(response.getEntity());

            System.out.println("response" + responseStr);
            if (responseStr != null && !responseStr.equalsIgnoreCase("")) {

            } else {
                feedbackviewdelegates.activityAborted();
                return;
            }


        } catch (Exception e) {
            feedbackviewdelegates.activityAborted();
            return;
        }

        try {
            // A null result still counts as done, which leaves "suggdetails" unset in the extras.
            ArrayList<Suggestdetails> suggdetails = FeedbackJsonParser.suggestdetails(responseStr);
            if (suggdetails != null) {
                feedbackviewdelegates.getExtras().put("suggdetails", suggdetails);
            }
            feedbackviewdelegates.activityDone();

        } catch (Exception e) {
            feedbackviewdelegates.activityAborted();
        }
    }
}
