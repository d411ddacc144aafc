/*
 * Sends the admin registration form, the unique-id check and the country-code lookup to the server
 * as URL-encoded POSTs, each on a new HttpClient. The calls block, so they must run off the main
 * thread. The two postData overloads return the server's "Message" text, or null when anything
 * fails. sendCountrycode returns nothing useful: it stores the parsed state names in the shared
 * delegate's extras under "statenames" and signals activityDone for the caller to read them.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.content.Context;
import android.util.Log;

import com.cyvavex.dynamicfeedback.AdminRegistrationActivity;
import com.cyvavex.dynamicfeedback.constant.Feedbackconstant;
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

public class AdminRegistrationHelper {

    /**
     * Receives the parsed results and the completion callback; only sendCountrycode uses it.
     */
    FeedbackViewDelegates feedbackviewdelegates;

    public AdminRegistrationHelper(FeedbackViewDelegates feedbackviewdelegates) {

        this.feedbackviewdelegates = feedbackviewdelegates;
    }

    /**
     * Sends all eight fields under the parameter names the registration endpoint reads, and
     * returns the reply's "Message" text. Any network, read, parse or missing-key error is logged
     * and yields null, so callers must treat null as failure.
     */
    public String postData(String name, String email, String username,
                    String password, String phone, String country, String state, String city, Context context) {
        String responses = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.REGISTRATION);

        // Add your data

        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(4);

        nameValueList.add(new BasicNameValuePair("name", name));
        nameValueList.add(new BasicNameValuePair("email", email));
        nameValueList.add(new BasicNameValuePair("username", username));
        nameValueList.add(new BasicNameValuePair("password", password));
        nameValueList.add(new BasicNameValuePair("phone", phone));
        nameValueList.add(new BasicNameValuePair("country", country));
        nameValueList.add(new BasicNameValuePair("state", state));
        nameValueList.add(new BasicNameValuePair("city", city));

        try {
            // Execute HTTP Post Request

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));

            HttpResponse response = httpclient.execute(httppost);

            Log.i("Tag", response.getStatusLine().toString());

            // Reads the whole body into a string before parsing, which consumes the response
            // entity.
            String responseStr = EntityUtils.toString(response.getEntity());

            if (response != null) {

                JSONObject json = new JSONObject(responseStr);

                // getString throws when "Message" is absent; the catch then leaves responses null.
                responses = json.getString("Message");

                Log.i("registration_res",responses);

            }

        } catch (Exception e) {
            Log.i("Tag", e.getMessage());
        }

        return responses;

    }


    //Post Data

    public String postData(String uniqueid, String device_id, Context context) {
        // Sends uniqueid together with device_id to UNIQUEID_CHECK and returns the reply's
        // "Message" text, or null on any error, exactly like the registration overload.
        String responses = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.UNIQUEID_CHECK);

        // Add your data

        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(2);

        nameValueList.add(new BasicNameValuePair("uniqueid", uniqueid));

        nameValueList.add(new BasicNameValuePair("device_id", device_id));

        try {
            // Execute HTTP Post Request

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));

            HttpResponse response = httpclient.execute(httppost);

            Log.i("Tag", response.getStatusLine().toString());

            String responseStr = EntityUtils.toString(response.getEntity());

            if (response != null) {


                JSONObject json = new JSONObject(responseStr);

                responses = json.getString("Message");


            }

        } catch (Exception e) {
            Log.i("Tag", e.getMessage());
        }

        return responses;

    }


    /**
     * Every path returns null; the state names reach the caller only through the delegate. A
     * failed request, or a null or empty body, returns before activityDone, so in those cases the
     * caller gets no completion signal.
     */
    public String sendCountrycode(String countryCode, AdminRegistrationActivity context) {
        String responseStr;
        String responses = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.COUNTRYCODE);
        // Add your data
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(1);

        nameValueList.add(new BasicNameValuePair("CountryCode", countryCode));

        try {
            // Execute HTTP Post Request
            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());
            responseStr = EntityUtils.toString(response.getEntity());
            System.out.println("responseStr" + responseStr);

            // Only a non-empty body goes on to parsing; an empty one ends the call without
            // touching the delegate.
            if (responseStr != null && !responseStr.equalsIgnoreCase("")) {
            } else {
                return responses;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return responses;
        }
        try {
            // The parser turns the reply into a list of state names. activityDone fires even when
            // the list is null, so the receiver must allow "statenames" to be missing.
            ArrayList<String> statenames = FeedbackJsonParser.feedbacklistjsonstates(responseStr, context);

            if (statenames != null) {

                feedbackviewdelegates.getExtras().put("statenames", statenames);

            }
            feedbackviewdelegates.activityDone();


        } catch (Exception e) {
        }
        return responses;


    }


}
