/*
 * Shows one row per employee-template pair with a switch for the assignment, and turns each tap on
 * the switch into a confirmed assign or unassign request. A tap runs performCheckAction, which
 * first puts the switch back to its old state, then asks through the shared Alerts dialog. Only on
 * confirmation does it set the switch and tell the OnStatusChangeListener. assignToUser and
 * unAssignToUser write a new state into the list and rebind every row. The isSwitchListenerEnable
 * flag is cleared around each programmatic setChecked so that the tap handler ignores that window.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.activities.AdminAssignedTemplateActivity;
import com.beltatix.auditapp.models.output.admingetassignedtemplatelist.ResultList;
import com.beltatix.auditapp.utils.Alerts;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

public class AdminAssignedTemplateAdapter extends RecyclerView.Adapter<AdminAssignedTemplateAdapter.ViewHolder> {

    private Context context;
    /**
     * Same list object the caller passed in, so assignToUser and unAssignToUser change the
     * caller's items too.
     */
    ArrayList<ResultList> resultLists;
    private OnStatusChangeListener mStatusChangeListener;
    /**
     * Gate read by the tap handler; it is false only for the short span in which a dialog callback
     * sets the switch itself.
     */
    boolean isSwitchListenerEnable = true;
    Alerts alerts;


    public AdminAssignedTemplateAdapter(Context context, ArrayList<ResultList> resultLists, Alerts alerts) {
        this.context = context;
        this.resultLists = resultLists;
        this.alerts = alerts;

    }

    @Override
    public AdminAssignedTemplateAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assigned_template_row_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.textViewUserName.setText(resultLists.get(position).getEmpName());
        holder.textViewTemplate.setText(resultLists.get(position).getTemplateName());
        // Drops any checked-change listener left on a recycled switch so the setChecked below
        // cannot trigger it.
        holder.statusSwitch.setOnCheckedChangeListener(null);
        holder.statusSwitch.setChecked(resultLists.get(position).isIsAssigned());

        holder.statusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSwitchListenerEnable) {

                    // By the time onClick runs the switch has already flipped, so isChecked is the
                    // state the user asked for: tapping an assigned row gives false and leads to
                    // an unassign request.
                    if (holder.statusSwitch.isChecked())
                        performCheckAction(holder, position, true);
                    else
                        performCheckAction(holder, position, false);

                }
            }
        });
    }

    /**
     * This method will execute if user check / uncheck the switch
     *
     * @param holder
     * @param position
     * @param isAssign: True if user need to asign,  False if user need to unassign template
     */
    private void performCheckAction(ViewHolder holder, final int position, boolean isAssign) {

        // Revert the switch until the user confirms
        holder.statusSwitch.setChecked(!isAssign);
        ResultList resultList = resultLists.get(position);

        // Example: a started template whose switch was on and is tapped off arrives here with
        // isAssign false; the revert above has already turned it back on, the message is shown,
        // and no dialog or listener call follows.
        if (!isAssign && resultList.isIsStarted()) {
            Utilities.showMessage(context, "You can not unassign started template");
            holder.statusSwitch.setChecked(true);
        } else if (isAssign) {
            // The dialog callback receives the user's answer; position and holder are the ones
            // captured when this row was bound.
            alerts.showUserAssignUnassignAlert("Do you want to assign template " + resultList.getTemplateName() + " to " + resultList.getEmpName() + " ?", new AdminAssignedTemplateActivity.OnCheckedChange() {
                @Override
                public void setStatus(boolean status) {

                    // Enable or desable switch listener
                    if (status) {
                        // Cleared before setChecked and restored right after, so the tap handler
                        // skips any event raised in between.
                        isSwitchListenerEnable = false;

                        // Make switch true
                        holder.statusSwitch.setChecked(true);
                        isSwitchListenerEnable = true;

                        //Notify
                        mStatusChangeListener.onCheckedChange(position, true, resultLists.get(position));

                    } else {
                        // On cancel the switch returns to off and nothing is reported.
                        isSwitchListenerEnable = false;
                        holder.statusSwitch.setChecked(false);
                        isSwitchListenerEnable = true;
                    }
                }
            });
        } else {

            // Mirror of the assign branch: confirming turns the switch off and reports false,
            // while cancelling leaves it on.
            alerts.showUserAssignUnassignAlert("Do you want to unassign template " + resultList.getTemplateName() + " from " + resultList.getEmpName() + " ?", new AdminAssignedTemplateActivity.OnCheckedChange() {
                @Override
                public void setStatus(boolean status) {

                    // Enable / desable switch listener
                    if (status) {
                        isSwitchListenerEnable = false;

                        // Make switch false
                        holder.statusSwitch.setChecked(false);
                        isSwitchListenerEnable = true;

                        //Notify
                        mStatusChangeListener.onCheckedChange(position, false, resultLists.get(position));
                    } else {
                        isSwitchListenerEnable = false;
                        holder.statusSwitch.setChecked(true);
                        isSwitchListenerEnable = true;
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return resultLists.size();
    }

    /**
     * Called only after the user confirms, with the new state and the row's model; the callback
     * does not change the model itself, assignToUser or unAssignToUser do that.
     */
    public interface OnStatusChangeListener {

        void onCheckedChange(int position, boolean status, ResultList resultList);

    }

    public void SetOnStatusChangeListener(final OnStatusChangeListener mStatusChangeListener) {
        // Must be called before any confirmation, because both dialog callbacks call this listener
        // without a null check.
        this.mStatusChangeListener = mStatusChangeListener;
    }

    /**
     * Marks the template at the given position as assigned and refreshes the list.
     *
     * @param position
     */
    public void assignToUser(int position) {
        // The position must lie inside the list; notifyDataSetChanged then rebinds every row, so
        // each switch is reset from isIsAssigned.
        resultLists.get(position).setIsAssigned(true);
        notifyDataSetChanged();
    }

    /**
     * Marks the template at the given position as unassigned and refreshes the list.
     *
     * @param position
     */

    public void unAssignToUser(int position) {

        resultLists.get(position).setIsAssigned(false);
        notifyDataSetChanged();
    }

    /**
     * Caches the name, template and switch views of one row so binding does not look them up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textViewUserName, textViewTemplate;
        Switch statusSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            textViewUserName = itemView.findViewById(R.id.tv_user_name);
            textViewTemplate = itemView.findViewById(R.id.tv_template_name);
            statusSwitch = itemView.findViewById(R.id.status_switch);

        }
    }
}
