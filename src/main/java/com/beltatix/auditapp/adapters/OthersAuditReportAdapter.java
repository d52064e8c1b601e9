/*
 * Renders a mixed list of DisplayData rows, where getItemType picks the layout: 0 gives a section
 * header and 1 gives an audit item row. An item row shows its entry text. Only when the entry is
 * neither fixed nor started does it also show an "Edit" label that reports onEditClick. Tapping
 * the text reports onItemClick. Both callbacks carry just the position, so the owner looks the
 * entry up in the list it gave the constructor or later passed to updateData.
 * SetOnItemClickListener must be called before the first tap.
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

public class OthersAuditReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DisplayData> othersAuditList;
    Context context;
    int listType;
    private OnItemClickListener mItemClickListener;


    public OthersAuditReportAdapter(Context context, ArrayList<DisplayData> dataList) {
        this.context = context;
        this.othersAuditList = dataList;
        this.listType = listType;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type drives both onCreateViewHolder and onBindViewHolder, which handle only the
        // values 0 and 1.
        return othersAuditList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                View header_layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_header_layout, viewGroup, false);
                return new HeaderViewHolder(header_layout);
            case 1:
                View items_layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.auditor_dashboard_item_layout, viewGroup, false);
                return new ItemViewHolder(items_layout);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                // Header rows take their title from getHeader, the same getter that item rows use
                // for their label.
                headerViewHolder.headerTV.setText(othersAuditList.get(position).getHeader());
                break;
            case 1:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                itemViewHolder.itemTV.setText(othersAuditList.get(position).getHeader());


                // Edit is offered only when both flags are false. For example, an entry that is
                // started but not fixed goes to the else branch and shows no label.
                if (!othersAuditList.get(position).isIsfixed() && !othersAuditList.get(position).isIsStarted()) {
                    itemViewHolder.statusTV.setText("Edit");
                    itemViewHolder.statusTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onEditClick(position);
                        }
                    });
                } else {
                    // Holders are recycled, so the text and listener are cleared here. Otherwise a
                    // row could keep the Edit label and click handler of an earlier entry.
                    itemViewHolder.statusTV.setText("");
                    itemViewHolder.statusTV.setOnClickListener(null);
                }

                // This handler is set on every item row, whatever its edit state.
                itemViewHolder.itemTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(position);
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        return othersAuditList.size();
    }

    /**
     * Only the list reference is swapped. The caller must then call a notify method so that
     * RecyclerView rebinds the rows.
     */
    public void updateData(ArrayList<DisplayData> othersAuditList ){
        this.othersAuditList = othersAuditList;
    }


    public interface OnItemClickListener {
        void onEditClick(int position);
        void onItemClick(int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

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

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTV;

        HeaderViewHolder(View view) {
            super(view);
            headerTV = view.findViewById(R.id.header_name_tv);
        }
    }

}
