/*
 * Fills a list view with one button per graph menu entry, each labelled with that entry's menu
 * name. Tapping a button opens GraphActivity and passes the entry's name as "menulabel" and its
 * values as "fields". Rows are recycled through a ViewHolder kept in the view's tag, and getView
 * resets both the label and the click listener every time.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cyvavex.dynamicfeedback.GraphActivity;
import com.cyvavex.dynamicfeedback.R;
import com.cyvavex.dynamicfeedback.model.GraphMenuDetails;

import java.util.ArrayList;

public class CustomGraphMennuAdapter extends BaseAdapter{
    ArrayList<GraphMenuDetails> data;
    /**
     * Static, so building a new adapter replaces the inflater for every instance.
     */
    private static LayoutInflater inflater = null;
    Activity activity;
    String id;

    public CustomGraphMennuAdapter(Context context, ArrayList<GraphMenuDetails> graphmenudetails) {

        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = graphmenudetails;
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

        // Row ids are plain positions, so an id follows its place in the list, not the entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder viewholder = new ViewHolder();
        // A new row is inflated and its button cached in the tag; a recycled row takes the cached
        // holder instead, and the holder created above is dropped.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.adapter_graphmenu, null);
            viewholder.btnGraphMenu = (Button) vi.findViewById(R.id.buttonGraphMenu);
            vi.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) vi.getTag();
        }
        viewholder.btnGraphMenu.setText(data.get(position).getGraph_menu());
        // Setting a new listener on every call ties a recycled button to the entry now at this
        // position, not the one it showed first.
        viewholder.btnGraphMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, GraphActivity.class);
                i.putExtra("menulabel", data.get(position).getGraph_menu());
                i.putExtra("fields", data.get(position).getGraph_values());
                activity.startActivity(i);

            }
        });
        return vi;
    }

    static class ViewHolder {
        private Button btnGraphMenu;
    }
}
