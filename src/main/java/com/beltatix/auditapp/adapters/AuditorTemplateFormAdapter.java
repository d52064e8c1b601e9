/*
 * Builds a yes/no checklist for one audit template: rows of item type 0 become section headers,
 * and rows of item type 1 become questions with Yes and No radio buttons, a remark button and an
 * image upload button. Answers are kept in selectedItems, which the constructor fills from stored
 * answers and the radio listeners update on drafted and new forms, and getAnswer reads them back
 * by row. Remark and image taps are handed to the listener set through SetOnItemClickListener,
 * together with the row's stored data. setListners decides whether the radio buttons can be
 * clicked, except on completed forms, which are locked on every bind, and binding reads that flag
 * each time a row is shown.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.models.Images;
import com.beltatix.auditapp.models.output.gettemplatedetail.DisplayData;

import java.util.ArrayList;

public class AuditorTemplateFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Rows in display order, read by position on every bind; header rows (type 0) and question
     * rows (type 1) share this one list and its indexes.
     */
    ArrayList<DisplayData> displayData;
    /**
     * One flag per row, sized once from the list passed to the constructor, so its length no
     * longer matches if the list later grows; true means "Yes" was picked or stored.
     */
    private boolean[] selectedItems;
    /**
     * Fixed at construction; every bind of a question row reads it to choose the listeners, the
     * displayed answer and the lock state.
     */
    String auditStatus;
    private OnItemClickListener mItemClickListener;
    private String selectedCheckListId;
    /**
     * Stays false until setListners is called, so by default the radio buttons are made
     * unclickable on bind.
     */
    boolean isClickable;


    /**
     * auditStatus is compared case-insensitively against "drafted", "new" and "completed"; any
     * other value binds no answer listeners and shows no stored answer.
     */
    public AuditorTemplateFormAdapter(Context context, ArrayList<DisplayData> displayData, String auditStatus) {
        this.context = context;
        this.displayData = displayData;
        selectedItems = new boolean[displayData.size()];
        // Stored answers count from the start, also for rows not yet bound; as on screen, any
        // answer other than "no" is "Yes".
        for (int i = 0; i < displayData.size(); i++) {
            // For example, stored answers null, "No" and "N/A" give false, false and true.
            selectedItems[i] = displayData.get(i).getAnswer() != null && !displayData.get(i).getAnswer().equalsIgnoreCase("no");
        }
        this.auditStatus=auditStatus;
    }

    /**
     * The model's item type is the view type: 0 gives a header holder, 1 a question holder, and
     * any other value gets no holder from onCreateViewHolder.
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
                View dashboardItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_question_layout, parent, false);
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

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                itemViewHolder.itemTV.setText(displayData.get(position).getHeader());
                // Clickability is set on every bind so a recycled holder takes the current flag;
                // completed forms are locked again further down, whatever the flag says.
                if(isClickable){
                    itemViewHolder.radioButtonYes.setClickable(true);
                    itemViewHolder.radioButtonNo.setClickable(true);
                }else {
                    itemViewHolder.radioButtonYes.setClickable(false);
                    itemViewHolder.radioButtonNo.setClickable(false);
                }

                // Only drafted and new forms record answers into selectedItems; completed forms
                // never change it, so getAnswer reports their stored answers.
                if (auditStatus.equalsIgnoreCase("drafted") || auditStatus.equalsIgnoreCase("new"))
                {
                    // Each bind replaces both listeners on this holder, so they write into the row
                    // the holder now shows.
                    itemViewHolder.radioButtonYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedItems[position] = true;
                            } else {
                                selectedItems[position] = false;
                            }

                        }
                    });

                    // The No listener mirrors Yes: when the RadioGroup moves the check from No to
                    // Yes, the Yes listener writes true and unchecking No also writes true, so
                    // both agree.
                    itemViewHolder.radioButtonNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedItems[position] = false;
                            } else {
                                selectedItems[position] = true;
                            }

                        }
                    });

                }

                // A recycled holder on a new form shows this row's answer, not the Yes of the row
                // it showed before.
                if (auditStatus.equalsIgnoreCase("new") && itemViewHolder.radioButtonYes.isChecked() != selectedItems[position]) {
                    // These setChecked calls fire the listeners bound above, which write the same
                    // value back into selectedItems.
                    itemViewHolder.radioButtonYes.setChecked(selectedItems[position]);
                    itemViewHolder.radioButtonNo.setChecked(!selectedItems[position]);
                }

                // Drafted and completed forms show the stored answer from displayData; on drafted
                // forms the setChecked calls below also fire the listeners, so selectedItems takes
                // the stored answer again each time the row is bound.
                if (auditStatus.equalsIgnoreCase("drafted") || auditStatus.equalsIgnoreCase("completed")) {
                    // A missing answer is shown as "No"
                    if(displayData.get(position).getAnswer()==null) {
                        itemViewHolder.radioButtonNo.setChecked(true);
                        itemViewHolder.radioButtonYes.setChecked(false);
                    }
                    else {
                        if (displayData.get(position).getAnswer().equalsIgnoreCase("no")) {
                            itemViewHolder.radioButtonNo.setChecked(true);
                            itemViewHolder.radioButtonYes.setChecked(false);
                        } else {
                            itemViewHolder.radioButtonNo.setChecked(false);
                            itemViewHolder.radioButtonYes.setChecked(true);

                        }
                    }

                    // The remark and image indicators appear only for non-empty data, and null or
                    // empty data hides them; new forms leave them as the layout has them.
                    if(displayData.get(position).getRemarks()!=null && !displayData.get(position).getRemarks().isEmpty()) {

                        itemViewHolder.remarkShowing.setVisibility(View.VISIBLE);
                    }else {
                        itemViewHolder.remarkShowing.setVisibility(View.GONE);
                    }
                    if (displayData.get(position).getUploadedImages()!=null && !displayData.get(position).getUploadedImages().isEmpty()) {

                        itemViewHolder.imageShowing.setVisibility(View.VISIBLE);
                    }else {
                        itemViewHolder.imageShowing.setVisibility(View.GONE);
                    }
                }

                // Runs after the isClickable branch, so completed forms stay locked even when
                // setListners(true) was called.
                if(auditStatus.equalsIgnoreCase("completed")){
                    itemViewHolder.radioButtonNo.setClickable(false);
                    itemViewHolder.radioButtonYes.setClickable(false);
                }
                // Both branches send the listener the row's remarks; a null or empty remark
                // reaches it as the empty string.
                if(displayData.get(position).getRemarks()!=null && !displayData.get(position).getRemarks().isEmpty()) {

                    itemViewHolder.remarkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickListener.onRemarkClick(position,displayData.get(position).getRemarks());
                        }
                    });
                }else {
                    itemViewHolder.remarkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickListener.onRemarkClick(position,"");
                        }
                    });
                }

                // The stored image list is passed as it is and may be null.
                itemViewHolder.imgUploadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onImageUploadClick(position,displayData.get(position).getUploadedImages());
                    }
                });

                if (position == getItemCount() - 1) {
                }

                break;
        }

    }

    @Override
    public int getItemCount() {
        return displayData.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTV;

        HeaderViewHolder(View view) {
            super(view);
            headerTV = view.findViewById(R.id.header_name_tv);
        }
    }

    /**
     * The views of a question row are looked up once per holder and reused on every bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemTV;
        ImageView remarkBtn,imgUploadBtn,remarkShowing,imageShowing;
        RadioGroup radioGroup;
        RadioButton radioButtonYes,radioButtonNo;
        ItemViewHolder(View view) {
            super(view);
            itemTV = view.findViewById(R.id.item_name_tv);
            remarkBtn = view.findViewById(R.id.remark_btn);
            radioGroup=view.findViewById(R.id.radio_group);
            radioButtonYes=view.findViewById(R.id.yes_radioBtn);
            radioButtonNo=view.findViewById(R.id.no_radioBtn);
            imgUploadBtn=view.findViewById(R.id.img_upload_btn);
            remarkShowing = view.findViewById(R.id.remarkShowing);
            imageShowing = view.findViewById(R.id.imageShowing);
        }
    }


    /**
     * The adapter calls onRemarkClick and onImageUploadClick from the question row buttons, with
     * the row's position in displayData.
     */
    public interface OnItemClickListener{
        void onItemClick();
        void onRemarkClick(int position,String data);
        void onImageUploadClick(int position,ArrayList<Images> imageData);

    }

    /**
     * Needs to be set before a question row's remark or image button is tapped, since the click
     * handlers call it directly.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Position indexes displayData, header rows included, and must be below the list size seen by
     * the constructor; true maps to "Yes" and false to "No".
     */
    public String getAnswer(int position){
        if (selectedItems[position]) {

            return "Yes";
        }
        else {
            return "No";
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their clickability until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setListners(boolean isClickable){
        this.isClickable= isClickable;
    }
}
