/*
 * Shows a mixed list of header and item rows for DisplayData entries in a RecyclerView.
 * getItemViewType passes each entry's getItemType straight through, onCreateViewHolder inflates
 * the header or item layout for that value, and onBindViewHolder fills the matching holder with
 * the entry's getHeader text. Item rows that are neither fixed nor started also show an "Edit"
 * label. Taps on that label or on the item text are forwarded by position to the
 * OnItemClickListener given to SetOnItemClickListener, so that listener has to be set before the
 * first tap.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getassignedtemplates.DisplayData;

import java.util.ArrayList;

public class selfAuditReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DisplayData> selfAuditList;
    private OnItemClickListener mItemClickListener;
    Context context;
    int listType;

    /**
     * Get the View type for each item: 0 for a header row, 1 for an item row
     */
    @Override
    public int getItemViewType(int position) {
        // Only 0 and 1 get a view holder in onCreateViewHolder, so every entry's item type has to
        // be one of those two values.
        return selfAuditList.get(position).getItemType();
    }

    /**
     * @param context
     * @param auditList
     */
    public selfAuditReportAdapter(Context context, ArrayList<DisplayData> auditList) {
        this.context = context;
        // The list is stored by reference, not copied, so changes the caller makes to it show up
        // here once the RecyclerView is told to refresh.
        this.selfAuditList = auditList;
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:// header row
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_layout, parent, false);
                return new HeaderViewHolder(view);
            case 1:// item row
                View newview = LayoutInflater.from(parent.getContext()).inflate(R.layout.auditor_dashboard_item_layout, parent, false);
                return new ItemViewHolder(newview);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.headerTV.setText(selfAuditList.get(position).getHeader());
                break;
            case 1:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.itemTV.setText(selfAuditList.get(position).getHeader());

                // Worked case: an entry with isfixed false and isStarted false gets "Edit" and a
                // click handler, while one with either flag true gets a blank label and no
                // listener. Clearing both matters because a recycled holder keeps the text and
                // listener its previous row left on it.
                if (!selfAuditList.get(position).isIsfixed() && !selfAuditList.get(position).isIsStarted()) {
                    itemViewHolder.statusTV.setText("Edit");
                    itemViewHolder.statusTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the value captured when the row was bound, so the
                            // callback receives the index the row had at its last bind.
                            mItemClickListener.onEditClick(position);
                        }
                    });
                } else {
                    itemViewHolder.statusTV.setText("");
                    itemViewHolder.statusTV.setOnClickListener(null);
                }

                // The item text is clickable on every item row, whatever its fixed or started
                // flags are.
                itemViewHolder.itemTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(position);
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        return selfAuditList.size();
    }

    /**
     * Replaces the backing list
     *
     * @param selfAuditList
     */
    public void updateData(ArrayList<DisplayData> selfAuditList) {
        // Only the field is swapped and the RecyclerView is not notified here, so the caller needs
        // to trigger a refresh for the new rows to appear.
        this.selfAuditList = selfAuditList;
    }


    public void SetOnItemClickListener(final selfAuditReportAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Both callbacks receive the row position; onEditClick fires only from the "Edit" label and
     * onItemClick only from the item text.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onEditClick(int position);
    }

    /**
     * View holder for header rows
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTV;

        HeaderViewHolder(View view) {
            super(view);
            headerTV = view.findViewById(R.id.header_name_tv);
        }
    }

    /**
     * View holder for item rows
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemTV;
        TextView statusTV;
        RelativeLayout itemLayout;

        ItemViewHolder(View view) {
            super(view);
            itemTV = view.findViewById(R.id.item_name_tv);
            statusTV = view.findViewById(R.id.status_tv);
            itemLayout = view.findViewById(R.id.main_layout);
        }

    }
}
