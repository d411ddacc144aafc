/*
 * Sends account actions to the feedback server as form-encoded HTTP POSTs and pulls one string
 * field out of each JSON reply. The actions are login, password reset, serial-number lookup,
 * clear-data status and dummy-data clearing. Every method returns that string, or null when the
 * request, the body read, the JSON parse or the key lookup fails, with the exception message
 * logged. Only the serial-number lookup talks back to the delegate, which is held in a static
 * field. Each call blocks on network I/O and must run off the Android main thread.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.content.Context;
import android.util.Log;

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

public class LoginHelper {
    /**
     * Static, so constructing any LoginHelper replaces the delegate used by every instance,
     * including one whose SerialNofetching call has not yet reached its status check.
     */
    static FeedbackViewDelegates feedbackviewdelegates;

    public LoginHelper(FeedbackViewDelegates feedbackviewdelegates) {
        LoginHelper.feedbackviewdelegates = feedbackviewdelegates;
    }


    /**
     * Posts login_identity, login_password and uniqueid and returns the reply's Message text. A
     * reply without that key returns null, just as a network failure does.
     */
    public String postData(String username, String password, String uid, Context context) {

        JSONObject jsonObject = null;
        String message = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.LOGIN);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                3);
        nameValueList.add(new BasicNameValuePair("login_identity", username));
        nameValueList.add(new BasicNameValuePair("login_password", password));
        nameValueList.add(new BasicNameValuePair("uniqueid", uid));

        try {

            // UrlEncodedFormEntity encodes the three pairs as an application/x-www-form-urlencoded
            // body in the order they were added.
            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            String responseStr = EntityUtils.toString(response.getEntity());
            // The reply must be a JSON object. A plain-text or array body makes the JSONObject
            // constructor throw, and the method then returns null.
            if (response != null) {

                jsonObject = new JSONObject(responseStr);


                // The key lookup is case-sensitive. This endpoint answers with "Message", while
                // clearDataStatus reads "status".
                message = jsonObject.getString("Message");
            }
        } catch (Exception e) {
            Log.i("Tag", e.getMessage());
        }
        return message;

    }

    /**
     * Sends the email as forgot_password_identity and returns the reply's Message, or null on any
     * failure.
     */
    public String forgotPassword(String email, Context context) {
        JSONObject jsonObject = null;
        String messages = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.FORGOTPASSWORD);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                1);
        nameValueList.add(new BasicNameValuePair("forgot_password_identity", email));

        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            String responseStr = EntityUtils.toString(response.getEntity());
            if (response != null) {

                jsonObject = new JSONObject(responseStr);
                messages = jsonObject.getString("Message");

            }


        } catch (Exception e) {
            Log.i("Tag", e.getMessage());
        }
        return messages;

    }

    /**
     * Returns the "serial no" value for this device id, or null on failure. The key contains a
     * space.
     */
    public String SerialNofetching(String uid, Context context) {


        JSONObject jsonObject = null;
        String serialNo = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.SERIALNO);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                1);
        nameValueList.add(new BasicNameValuePair("uniqueid", uid));

        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            // 409 Conflict aborts the calling activity
            if (response.getStatusLine().getStatusCode() == 409) {

                feedbackviewdelegates.activityAborted();
            }

            Log.i("Tag", response.getStatusLine().toString());

            // activityAborted() does not stop this method. After a 409 the body is still read, and
            // if it holds "serial no" that value is returned.
            String responseStr = EntityUtils.toString(response.getEntity());
            if (response != null) {

                jsonObject = new JSONObject(responseStr);

                serialNo = jsonObject.getString("serial no");


            }


        } catch (Exception e) {
            Log.i("Tag", e.getMessage());
        }
        return serialNo;


    }

    /**
     * Returns the lowercase "status" field from the clear-data status endpoint for this device id,
     * or null on failure.
     */
    public String clearDataStatus(String uid, Context context) {


        JSONObject jsonObject = null;
        String Status = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.CLEARDATA_STATUS);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                1);
        nameValueList.add(new BasicNameValuePair("uniqueid", uid));

        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            String responseStr = EntityUtils.toString(response.getEntity());
            if (response != null) {

                jsonObject = new JSONObject(responseStr);

                Status = jsonObject.getString("status");


            }


        } catch (Exception e) {
            Log.i("Tag", e.getMessage());
        }
        return Status;


    }

    /**
     * Posts the device id to the dummy-data clearing endpoint and returns the reply's Message, or
     * null on failure.
     */
    public String cleardummydataData(String uid, Context context) {

        JSONObject jsonObject = null;
        String messages = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Feedbackconstant.CLEARDUMMYDATA);
        List<NameValuePair> nameValueList = new ArrayList<NameValuePair>(
                1);
        nameValueList.add(new BasicNameValuePair("uniqueid", uid));

        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValueList));
            HttpResponse response = httpclient.execute(httppost);
            Log.i("Tag", response.getStatusLine().toString());

            String responseStr = EntityUtils.toString(response.getEntity());
            if (response != null) {

                jsonObject = new JSONObject(responseStr);
                messages = jsonObject.getString("Message");

            }


        } catch (Exception e) {
            Log.i("Tag", e.getMessage());
        }
        return messages;

    }
}
