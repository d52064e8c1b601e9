/*
 * Lists departments by name in a single row type, reusing a row layout that also has a type label
 * and a checkbox, both hidden here. Tapping a row passes its position in departmentList to the
 * listener set through SetOnItemClickListener.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getuserslistunderdepartment.ResultList;

import java.util.List;

public class DepartmentListAdapter extends RecyclerView.Adapter<DepartmentListAdapter.ViewHolder> {


    private Context context;
    /**
     * Held by reference; getItemCount and binding read it directly, so changes the caller makes to
     * it show after a notify call.
     */
    private List<ResultList> departmentList;
    private OnItemClickListener mItemClickListener;

    public DepartmentListAdapter(Context context,List<ResultList> departmentList) {
        this.context = context;
        this.departmentList = departmentList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_template_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Hidden on every bind, so no holder shows the type label or the checkbox.
        holder.textViewDepartmentType.setVisibility(View.GONE);
        holder.checkBoxIsSelected.setVisibility(View.GONE);

        holder.textViewDepartmentName.setText(departmentList.get(position).getDepartmentName());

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
        return departmentList.size();
    }


    /**
     * Caches the row's views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textViewDepartmentName;
        AppCompatTextView textViewDepartmentType;
        CheckBox checkBoxIsSelected;
        private LinearLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            textViewDepartmentName = view.findViewById(R.id.tv_template_name);
            textViewDepartmentType = view.findViewById(R.id.tv_template_type);
            checkBoxIsSelected = view.findViewById(R.id.cb_selected);
            itemLayout=view.findViewById(R.id.item_layout);

        }


    }

    /**
     * position indexes departmentList.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);

    }

    /**
     * Needs to be set before a row is tapped, since the click handler calls it directly.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
