/*
 * Lists departments with an audit count, drawn from one of two model types. The three-argument
 * constructor holds initial-audit counts and sets isFromInitial, while the two-argument
 * constructor holds completed-audit counts; isFromInitial then picks which list binding and
 * getItemCount read. Tapping a row passes its position to the listener set through
 * SetOnItemClickListener.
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
import com.beltatix.auditapp.models.output.getcompletedauditscount.ResultList;

import java.util.ArrayList;
import java.util.List;

public class DeptListWithCountAdapter extends RecyclerView.Adapter<DeptListWithCountAdapter.ViewHolder> {


    private Context context;
    private List<ResultList> completedAuditUnderDeptList;
    private List<com.beltatix.auditapp.models.output.getinitialauditscount.ResultList> initialAuditUnderDeptList;
    /**
     * The two-argument constructor leaves it false, so that adapter reads
     * completedAuditUnderDeptList.
     */
    private boolean isFromInitial;
    private OnItemClickListener mItemClickListener;


    /**
     * Only the initial list is set; the completed list stays null.
     */
    public DeptListWithCountAdapter(Context context,List<com.beltatix.auditapp.models.output.getinitialauditscount.ResultList> list,boolean isFromInitial) {
        this.context = context;
        this.initialAuditUnderDeptList = list;
        this.isFromInitial=isFromInitial;
    }

    /**
     * Only the completed list is set; the initial list stays null and isFromInitial stays false.
     */
    public DeptListWithCountAdapter(Context context,List<ResultList> list) {
        this.context = context;
        this.completedAuditUnderDeptList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dept_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Reads the same list that getItemCount chose, so positions stay within the list being
        // shown.
        if (isFromInitial){
            holder.textViewDeptName.setText(initialAuditUnderDeptList.get(position).getDepartmentName());
            holder.textViewAuditCount.setText(initialAuditUnderDeptList.get(position).getAuditCount());
        }
        else {
            holder.textViewDeptName.setText(completedAuditUnderDeptList.get(position).getDepartmentName());
            holder.textViewAuditCount.setText(completedAuditUnderDeptList.get(position).getAuditCount());
        }

        // The listener is replaced on each bind, so a recycled holder reports the position it now
        // shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (isFromInitial){
            return initialAuditUnderDeptList.size();
        }
        else {
            return completedAuditUnderDeptList.size();
        }

    }

    /**
     * Replaces only the initial list, which is shown only when isFromInitial is true; nothing
     * redraws until a notify call.
     */
    public void updateInitialData(ArrayList<com.beltatix.auditapp.models.output.getinitialauditscount.ResultList> list ) {
        this.initialAuditUnderDeptList = list;

    }

    /**
     * Replaces only the completed list, which is shown only when isFromInitial is false; nothing
     * redraws until a notify call.
     */
    public void updateCompletedData(ArrayList<ResultList> list) {
        this.completedAuditUnderDeptList = list;

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewDeptName;
        TextView textViewAuditCount;
        LinearLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            textViewDeptName = view.findViewById(R.id.item_name);
            textViewAuditCount = view.findViewById(R.id.audit_count);
            itemLayout=view.findViewById(R.id.dept_layout);

        }


    }

    /**
     * position indexes whichever list isFromInitial selects.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);

    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
