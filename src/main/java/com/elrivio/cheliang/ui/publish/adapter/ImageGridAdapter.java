/*
 * Shows a grid of image paths and, while showAddButton is true, one extra "add" cell after the
 * last image. Each ImageViewHolder is the click listener for both its image and its delete icon,
 * and onClick tells them apart by view id. Taps are forwarded to the Listener: the add cell calls
 * onAddImage, any other image calls onPreviewImage, and delete calls onRemoveImage. Delete also
 * drops the path and its matching LocalMedia. The imagePaths list is the caller's own reference
 * and is changed in place, so the caller sees every removal.
 */
package com.elrivio.cheliang.ui.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrivio.cheliang.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private LayoutInflater inflater;
    private List<String> imagePaths;
    private List<LocalMedia> selectedMedia;
    private Listener listener;
    /**
     * Set to true by the constructor. It adds one cell to getItemCount and decides whether delete
     * icons are shown.
     */
    private boolean showAddButton;

    public ImageGridAdapter(Context context, List<String> imagePaths) {
        inflater = LayoutInflater.from(context);
        this.imagePaths = imagePaths;
        showAddButton = true;
    }

    public List<LocalMedia> getSelectedMedia() {
        // Created on first use, so the delete handler and callers always get a list rather than
        // null.
        if (selectedMedia == null)
            selectedMedia = new ArrayList<>();
        return selectedMedia;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The add cell sits one past the last path. For example, 3 paths give a count of 4, and
        // position 3 shows the add drawable.
        if (showAddButton && position == getItemCount() - 1) {
            holder.imageView.setImageResource(R.drawable.add_image);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            if (showAddButton) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                // Delete icons appear only while the add cell is shown. Without it, images are
                // view-only.
                holder.deleteButton.setOnClickListener(holder);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at its own size
            // rather than the view's size.
            Glide.with(holder.imageView).load(imagePaths.get(position)).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(holder.imageView);
        }
        // Set on every cell, including the add cell. The handler decides between adding and
        // previewing.
        holder.imageView.setOnClickListener(holder);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.choose_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero images, so only the add cell is shown.
        int count = imagePaths != null ? imagePaths.size() : 0;
        return showAddButton ? count + 1 : count;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        ImageView deleteButton;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_feedback);
            deleteButton = itemView.findViewById(R.id.delete_image);
        }

        @Override
        public void onClick(View v) {
            if (listener == null)
                return;
            switch (v.getId()) {
                case R.id.image_feedback:
                    if (showAddButton && getAdapterPosition() == getItemCount() - 1) {
                        // Creates the list here so the listener always gets a non-null list to
                        // fill. The adapter keeps that same reference.
                        if (imagePaths == null)
                            imagePaths = new ArrayList<>();
                        listener.onAddImage(ImageGridAdapter.this, imagePaths);
                    } else {
                        listener.onPreviewImage(imagePaths, getAdapterPosition(), imageView);
                    }
                    break;
                case R.id.delete_image:
                    // Only the first LocalMedia whose getCompressPath() equals the removed path is dropped.
                    for (int i = 0; i < getSelectedMedia().size(); i++) {
                        if (imagePaths.get(getAdapterPosition()).equals(getSelectedMedia().get(i).getCompressPath())){
                            getSelectedMedia().remove(i);
                            break;
                        }
                    }
                    // The path is removed only after the media search, because that search reads
                    // the path at this position.
                    imagePaths.remove(getAdapterPosition());
                    listener.onRemoveImage(getAdapterPosition());
                    // Rebinds the whole grid, because every later image and the add cell move back
                    // one position.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Replaces the list that deletions are matched against by compress path.
     */
    public void setSelectedMedia(List<LocalMedia> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAddImage(ImageGridAdapter adapter, List<String> currentImage);

        void onRemoveImage(int removedPosition);

        void onPreviewImage(List<String> imageList, int previewIndex, ImageView sharedElement);
    }
}
