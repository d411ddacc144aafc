/*
 * Feeds a ListView from a list of Suggestdetails, one row per entry. getView inflates
 * activity_suggestionrow when no row is given and keeps its three TextViews in a ViewHolder tag. A
 * reused row has its cached views filled from the entry at that position.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavex.dynamicfeedback.model.Suggestdetails;

import java.util.ArrayList;

/**
 * SuggestionActivity's list adapter: a row per suggestion with the name, contact and suggestion.
 */
public class CustomSuggestionActivity extends BaseAdapter {
    /**
     * Kept as passed, with no copy, so getCount tracks changes made to the caller's list.
     */
    ArrayList<Suggestdetails> data;
    private static LayoutInflater inflater = null;
    Activity activity;

    public CustomSuggestionActivity(Context context, ArrayList<Suggestdetails> suggestdetails) {

        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = suggestdetails;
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
            vi = inflater.inflate(R.layout.activity_suggestionrow, null);
            viewholder.sugg_name = (TextView) vi.findViewById(R.id.txtname);
            viewholder.sugg_contact = (TextView) vi.findViewById(R.id.textviewnumber);
            viewholder.sugg_suggestion = (TextView) vi.findViewById(R.id.txtsuggestion);
            vi.setTag(viewholder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups happen only
            // once per row view.
            viewholder = (ViewHolder) vi.getTag();
        }
        // position must lie within data, or get throws IndexOutOfBoundsException.
        viewholder.sugg_name.setText(data.get(position).getName());
        viewholder.sugg_contact.setText(data.get(position).getContact());
        viewholder.sugg_suggestion.setText(data.get(position).getSuggestion());
        return vi;
    }

    static class ViewHolder {
        private TextView sugg_name;
        private TextView sugg_contact;
        private TextView sugg_suggestion;
    }
}
