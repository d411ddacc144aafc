/*
 * Shows rated customers as rows of name, phone and e-mail, and starts a phone call to a row's
 * number when that row is tapped. The three text views are cached in a holder stored in the row's
 * tag, so recycled rows skip the findViewById lookups. Before dialing, the tap checks whether the
 * device has telephony, and shows a toast instead if it has none.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavex.dynamicfeedback.R;
import com.cyvavex.dynamicfeedback.model.RatedCustomerDetails;

import java.util.ArrayList;

public class CustomeCustomerlistingAdapter extends BaseAdapter {
    ArrayList<RatedCustomerDetails> data;
    /**
     * Static, so building a new adapter replaces the inflater for every instance.
     */
    private static LayoutInflater inflater = null;
    Activity activity;
    String id;
    Context context;
    /**
     * Holds the phone number of the last tapped row; each tap overwrites it.
     */
    String number;

    public CustomeCustomerlistingAdapter(Context context, ArrayList<RatedCustomerDetails> graphmenudetails) {

        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = graphmenudetails;
        this.context = context;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder viewholder = new ViewHolder();

        // inflate the row once and cache its views in the holder
        if (convertView == null) {
            vi = inflater.inflate(R.layout.activity_listrow, null);
            viewholder.cus_name = (TextView) vi.findViewById(R.id.txtname);
            viewholder.cus_mobile = (TextView) vi.findViewById(R.id.textviewnumber);
            viewholder.cus_email = (TextView) vi.findViewById(R.id.txtmail);
            vi.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) vi.getTag();
        }
        viewholder.cus_name.setText(data.get(position).getCustomer_Name());
        viewholder.cus_mobile.setText(data.get(position).getCustomer_Phone());
        viewholder.cus_email.setText(data.get(position).getCustomer_Email());
        // The listener covers the whole row and is rebuilt on every call, so a recycled row dials
        // the customer now at this position.
        vi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                number = data.get(position).getCustomer_Phone();
                // PHONE_TYPE_NONE means the device has no voice radio, so the call is skipped and
                // only the toast shows.
                if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    Toast.makeText(activity, "Sorry, Call facility not available for the device", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // requires the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // For example, a stored phone of 12345 becomes the URI tel:12345.
                callIntent.setData(Uri.parse("tel:" + number));
                context.startActivity(callIntent);
            }
        });
        return vi;
    }

    static class ViewHolder {
        private TextView cus_email;
        private TextView cus_mobile;
        private TextView cus_name;
    }
}
