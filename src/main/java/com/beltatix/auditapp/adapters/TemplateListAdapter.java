/*
 * Presents a checklist of templates. Each template's selection lives on the Template object
 * through isSelected and setSelected, not in the adapter. Binding copies that flag into the row's
 * checkbox, a tap flips it on the object, and the bulk methods set every flag and refresh the
 * list. The query methods read the flags back: getSelectedTemplates returns the chosen ids in list
 * order, isSelectedTemplates tells whether any template is chosen, and isAllTemplatesSelected
 * tells whether every template is.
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
import com.beltatix.auditapp.models.output.GetTemplateListResponse;

import java.util.ArrayList;
import java.util.List;

public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.ViewHolder> {

    private List<GetTemplateListResponse.Template> templateList;
    private Context context;


    public TemplateListAdapter(Context context, List<GetTemplateListResponse.Template> model) {
        this.context = context;
        this.templateList = model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_template_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GetTemplateListResponse.Template templateInfo = templateList.get(position);

        holder.textViewTemplateName.setText(templateInfo.getTemplatename());
        // The type label is hidden on every row, so only the template name shows.
        holder.textViewTemplateType.setVisibility(View.GONE);
        // The checkbox is set explicitly in both branches, so a recycled row never keeps the tick
        // of an earlier template.
        if (templateInfo.isSelected()) {
            holder.checkBoxIsSelected.setChecked(true);
        } else {
            holder.checkBoxIsSelected.setChecked(false);
        }
        // Tagging the checkbox with its Template lets the click handler act on whatever object is
        // bound to this row at tap time, even after recycling.
        holder.checkBoxIsSelected.setTag(templateInfo);
        holder.checkBoxIsSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GetTemplateListResponse.Template obj = (GetTemplateListResponse.Template) v.getTag();
                // The handler flips the object's flag and then writes it to the checkbox, which
                // keeps the model and the box in step. For example, a selected template becomes
                // unselected and its box is unticked.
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
        return templateList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textViewTemplateName, textViewTemplateType;
        CheckBox checkBoxIsSelected;

        ViewHolder(View view) {
            super(view);
            textViewTemplateName = view.findViewById(R.id.tv_template_name);
            textViewTemplateType = view.findViewById(R.id.tv_template_type);
            checkBoxIsSelected = view.findViewById(R.id.cb_selected);
        }
    }

    /**
     * Marks every template selected and calls notifyDataSetChanged on each pass, so all visible
     * checkboxes rebind. With an empty list, no refresh is made.
     */
    public void selectAllTemplates() {
        for (GetTemplateListResponse.Template m : templateList) {
            m.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public void deselectAllTemplates() {
        for (GetTemplateListResponse.Template m : templateList) {
            m.setSelected(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of template ids in list order; an empty result means nothing is selected.
     */
    public List<String> getSelectedTemplates() {
        List<String> templateIdList = new ArrayList<>();

        for (GetTemplateListResponse.Template model : templateList) {
            if (model.isSelected()) {
                templateIdList.add(model.getTemplateId());
            }
        }
        return templateIdList;
    }

    /**
     * Builds the same id list as getSelectedTemplates and reports whether it has at least one
     * entry.
     */
    public boolean isSelectedTemplates() {
        List<String> templateIdList = new ArrayList<>();

        for (GetTemplateListResponse.Template model : templateList) {
            if (model.isSelected()) {
                templateIdList.add(model.getTemplateId());
            }
        }
        return templateIdList.size() > 0;
    }

    public boolean isAllTemplatesSelected() {
        int counter = 0;
        for (GetTemplateListResponse.Template model : templateList) {
            if (model.isSelected()) {
                counter++;
            }
        }

        // Compares the count of selected templates with the list size. An empty list counts as all
        // selected, since 0 equals 0.
        return counter == templateList.size();
    }

}
