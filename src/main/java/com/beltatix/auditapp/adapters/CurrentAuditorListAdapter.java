/*
 * Shows the current audit list as section headers (item type 0) and audit rows (item type 1) with
 * name, date and a status label. On self-audit lists the status label is hidden; otherwise it
 * reads "Drafted" or "Completed" from the row's draft flag. Tapping anywhere on an audit row
 * passes its position to the listener, and updateData swaps the list without notifying the
 * RecyclerView.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getauditlist.DisplayData;

import java.util.ArrayList;

public class CurrentAuditorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<DisplayData> displayData;
    private OnItemClickListener mItemClickListener;
    /**
     * Fixed at construction; decides for every audit row whether the status label is shown.
     */
    private boolean isFromSelfAudit;


    public CurrentAuditorListAdapter(Context context, ArrayList<DisplayData> displayData,boolean isFromSelfAudit) {
        this.context = context;
        this.displayData = displayData;
        this.isFromSelfAudit=isFromSelfAudit;

    }

    /**
     * The model's item type is the view type: 0 gives a header, 1 an audit row, and any other
     * value gets no holder.
     */
    @Override
    public int getItemViewType(int position) {
        return displayData.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                View headerLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_layout, parent, false);
                viewHolder = new HeaderViewHolder(headerLayout);
                break;
            case 1:
                View dashboardItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.auditor_dashboard_item_layout, parent, false);
                viewHolder = new ItemViewHolder(dashboardItemLayout);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.headerTV.setText(displayData.get(position).getHeader());
                break;

            case 1:
                ItemViewHolder itemViewHolder =(ItemViewHolder)holder;
                itemViewHolder.itemTV.setText(displayData.get(position).getHeader());
                itemViewHolder.auditDateTV.setText(displayData.get(position).getAuditdate());
                // The label is only ever hidden here and never shown again, which holds because
                // the flag cannot change after construction.
                if(isFromSelfAudit) {
                    itemViewHolder.statusTV.setVisibility(View.GONE);
                }
                else {
                        // The draft flag is text compared case-insensitively with "true": "TRUE"
                        // shows Drafted, while "false" or any other text shows Completed.
                        if (displayData.get(position).getIsDraft().equalsIgnoreCase("true")) {
                            itemViewHolder.statusTV.setText("Drafted");
                        } else {
                            itemViewHolder.statusTV.setText("Completed");

                        }
                }
                // The whole row layout is the tap target, and each bind replaces its listener so
                // the current position is reported.
                itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(position);
                    }
                });


                break;

        }

    }

    @Override
    public int getItemCount() {
        return displayData.size();
    }

    /**
     * Positions sent to the listener afterwards index the new list; rows redraw only after a
     * notify call.
     */
    public void updateData(ArrayList<DisplayData> displayData) {
        this.displayData = displayData;

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTV;
        HeaderViewHolder(View view) {
            super(view);
            headerTV = view.findViewById(R.id.header_name_tv);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemTV,auditDateTV;
        TextView statusTV;
        LinearLayout itemLayout;
        ItemViewHolder(View view) {
            super(view);
            itemTV = view.findViewById(R.id.item_name_tv);
            statusTV = view.findViewById(R.id.status_tv);
            itemLayout=view.findViewById(R.id.main_layout);
            auditDateTV=view.findViewById(R.id.txt_audit_date);

        }
    }

    /**
     * position indexes displayData, header rows included.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Needs to be set before an audit row is tapped, since the click handler calls it directly.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
