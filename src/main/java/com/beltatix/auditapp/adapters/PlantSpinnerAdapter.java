/*
 * Feeds a spinner with Plant entries, showing each plant's name in a row from
 * spinner_items_layout. The same row is used for both the closed spinner and its drop-down,
 * because getView and getDropDownView both delegate to getCustomView.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getlistofdepartment.Plant;

import java.util.ArrayList;

public class PlantSpinnerAdapter extends ArrayAdapter<Plant> {

    private Context context;
    private LayoutInflater inflater;

    public PlantSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Plant> values) {
        super(context, textViewResourceId, values);
        this.context = context;

    }

    /**
     * Inflates a new row on every call, leaving convertView unused. The name is read through
     * getItem, so the list passed to the constructor must not hold null entries at shown
     * positions.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row_layout = inflater.inflate(R.layout.spinner_items_layout, parent, false);

        TextView textView = (TextView) row_layout.findViewById(R.id.dept_name);
        textView.setText(getItem(position).getPlantName());

        return row_layout;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
