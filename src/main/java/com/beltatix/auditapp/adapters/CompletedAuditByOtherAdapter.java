/*
 * Shows audits completed by others as a list of section headers (item type 0) and audit rows (item
 * type 1) with the audit name and date. Tapping an audit name passes the row position to the
 * listener set through SetOnItemClickListener. updateData swaps in a new list without telling the
 * RecyclerView, so the caller has to call a notify method afterwards.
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
import com.beltatix.auditapp.models.output.completedauditsbyother.CompletedAuditDisplayData;

import java.util.ArrayList;

public class CompletedAuditByOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Read by position in every bind and in the item count; replaced wholesale by updateData.
     */
    private ArrayList<CompletedAuditDisplayData> displayData;
    private OnItemClickListener mItemClickListener;
    private String userId;
    int listType;


    public  CompletedAuditByOtherAdapter(Context context, ArrayList<CompletedAuditDisplayData> displayData){
        this.context=context;
        this.displayData=displayData;
        this.listType=listType;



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

        // The holder's type matches getItemViewType for this position, so the casts below hold.
        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.headerTV.setText(displayData.get(position).getHeader());
                break;

            case 1:
                ItemViewHolder itemViewHolder =(ItemViewHolder)holder;
                itemViewHolder.itemTV.setText(displayData.get(position).getHeader());
                // The date is shown as the stored string, with no formatting here.
                itemViewHolder.dateTV.setText(displayData.get(position).getAuditdate());

                // Only the name text takes taps; the listener is replaced on each bind, so a
                // recycled holder reports its current position.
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
     * Positions sent to the listener afterwards index the new list; nothing is redrawn until a
     * notify method is called.
     */
    public void updateData(ArrayList<CompletedAuditDisplayData> displayData) {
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
        TextView itemTV;
        TextView statusTV,dateTV;
        LinearLayout itemLayout;
        ItemViewHolder(View view) {
            super(view);
            itemTV = view.findViewById(R.id.item_name_tv);
            statusTV = view.findViewById(R.id.status_tv);
            itemLayout=view.findViewById(R.id.main_layout);
            dateTV=view.findViewById(R.id.txt_audit_date);

        }
    }
    /**
     * position indexes displayData, header rows included, so the receiver can look up the tapped
     * audit there.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);

    }

    /**
     * Needs to be set before any audit name is tapped, since the click handler calls it directly.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
