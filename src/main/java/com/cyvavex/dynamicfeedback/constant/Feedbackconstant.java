/*
 * Holds the server endpoints that the helpers post to. Each URL is WEBURL with a path under
 * "/welcome/" appended, built once when the class initialises. The feedback.weburl system property
 * must therefore be set before the class is first used. Reassigning WEBURL later does not change
 * the URLs already built.
 */
package com.cyvavex.dynamicfeedback.constant;

/**
 * Used to place all the constant variable like URL etc
 */
public class Feedbackconstant {

     /**
      * Uses the built-in default host when the feedback.weburl system property is absent.
      */
     public static String WEBURL = System.getProperty("feedback.weburl", "https://app-server.example");


        // registration url
    public static String REGISTRATION = WEBURL + "/welcome/admin_registration";


    // login url

    public static String LOGIN = WEBURL + "/welcome/login_check";


    // unique id check url
    public static String UNIQUEID_CHECK = WEBURL + "/welcome/uniqueid_check";

    //forgot password

    public static String FORGOTPASSWORD = WEBURL + "/welcome/forgotten_password";
    // feed back url

    public static String FEEDBACKCREATION = WEBURL + "/welcome/form_creation";

    // feedback posting url

    public static String POSTINGDATA = WEBURL + "/welcome/form_insertion";


    //serial no url

    public static String SERIALNO = WEBURL + "/welcome/serial_no";

    //get graph menu url

    public static String GRAPHMENU = WEBURL + "/welcome/get_graph";

    // graph count url


    public static String GRAPHCOUNT = WEBURL + "/welcome/form_graph_count";


    // fetching rated customers details url

    public static String RATERCUSTOMERDETAILS = WEBURL + "/welcome/form_graph_details";

    // to get the total number of feedback url

    public static String GRAPHNOCOUNT = WEBURL + "/welcome/graph_user_total_count";


    // states for a country code url

    public static String COUNTRYCODE = WEBURL + "/welcome/get_states";

    //getting the data clearence status

    public static String CLEARDATA_STATUS = WEBURL + "/welcome/get_button_status";


    // dummy data clearance url

    public static String CLEARDUMMYDATA = WEBURL + "/welcome/clear_data";

    // suggestion list urls

    public static String SUGGESTION = WEBURL + "/welcome/get_full_data";


}
