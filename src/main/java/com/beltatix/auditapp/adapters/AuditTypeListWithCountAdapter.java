/*
 * Lists audit types with a report count for one of two data sets chosen at construction: initial
 * audits when the first constructor is given true, and completed audits otherwise. isFromInitial
 * decides which list onBindViewHolder and getItemCount read. A tap anywhere on a row sends its
 * position to the OnItemClickListener.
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
import com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise.ResultList;

import java.util.ArrayList;
import java.util.List;

public class AuditTypeListWithCountAdapter extends RecyclerView.Adapter<AuditTypeListWithCountAdapter.ViewHolder> {
    private List<ResultList> completedAuditTypeList;
    private List<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.ResultList> initialAuditTypeList;
    private Context context;
    private OnItemClickListener mItemClickListener;
    /**
     * Set only by the first constructor; the second leaves it false, so that adapter reads
     * completedAuditTypeList.
     */
    private boolean isFromInitial;


    public AuditTypeListWithCountAdapter(Context context, List<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.ResultList> initialAuditTypeList, boolean isFromInitital) {
        this.context = context;
        this.initialAuditTypeList = initialAuditTypeList;
        this.isFromInitial = isFromInitital;

    }

    public AuditTypeListWithCountAdapter(Context context, List<ResultList> completedAuditTypeList) {
        this.context = context;
        this.completedAuditTypeList = completedAuditTypeList;

    }


    @Override
    public AuditTypeListWithCountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dept_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuditTypeListWithCountAdapter.ViewHolder holder, final int position) {

        // Items in both lists expose the same audit type and count getters, so one row layout
        // serves either mode.
        if (isFromInitial) {
            holder.textViewDeptName.setText(initialAuditTypeList.get(position).getAudittype());
            holder.textViewAuditCount.setText(initialAuditTypeList.get(position).getAuditReportCount());
        } else {
            holder.textViewDeptName.setText(completedAuditTypeList.get(position).getAudittype());
            holder.textViewAuditCount.setText(completedAuditTypeList.get(position).getAuditReportCount());
        }

        // The listener is read from the field when the row is tapped and is not null-checked, so
        // it must be set through SetOnItemClickListener before then.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must branch on the same flag as onBindViewHolder so the count matches the list being
        // indexed.
        if (isFromInitial) {
            return initialAuditTypeList.size();
        } else {
            return completedAuditTypeList.size();
        }
    }

    /**
     * Replaces only the initial list, which is shown only when isFromInitial is true; no notify is
     * sent, so the caller must refresh the rows.
     */
    public void updateInitialData(ArrayList<com.beltatix.auditapp.models.output.getinitialauditlistdeptwise.ResultList> list) {
        this.initialAuditTypeList = list;
    }

    /**
     * Same as updateInitialData for the completed list, which is shown only when isFromInitial is
     * false.
     */
    public void updateCompletedData(ArrayList<ResultList> list) {
        this.completedAuditTypeList = list;
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewDeptName, textViewAuditCount;
        LinearLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            textViewDeptName = itemView.findViewById(R.id.item_name);
            textViewAuditCount = itemView.findViewById(R.id.audit_count);
            // The whole row layout, used as the tap target.
            itemLayout = itemView.findViewById(R.id.dept_layout);


        }
    }

}
