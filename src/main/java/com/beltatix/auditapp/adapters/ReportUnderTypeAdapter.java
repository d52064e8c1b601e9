/*
 * Lists a department's audit reports in one of two modes, chosen by the constructor. The
 * three-argument form holds initial audits and shows each one's name and date. The two-argument
 * form holds completed audits and also shows counts of parameters, compliances and
 * non-compliances. isFromInitial decides which list onBindViewHolder and getItemCount read, and
 * the other list stays null. Tapping a row's layout reports its position through
 * OnItemClickListener, which must be set first.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise.AuditName;

import java.util.List;

public class ReportUnderTypeAdapter extends RecyclerView.Adapter<ReportUnderTypeAdapter.ViewHolder> {

    private List<AuditName> completedAuditReportList;
    private List<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.AuditName> initialAuditReportList;
    private Context context;
    /**
     * Defaults to false, so the completed-audit constructor selects the completed list without
     * assigning this field.
     */
    private boolean isFromInitial;

    private OnItemClickListener mItemClickListener;

    /**
     * Meant to be called with isFromInitial true. The position reported on a tap then indexes
     * initialAuditReportList.
     */
    public ReportUnderTypeAdapter(Context context, List<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.AuditName> initialAuditReportList, boolean isFromInitial) {
        this.context = context;
        this.initialAuditReportList = initialAuditReportList;
        this.isFromInitial = isFromInitial;
    }

    public ReportUnderTypeAdapter(Context context, List<AuditName> completedAuditReportList) {
        this.context = context;
        this.completedAuditReportList = completedAuditReportList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auditor_dashboard_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (isFromInitial) {
            holder.itemTV.setText(initialAuditReportList.get(position).getName());
            holder.auditDateTV.setText(initialAuditReportList.get(position).getAuditdate());
        } else {
            // The three count views are made visible only in this branch. In initial mode they
            // stay as the layout inflates them.
            holder.totalSubheaders.setVisibility(View.VISIBLE);
            holder.totalCompliances.setVisibility(View.VISIBLE);
            holder.totalNonCompliances.setVisibility(View.VISIBLE);
            holder.itemTV.setText(completedAuditReportList.get(position).getName());
            holder.auditDateTV.setText(completedAuditReportList.get(position).getAuditdate());

            // Each label is the fixed prefix followed by the raw getter value. For example, a
            // report with 12 parameters reads "No. of Parameter: 12".
            holder.totalSubheaders.setText("No. of Parameter: " + completedAuditReportList.get(position).getTotalSubheaders());
            holder.totalCompliances.setText("No. of Compliance: " + completedAuditReportList.get(position).getTotalCompliances());
            holder.totalNonCompliances.setText("No. of Non Compliance: " + completedAuditReportList.get(position).getTotalNonCompliances());

        }
        // The listener goes on the whole row layout and passes the bound position. The owner must
        // read it from the same list the mode selects.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The size comes from whichever list the mode selects, matching the branch taken in
        // onBindViewHolder.
        if (isFromInitial) {
            return initialAuditReportList.size();
        } else
            return completedAuditReportList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTV;
        TextView statusTV;
        LinearLayout itemLayout;
        TextView auditDateTV;
        TextView totalSubheaders;
        TextView totalCompliances;
        TextView totalNonCompliances;

        ViewHolder(View view) {
            super(view);
            itemTV = view.findViewById(R.id.item_name_tv);
            statusTV = view.findViewById(R.id.status_tv);
            itemLayout = view.findViewById(R.id.main_layout);
            auditDateTV = view.findViewById(R.id.txt_audit_date);
            totalSubheaders = view.findViewById(R.id.txt_total_subheaders);
            totalCompliances = view.findViewById(R.id.txt_total_compliances);
            totalNonCompliances = view.findViewById(R.id.txt_total_non_compliances);
            // auditor_dashboard_item_layout also serves OthersAuditReportAdapter, where status_tv
            // shows "Edit". Here it is hidden when each holder is created, so no row of this
            // adapter shows it.
            statusTV.setVisibility(View.GONE);
        }

    }
}
