/*
 * Presents a checklist of users under a department, each row showing the employee name and role
 * with a checkbox. Selection is stored on each Userlst object through isSelected and setSelected.
 * Binding reads that flag, a tap flips it, and the bulk methods set it for every user before
 * refreshing. getSelectedUsers collects the employee numbers of selected users in list order, and
 * the two boolean queries report whether any user or every user is selected.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.getuserslistunderdepartment.Userlst;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    private List<Userlst> userList;
    private Context context;


    public UserListAdapter(Context context, List<Userlst> data) {
        this.context = context;
        this.userList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Userlst userInfo = userList.get(position);

        holder.textViewUserName.setText(userInfo.getEmpName());
        holder.textViewUserRole.setText(userInfo.getRoleName());
        // Both branches set the checkbox, so a recycled holder always shows the flag of the user
        // now bound to it.
        if (userInfo.isSelected()) {
            holder.checkBoxIsSelected.setChecked(true);
        } else {
            holder.checkBoxIsSelected.setChecked(false);
        }
        // The tag carries the bound Userlst, so a tap changes the object shown at tap time rather
        // than one captured by an earlier bind.
        holder.checkBoxIsSelected.setTag(userInfo);
        holder.checkBoxIsSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Userlst obj = (Userlst) v.getTag();
                // A selected user becomes unselected and its box is unticked, and the reverse, so
                // the model and the box stay in step.
                if (obj.isSelected()) {
                    obj.setSelected(false);
                    holder.checkBoxIsSelected.setChecked(false);
                } else {
                    obj.setSelected(true);
                    holder.checkBoxIsSelected.setChecked(true);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return userList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textViewUserName, textViewUserRole;
        CheckBox checkBoxIsSelected;

        ViewHolder(View view) {
            super(view);
            textViewUserName = view.findViewById(R.id.tv_user_name);
            textViewUserRole = view.findViewById(R.id.tv_user_role);
            checkBoxIsSelected = view.findViewById(R.id.cb_selected);
        }
    }


    /**
     * Sets every user's flag and calls notifyDataSetChanged on each pass so that visible rows
     * rebind; an empty list triggers no refresh.
     */
    public void selectAllUsers() {
        for (Userlst m : userList) {
            m.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public void deselectAllUsers() {
        for (Userlst m : userList) {
            m.setSelected(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of employee numbers taken from getEmpNo, not names. An empty result means
     * no user is selected.
     */
    public List<String> getSelectedUsers() {
        List<String> userIdList = new ArrayList<>();

        for (Userlst model : userList) {
            if (model.isSelected()) {
                userIdList.add(model.getEmpNo());
            }
        }
        return userIdList;
    }

    /**
     * Builds the same number list as getSelectedUsers and reports whether it has at least one
     * entry.
     */
    public boolean isSelectedUsers() {
        List<String> userIdList = new ArrayList<>();

        for (Userlst model : userList) {
            if (model.isSelected()) {
                userIdList.add(model.getEmpNo());
            }
        }
        return userIdList.size() > 0;
    }

    public boolean isAllUsersSelected() {
        int counter = 0;
        for (Userlst model : userList) {
            if (model.isSelected()) {
                counter++;
            }
        }

        // An empty user list counts as all selected, because a count of 0 equals a size of 0.
        return counter == userList.size();
    }

}
