/*
 * Shows a mixed list of header rows and template rows, where each DisplayData item's type chooses
 * the row layout: 0 for a header, 1 for an item. Item rows report taps on the name through
 * onItemClick. Only for items not marked fixed, they also report taps on an Edit label through
 * onEditClick. The data list can be replaced with updateData, and the click listener comes from
 * SetOnItemClickListener.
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
import com.beltatix.auditapp.models.output.getassignedtemplates.DisplayData;

import java.util.ArrayList;

public class AssignedTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<DisplayData> displayData;
    private OnItemClickListener mItemClickListener;

    public AssignedTemplateAdapter(Context context, ArrayList<DisplayData> displayData) {
        this.context = context;
        this.displayData = displayData;

    }


    @Override
    public int getItemViewType(int position) {
        // RecyclerView passes this value to onCreateViewHolder, so getItemType must return 0 or 1
        // for a row to get a holder.
        return displayData.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Header row
            case 0: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_layout, parent, false);
                return new HeaderViewHolder(view);
            }
            // Item row
            case 1: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auditor_dashboard_item_layout, parent, false);
                return new ItemViewHolder(view);
            }
            // Any type other than 0 or 1 gets no holder.
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Each holder's type matches the class created for it in onCreateViewHolder, so each cast
        // below holds.
        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.headerTV.setText(displayData.get(position).getHeader());
                break;
            case 1:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Item rows take their name from the same getHeader field that header rows use.
                itemViewHolder.itemTV.setText(displayData.get(position).getHeader());
                // Both branches set text and listener, since a recycled holder may still carry the
                // Edit label and listener from a non-fixed row.
                if (!(displayData.get(position).isIsfixed())) {
                    itemViewHolder.statusTV.setText("Edit");
                    itemViewHolder.statusTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickListener.onEditClick(position);
                        }
                    });
                } else {
                    itemViewHolder.statusTV.setText("");
                    itemViewHolder.statusTV.setOnClickListener(null);
                }


                // A tap on the name is reported for fixed and non-fixed items alike.
                itemViewHolder.itemTV.setOnClickListener(new View.OnClickListener() {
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
     * Replaces the list reference only; the rows show the new data after the caller runs a notify
     * method.
     */
    public void updateData(ArrayList<DisplayData> displayData) {
        this.displayData = displayData;
    }

    /**
     * Must be called before any tap, since both row listeners call it without a null check.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onEditClick(int position);

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTV;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerTV = itemView.findViewById(R.id.header_name_tv);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemTV, statusTV, auditDateTV;
        LinearLayout itemLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemTV = itemView.findViewById(R.id.item_name_tv);
            statusTV = itemView.findViewById(R.id.status_tv);
            itemLayout = itemView.findViewById(R.id.main_layout);
            auditDateTV = itemView.findViewById(R.id.txt_audit_date);
            // The audit date view of the shared row layout is always hidden in this list.
            auditDateTV.setVisibility(View.GONE);
        }
    }
}
