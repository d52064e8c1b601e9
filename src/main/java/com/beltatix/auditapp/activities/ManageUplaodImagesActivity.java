/*
 * Keeps image paths in imagePaths, the one list the grid adapter is given and the result carries
 * back. onCreate fills it from two intent lists. The picker's result starts an FTP upload with
 * this activity as its listener, and onSuccess appends the returned address. Deletes remove by
 * grid position. Every change is followed by notifyDataSetChanged, so the order on screen is the
 * order returned.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.ManageUploadImagesAdapter;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.listeners.OnFtpUploadListener;
import com.beltatix.auditapp.models.Images;
import com.beltatix.auditapp.utils.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The images of one checklist item: added through a picker and deleted while the audit is not
 * completed. A picked image is uploaded over FTP and joins as its web address. Leaving hands the
 * image paths back under "result".
 */
public class ManageUplaodImagesActivity extends AppCompatActivity implements OnFtpUploadListener<String> {

    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    private static final int PICK_IMAGE_REQUEST = 9001;
    /**
     * Holds existing names and new upload addresses in the order shown and returned; final, so the
     * instance given to the adapter is the one edited here.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ManageUploadImagesAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_upload_images);
        setupToolbar();
        // The shared loader is initialised only when it is not already, since this screen can open
        // again in the same process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        String auditStatus = getIntent().getStringExtra("audit_status");
        // A missing status becomes empty, which does not match "completed", so the add button
        // stays.
        if (auditStatus == null) {
            auditStatus = "";
        }
        // Saved images go in before recent uploads; addPaths skips a name already present, so an
        // image in both lists appears once.
        addPaths((ArrayList<Images>) getIntent().getSerializableExtra("images"));
        addPaths((ArrayList<Images>) getIntent().getSerializableExtra("recent_uploaded"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Three images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ManageUploadImagesAdapter(this, imagePaths, auditStatus);
        adapter.SetOnImageClickListener(new ManageUploadImagesAdapter.OnImageClickListener() {
            @Override
            public void deleteImage(int position) {
                // position is the grid's index into imagePaths, so the removal hits the shown
                // image; the full rebind renumbers the later cells.
                imagePaths.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        View addButton = findViewById(R.id.btn_add_image);
        // The match ignores case, so "Completed" also hides the button.
        if (auditStatus.equalsIgnoreCase("completed")) {
            addButton.setVisibility(View.GONE);
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
        });
    }

    private void addPaths(ArrayList<Images> images) {
        if (images != null) {
            for (Images image : images) {
                // Dedup is by image name with a linear contains; a null list is skipped.
                if (!imagePaths.contains(image.getImageName())) {
                    imagePaths.add(image.getImageName());
                }
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textViewTitle = toolbar.findViewById(R.id.txt_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        textViewTitle.setText("Images");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // This activity is the OnFtpUploadListener, so the outcome arrives in onSuccess,
            // onError or onRetry.
            WebServiceClient.uploadImage(this, data.getData(), this);
        }
    }

    @Override
    public void onSuccess(String imageUrl) {
        // The uploaded address is appended without the name check that addPaths uses.
        imagePaths.add(imageUrl);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMessage) {
        Utilities.showMessage(this, errorMessage);
    }

    @Override
    public void onRetry(String errorMessage) {
        // A retry notice is only shown; no upload is restarted here.
        Utilities.showMessage(this, errorMessage);
    }

    /**
     * The caller clears the item's images on a cancelled result, so leaving always returns them.
     */
    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putStringArrayListExtra("result", imagePaths);
        // RESULT_OK is set even when nothing changed, carrying the list as it stands.
        setResult(RESULT_OK, result);
        finish();
    }
}
