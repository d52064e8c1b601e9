/*
 * Lists audit names on the admin dashboard in one of two modes fixed at construction: unfiltered
 * rows from CurrentAuditReportsResponse results, or filtered rows from AuditName items. isFiltered
 * picks which list getItemCount and onBindViewHolder read. A tap on a name hands its row model to
 * the OnItemSelectedListener set through setOnClickListener.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.listeners.OnItemSelectedListener;
import com.beltatix.auditapp.models.output.CurrentAuditReportsResponse;
import com.beltatix.auditapp.models.output.getauditlistbyfilter.AuditName;

import java.util.ArrayList;
import java.util.List;

public class AdminDashboardAdapter extends RecyclerView.Adapter<AdminDashboardAdapter.ViewHolder> {

    private List<CurrentAuditReportsResponse.Result> resultList;
    private ArrayList<AuditName> filteredList;
    private Context context;
    /**
     * False unless the second constructor passes true; the first constructor leaves it false and
     * fills only resultList.
     */
    private boolean isFiltered;
    private OnItemSelectedListener listener;


    public AdminDashboardAdapter(Context context, List<CurrentAuditReportsResponse.Result> resultList) {
        this.context = context;
        this.resultList = resultList;

    }

    public AdminDashboardAdapter(Context context, ArrayList<AuditName> filteredList, boolean isFiltered) {
        this.context = context;
        this.filteredList = filteredList;
        this.isFiltered = isFiltered;

    }

    @Override
    public AdminDashboardAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_dahboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (isFiltered) {
            AuditName model = filteredList.get(position);
            holder.textViewAuditName.setText(model.getName());
            // The model is stored on the view so the click handler reads back the item bound to
            // this exact view.
            holder.textViewAuditName.setTag(model);

            holder.textViewAuditName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuditName model = (AuditName) v.getTag();

                    // Taps made before a listener is set are ignored.
                    if (listener != null) {

                        listener.onItemSelected(position, model);
                    }


                }
            });
        } else {
            // Unfiltered mode shows the audit name of each report result.
            CurrentAuditReportsResponse.Result model = resultList.get(position);
            holder.textViewAuditName.setText(model.getAuditName());
            holder.textViewAuditName.setTag(model);

            holder.textViewAuditName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CurrentAuditReportsResponse.Result model = (CurrentAuditReportsResponse.Result) v.getTag();

                    if (listener != null) {

                        listener.onItemSelected(position, model);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Must match the list onBindViewHolder indexes, so both branch on the same flag.
        if (isFiltered)
            return filteredList.size();
        else
            return resultList.size();
    }

    /**
     * Stores the selection listener used by both row modes; clicks read this field when they
     * happen, so it may be set after the adapter is attached.
     */
    public void setOnClickListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textViewAuditName;

        ViewHolder(View itemView) {
            super(itemView);
            textViewAuditName = itemView.findViewById(R.id.tv_audit_title);

        }
    }
}
