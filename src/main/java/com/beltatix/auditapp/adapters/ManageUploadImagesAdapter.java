/*
 * Shows a list of image paths, loading each into its row through the shared ImageLoader singleton
 * and giving each row a delete icon. The hosting screen passes the path list and an audit status
 * string, then registers an OnImageClickListener. A tap on a delete icon reports only the row
 * position, so the caller removes the path from its list and refreshes the adapter. When the
 * status equals "completed", ignoring case, the delete icon is hidden and rows cannot be deleted.
 */
package com.beltatix.auditapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltatix.auditapp.R;

import java.util.ArrayList;
import java.util.List;

public class ManageUploadImagesAdapter extends RecyclerView.Adapter<ManageUploadImagesAdapter.ImageViewHolder> {

    //init vars
    private OnImageClickListener imageClickListener;
    /**
     * The constructor replaces this initializer with the caller's list, so the adapter reads that
     * same list and sees the caller's later changes.
     */
    private List<String> imageList = new ArrayList<>();
    private final DisplayImageOptions imageOptions;
    private Context context;
    /**
     * Read with equalsIgnoreCase in onBindViewHolder, so it must not be null.
     */
    String auditStatus;

    public ManageUploadImagesAdapter(Context context, List<String> imageList,String auditStatus) {
        this.context = context;
        this.imageList = imageList;
        this.auditStatus =auditStatus;

        // considerExifParams makes the loader apply each photo's EXIF orientation, so camera shots
        // are shown upright.
        imageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .build();

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_list_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        String imagePath=imageList.get(position);

        holder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(imagePath, holder.ivIcon, imageOptions);

        //init delete event handler
        holder.deleteImage.setVisibility(View.VISIBLE);
        // The icon is first made visible on every bind. A recycled row therefore starts from a
        // known state before the status check below may hide it.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SetOnImageClickListener must be called before any delete tap, because the field
                // is used here without a check.
                imageClickListener.deleteImage(position);
            }
        });

        //apply image bg and default image padding
        holder.main_widget.setBackgroundResource(R.drawable.bg_edittext);
        holder.main_widget.setPadding(3, 3, 3, 3);
        if(auditStatus.equalsIgnoreCase("completed")){
            holder.deleteImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the adapter position as the id, so an id follows the row's place in the list
        // rather than its image path.
        return position;
    }

    //init click listener interface
    public void SetOnImageClickListener(OnImageClickListener mImageClickListener ){
        this.imageClickListener = mImageClickListener ;
    }

    /**
     * Implemented by the hosting screen; the position is an index into the list given to the
     * constructor.
     */
    public interface OnImageClickListener {

        void deleteImage(int position);
    }

    //init view holder
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon, deleteImage;
        RelativeLayout main_widget;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.photoIcon);
            deleteImage=itemView.findViewById(R.id.deleteImage);
            main_widget=itemView.findViewById(R.id.main_widget);

        }
    }
}
