/*
 * Binds each ApplicationInfoToShow in the list to a row inflated from item_app, filling its icon,
 * name and checkbox from the item. Rows that the ListView hands back are reused instead of being
 * inflated again.
 */
package com.bridaren.callerannouncer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridaren.callerannouncer.R;
import com.bridaren.callerannouncer.datamodel.ApplicationInfoToShow;

import java.util.ArrayList;

/**
 * Shows one row per app: its icon, its name and whether it is selected.
 */
public class ApplicationAdapter extends ArrayAdapter<ApplicationInfoToShow> {

    public ApplicationAdapter(Context context, int resource, ArrayList<ApplicationInfoToShow> apps) {
        super(context, resource, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the item_app views, so only a null convertView needs
        // inflating. attachToRoot is false because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
        }
        ApplicationInfoToShow info = getItem(position);
        ((ImageView) convertView.findViewById(R.id.item_app_icon)).setImageDrawable(info.getIcon());
        ((TextView) convertView.findViewById(R.id.item_app_name)).setText(info.getName());
        ((CheckBox) convertView.findViewById(R.id.item_app_selected)).setChecked(info.isSelected());
        return convertView;
    }
}
