/*
 * Lists pattern images bundled in the app's assets as a RecyclerView of image cells and reports
 * taps to a listener. Holders are inflated from item_backgroundpattern with no resizing. Binding
 * passes each asset path to the shared ImageLoader.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPatternAdapter extends RecyclerView.Adapter<BackgroundPatternAdapter.BackgroundPatternViewHolder> {
    private Context context;
    /**
     * From the constructor on, this holds the caller's list itself, not a copy.
     */
    private List<String> items = new ArrayList<>();

    private ImageLoader imageLoader;

    private OnPatternClickListener listener;

    public BackgroundPatternAdapter(final Activity context, ArrayList<String> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BackgroundPatternViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BackgroundPatternViewHolder holder, final int position) {
        bindImage(holder, position);
    }


    public void setListener(OnPatternClickListener listener) {
        this.listener = listener;
    }

    public void bindImage(BackgroundPatternViewHolder holder, int position) {
        final String filePath = items.get(position);
        imageLoader.displayImage("assets://" + filePath, holder.imageView);
    }

    public BackgroundPatternViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_backgroundpattern, parent, false);
        final BackgroundPatternViewHolder viewHolder = new BackgroundPatternViewHolder(itemView);
        return viewHolder;
    }

    public interface OnPatternClickListener {
        void onItemClick(final View view, final int position);
    }

    /**
     * Inner class, so onClick can reach the adapter's listener field. That field may be set or
     * changed after holders exist.
     */
    public class BackgroundPatternViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        public BackgroundPatternViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgBackgroundPattern);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (BackgroundPatternAdapter.this.listener != null) {
                // The position is read at click time, so it follows moves. It is
                // RecyclerView.NO_POSITION (-1) when the item has been removed but not yet laid
                // out again.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
