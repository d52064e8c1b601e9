/*
 * Builds an editable header block from an inflated title field with a delete icon and an add
 * button, plus a container of subheader rows created in code. Each row pairs an EditText with its
 * own delete icon. subheaderList records the row tags in the order the rows were added, so callers
 * can read a row back with getSubheaderView or write to it with setSubheaderText. The header
 * delete icon asks the OnHeaderRemovedListener to drop the header only after every subheader row
 * has been removed. The add button hands this view to Utilities.addSubHeaderView when
 * Utilities.getheaderList is non-empty.
 */
package com.beltatix.auditapp.customviews;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.listeners.OnHeaderRemovedListener;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * An editable header title with a list of removable subheader rows. Each row's tag is built from
 * headerTag plus a unique number, for example "H1_5", "H1_6".
 */
public class HeaderView extends LinearLayout implements View.OnClickListener {

    private AppCompatEditText title;
    private AppCompatTextView btnAddSubheader;
    private LinearLayout  subheaderLayout;
    private LinearLayout mainLayout;
    private List<String> subheaderList;
    private Context context;
    /**
     * This is the prefix of every subheader tag and the tag of the title field. Only the
     * two-argument constructor sets it, so the attribute-based constructors leave it null.
     */
    private String headerTag;
    private OnHeaderRemovedListener listener;

    public HeaderView(Context context, String headerTag) {
        super(context);
        this.context = context;
        this.headerTag = headerTag;
        //This check is very important to prevent displaying error in Design window.
        if (!isInEditMode()) {
            initView();
        }
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //This check is very important to prevent displaying error in Design window.
        if (!isInEditMode()) {
            initView();
        }
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //This check is very important to prevent displaying error in Design window.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
         subheaderList = new ArrayList<>();
        //creating a layout inflater to separate the view xml into java
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //here passed this represent our main layout refer to xml
        //true or false attachToRoot represent whether it will attach to the root or not
        View view = inflater.inflate(R.layout.view_header_creation, this, true);

        title = view.findViewById(R.id.header_title);
        btnAddSubheader = view.findViewById(R.id.btn_add_subheader);
        btnAddSubheader.setOnClickListener(this);
        subheaderLayout = view.findViewById(R.id.container_subheader);
        mainLayout = view.findViewById(R.id.main_layout);
        AppCompatImageView deleteIcon = view.findViewById(R.id.iv_delete);
        // The title field carries headerTag itself, while subheader rows carry headerTag plus an
        // underscore and a suffix, so their tags never equal the title's.
        title.setTag(headerTag);

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // A header that still has rows is kept and only the message is shown; for
                    // example, with tags H1_5 and H1_6 still listed, the click does not call the
                    // listener.
                    if(subheaderList.size() == 0){
                        listener.onHeaderRemoved(headerTag);
                    }else {
                        Utilities.showMessage(context,"Please remove subviews first");
                    }
                }else {
                    Utilities.showMessage(context,"Please add OnHeaderRemoved listener");
                }

            }
        });

    }

    public void addSubheader(final String text){

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.FILL_VERTICAL);

        EditText subheader = new EditText(context);
        // The suffix is unique (not the list size), so a row added after a removal never shares a
        // tag with a remaining row, which findViewWithTag would return in its place.
        final String tag = headerTag + "_" + View.generateViewId();
        subheader.setTag(tag);
        subheader.setBackgroundResource(R.drawable.bg_edittext);
        subheader.setHint("Enter subheader title");
        subheader.setHintTextColor(context.getResources().getColor(android.R.color.black));
        subheader.setPadding(10,10,10,10);
        subheader.setImeOptions(EditorInfo.IME_ACTION_DONE);
        subheader.setInputType(InputType.TYPE_CLASS_TEXT);
        // The width is 0 with weight 0.4, and no other child in the row has a weight, so this
        // field takes all the width left beside the delete icon whatever the weight value is.
        LinearLayout.LayoutParams subheaderParams = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.WRAP_CONTENT,0.4f);
        subheader.setLayoutParams(subheaderParams);
        // A null text leaves the field empty with only the hint showing.
        if(text!=null){
            subheader.setText(text);
        }

        // The tag is recorded before the row is attached. getSubheaderList returns this same list,
        // so callers see the tags in the order the rows were added.
        subheaderList.add(tag);
        linearLayout.addView(subheader);

        ImageView deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(R.drawable.ic_delete_black);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        deleteIcon.setLayoutParams(params);
        LinearLayout.LayoutParams linearlaypam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins and setPadding take raw pixels, not dp, so the 10-pixel gaps shrink visually
        // on denser screens.
        linearlaypam.setMargins(0,10,0,10);
        linearLayout.setLayoutParams(linearlaypam);
        linearLayout.addView(deleteIcon);
        subheaderLayout.addView(linearLayout);

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by the tag string drops exactly this row's entry. The list and the
                // layout change together, so ishavingSubheaders and the header delete check match
                // what is on screen.
                subheaderList.remove(subheader.getTag().toString());
                subheaderLayout.removeView(linearLayout);
            }
        });

    }

    public boolean ishavingSubheaders(){
        if(subheaderList.size()>0)
            return true;
        return false;
    }

    public List<String> getSubheaderList(){
        // The live list is returned, not a copy, so changes made by the caller alter what the
        // header delete check sees.
        return subheaderList;
    }

    public String getHeaderText(){
        return title.getText().toString().trim();
    }

    public void setHeaderText(String text){
        title.setText(text);
    }

    public EditText getSubheaderView(String tag){
        // findViewWithTag searches the container's rows and returns null for a tag that no row
        // has.
        EditText subheaderET = (EditText) subheaderLayout.findViewWithTag(tag);
        return subheaderET;
    }

    public void setSubheaderText(String tag,String text){
        EditText subheaderET = (EditText) subheaderLayout.findViewWithTag(tag);
        // The tag must belong to an existing row, because a null result from findViewWithTag would
        // make setText throw.
        subheaderET.setText(text);
    }

    public void setHeaderRemoveListener(OnHeaderRemovedListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(Utilities.getheaderList().size()>0){
            Utilities.addSubHeaderView(context,this,null);
        }
    }
}
