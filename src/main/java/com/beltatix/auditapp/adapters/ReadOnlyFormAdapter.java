/*
 * Displays a filled template as a read-only list, where getItemType picks the row: 0 is a section
 * header and 1 is a question with Yes and No radio buttons. Each question row checks the button
 * that matches its stored answer and disables the other. The user can therefore see the answer but
 * cannot switch it. No click callbacks are exposed; the adapter only reads the list given to its
 * constructor.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.output.gettemplatedetail.DisplayData;

import java.util.List;

public class ReadOnlyFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DisplayData> displayDataList;
    private Context context;

    public ReadOnlyFormAdapter(Context context, List<DisplayData> dataList) {
        this.context = context;
        this.displayDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the values 0 and 1 have a matching holder in onCreateViewHolder.
        return displayDataList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View header_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_layout, parent, false);
                return new HeaderViewHolder(header_layout);
            case 1:
                View items_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_question_layout, parent, false);
                return new ItemViewHolder(items_layout);
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.headerTV.setText(displayDataList.get(position).getHeader());
                break;
            case 1:
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.itemTV.setText(displayDataList.get(position).getHeader());

                // Any answer other than "Yes" (in any letter case), including "No" or an empty
                // string, falls to the No branch. getAnswer must not be null for question rows.
                if(displayDataList.get(position).getAnswer().equalsIgnoreCase("Yes")){
                    itemHolder.radioButtonYes.setChecked(true);
                    itemHolder.radioButtonNo.setEnabled(false);

                }else{
                    itemHolder.radioButtonNo.setChecked(true);
                    itemHolder.radioButtonYes.setEnabled(false);
                }
                // Disabling a RadioGroup does not pass down to its child buttons. For that reason
                // each branch above also disables the button that was not chosen.
                itemHolder.radioGroup.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return displayDataList.size();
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
        ImageView remarkBtn;
        RadioGroup radioGroup;
        RadioButton radioButtonYes;
        RadioButton radioButtonNo;

        ItemViewHolder(View view) {
            super(view);
            itemTV = view.findViewById(R.id.item_name_tv);
            remarkBtn = view.findViewById(R.id.remark_btn);
            radioGroup = view.findViewById(R.id.radio_group);
            radioButtonYes = view.findViewById(R.id.yes_radioBtn);
            radioButtonNo = view.findViewById(R.id.no_radioBtn);

        }

    }

}
