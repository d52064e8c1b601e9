/*
 * Backs a RecyclerView of audit-type rows, taking each row's view type from its DisplayData item.
 * It inflates the department row layout for every position, whatever that type is.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getauditlist.DisplayData;

import java.util.ArrayList;

public class AuditTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<DisplayData> auditTypeList;
    private OnItemClickListener mItemClickListener;

    public AuditTypeListAdapter(Context context, ArrayList<DisplayData> auditTypeList) {
        this.context = context;
        this.auditTypeList = auditTypeList;

    }

    @Override
    public int getItemViewType(int position) {
        // The reported type does not change the layout, since onCreateViewHolder ignores viewType.
        return auditTypeList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dept_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return auditTypeList.size();
    }

    public void updateData(ArrayList<DisplayData> displayData) {
        // Replaces the list reference only; the caller must run a notify method for the rows to
        // change.
        this.auditTypeList = displayData;
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);


    }

    /**
     * Holds the name and count views of the department row layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView textViewAuditTypeName,textViewAuditCount;
        ViewHolder(View itemVeiw) {
            super(itemVeiw);

           textViewAuditTypeName = itemVeiw.findViewById(R.id.item_name);
           textViewAuditCount =  itemVeiw.findViewById(R.id.audit_count);

        }
    }

}
