/*
 * Feeds a spinner with departments, showing each department's name in both the closed spinner and
 * its drop-down list. getView and getDropDownView both go through getCustomView, so the layout
 * resource given to the constructor is not what is drawn.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getlistofdepartment.ResultList;

import java.util.ArrayList;

public class DepartmentSpinnerAdapter extends ArrayAdapter<ResultList> {

    private LayoutInflater inflater;
    private Context context;

    public DepartmentSpinnerAdapter(@NonNull Context context, int resource, ArrayList<ResultList> arrayList) {
        super(context, resource, arrayList);
        this.context = context;
    }

    /**
     * Inflates a new spinner_items_layout view on every call and fills it from getItem;
     * convertView is not read.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // The inflater comes from the context passed to the constructor.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.spinner_items_layout, parent, false);

        // Get the department details
        ResultList department = getItem(position);

        // Assign the details to the views
        TextView departmentNameTV = view.findViewById(R.id.dept_name);
        departmentNameTV.setText(department.getDepartmentName());

        return view;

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
