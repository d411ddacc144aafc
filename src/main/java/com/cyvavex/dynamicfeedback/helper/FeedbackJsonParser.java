/*
 * Turns JSON response bodies into lists of feedback-form fields, graph menu entries, rated
 * customers, state names and suggestions. Each static method builds its own list, parses the text
 * with org.json, and appends one model object per matching JSON object in document order. A
 * JSONException at any point stops parsing, and the list is returned with whatever was added
 * before the failure, so callers get an empty or partial list rather than null or an exception.
 * The first three methods expect a top-level object holding a "nodes" array, while the states and
 * suggestions methods expect a bare top-level array.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.content.Context;

import com.cyvavex.dynamicfeedback.model.FeedBackDetails;
import com.cyvavex.dynamicfeedback.model.GraphMenuDetails;
import com.cyvavex.dynamicfeedback.model.RatedCustomerDetails;
import com.cyvavex.dynamicfeedback.model.Suggestdetails;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackJsonParser {


    /**
     * Walks nodes[i].node[j] and maps each inner object's fieldtype, field_values, labels and
     * heading_position strings onto a FeedBackDetails. For
     * {"nodes":[{"node":[{..},{..}]},{"node":[null]}]} the result has two entries, because the
     * second inner array starts with null.
     */
    public static ArrayList<FeedBackDetails> feedbacklistjson(String responseStr, Context context) {
        ArrayList<FeedBackDetails> feedbacker = new ArrayList<FeedBackDetails>();

        try {
            JSONObject jsonobject = new JSONObject(responseStr);

            // getJSONArray throws JSONException when "nodes" is absent or not an array, which
            // sends control to the catch and returns the still-empty list.
            JSONArray jsonarray = jsonobject.getJSONArray("nodes");

            if (jsonarray != null) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject_node = jsonarray.getJSONObject(i);
                    JSONArray jsonarr_node = jsonobject_node.getJSONArray("node");

                    // isNull(0) is true for an empty array or a leading JSON null, and then the
                    // whole inner array is skipped, including any objects after that null.
                    if (!jsonarr_node.isNull(0))
                        for (int j = 0; j < jsonarr_node.length(); j++) {

                            FeedBackDetails feedback = new FeedBackDetails();
                            // An entry that is not an object throws here, ending parsing for all
                            // later nodes while keeping the entries already added.
                            JSONObject jsonobject_subnode = jsonarr_node.getJSONObject(j);
                            String field = jsonobject_subnode.getString("fieldtype");
                            String values = jsonobject_subnode.getString("field_values");
                            String label = jsonobject_subnode.getString("labels");
                            String position = jsonobject_subnode.getString("heading_position");
                            feedback.setField(field);
                            feedback.setLabel(label);
                            feedback.setValues(values);
                            feedback.setPostion(position);

                            feedbacker.add(feedback);

                        }
                }


                return feedbacker;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return feedbacker;
    }

    /**
     * Same two-level walk as feedbacklistjson, but each inner object supplies graph_field as the
     * menu label and "valuess", spelled with a doubled s, as the values.
     */
    public static ArrayList<GraphMenuDetails> graphmenujsonparser(String responseStr,
                                                                  Context context) {
        ArrayList<GraphMenuDetails> feedbacker = new ArrayList<GraphMenuDetails>();

        try {
            JSONObject jsonobject = new JSONObject(responseStr);
            JSONArray jsonarray = jsonobject.getJSONArray("nodes");

            if (jsonarray != null) {

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject_node = jsonarray.getJSONObject(i);
                    JSONArray jsonarr_node = jsonobject_node.getJSONArray("node");

                    if (!jsonarr_node.isNull(0))
                        for (int j = 0; j < jsonarr_node.length(); j++) {

                            GraphMenuDetails graphmenu = new GraphMenuDetails();
                            JSONObject jsonobject_subnode = jsonarr_node.getJSONObject(j);
                            String menulabel = jsonobject_subnode.getString("graph_field");
                            String graph_values = jsonobject_subnode.getString("valuess");
                            graphmenu.setGraph_menu(menulabel);
                            graphmenu.setGraph_values(graph_values);

                            feedbacker.add(graphmenu);
                        }
                }


                return feedbacker;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return feedbacker;

    }

    /**
     * Here each nodes element is an object whose keys are arbitrary, and every key's value must
     * itself be an object with Name, Contact Number and Email. For {"nodes":[{"a":{..},"b":{..}}]}
     * two customers are produced, one per key.
     */
    public static ArrayList<RatedCustomerDetails> ratedcustomerdetailsjsonparser(String responseStr, Context context) {
        ArrayList<RatedCustomerDetails> customerdetails = new ArrayList<RatedCustomerDetails>();


        try {
            JSONObject jsonobject = new JSONObject(responseStr);



            JSONArray jsonarray = jsonobject.getJSONArray("nodes");

            if (jsonarray!=null){

                for (int i = 0; i < jsonarray.length(); i++) {


                    JSONObject jsonobject_node = jsonarray.getJSONObject(i);

                    // Each node holds customer entries under dynamic keys
                    Iterator<String> keys = jsonobject_node.keys();
                    while(keys.hasNext()) {
                        String currentDynamicKey = keys.next();


                        // A value that is not an object throws and ends parsing, leaving only the
                        // customers collected before it.
                        JSONObject jsonarr_node = jsonobject_node.getJSONObject(currentDynamicKey);
                        RatedCustomerDetails Cus_list = new RatedCustomerDetails();
                        String cus_name= jsonarr_node.getString("Name");
                        String cus_phone= jsonarr_node.getString("Contact Number");
                        String cus_email= jsonarr_node.getString("Email");
                        Cus_list.setCustomer_Name(cus_name);
                        Cus_list.setCustomer_Phone(cus_phone);
                        Cus_list.setCustomer_Email(cus_email);

                        customerdetails.add(Cus_list);
                    }}
                return customerdetails;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return customerdetails;

    }

    /**
     * Expects a bare JSON array of objects and collects each one's "name" string, printing every
     * name to standard output as it goes.
     */
    public static ArrayList<String> feedbacklistjsonstates(
            String response, Context context) {
        ArrayList<String> StateName = new ArrayList<String>();

        try {
            JSONArray jsonarray = new JSONArray(response);

            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String name = jsonobject.getString("name");
                System.out.println(name);
                StateName.add(name);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return StateName;
    }

    /**
     * Expects a bare JSON array in which each object carries Name, Contact Number and Suggestion.
     * The first object missing one of these stops the loop, and the suggestions read before it are
     * kept.
     */
    public static ArrayList<Suggestdetails> suggestdetails(String responseStr) {
        ArrayList<Suggestdetails> suggest = new ArrayList<Suggestdetails>();


        try {
            JSONArray jsonarray = new JSONArray(responseStr);



            for (int i = 0; i < jsonarray.length(); i++) {

                Suggestdetails sugge = new Suggestdetails();
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                String name= jsonobject.getString("Name");
                String contact= jsonobject.getString("Contact Number");
                String sugg= jsonobject.getString("Suggestion");
                sugge.setName(name);
                sugge.setContact(contact);
                sugge.setSuggestion(sugg);

                suggest.add(sugge);

            }
        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        return suggest;

    }
}
