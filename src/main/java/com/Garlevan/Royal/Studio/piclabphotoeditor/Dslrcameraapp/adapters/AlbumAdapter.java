/*
 * Shows a grid of local image files in a RecyclerView, one square thumbnail per path, and reports
 * taps to a listener. RecyclerView calls onCreateViewHolder, which inflates item_album; the holder
 * then sizes its image from the screen width. onBindViewHolder then hands each path to the shared
 * ImageLoader.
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

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with the caller's own list. Later changes the caller makes to
     * that list show here once the adapter is notified.
     */
    private List<String> items = new ArrayList<>();
    private ImageLoader imageLoader;

    private OnAlbumClickListener listener;

    public AlbumAdapter(final Activity context, ArrayList<String> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        bindAlbum(holder, position);
    }


    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public void bindAlbum(AlbumViewHolder holder, int position) {
        final String filePath = items.get(position);
        System.out.println("emoji_path......................" + filePath.toString());
        imageLoader.displayImage("file:///" + filePath, holder.imageView);
    }

    public AlbumViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_album, parent, false);
        final AlbumViewHolder viewHolder = new AlbumViewHolder(itemView);
        return viewHolder;
    }

    public interface OnAlbumClickListener {
        void onItemClick(final View view, final int position);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        private final int itemSize;

        public AlbumViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageview);
            // Four paddings come off the screen width and the rest is split in four, with integer
            // division. For a 1080 px screen and 8 px padding that is (1080 - 32) / 4 = 262 px per
            // side.
            itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4) / 4;
            final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.height = itemSize;
            imageParams.width = itemSize;
            imageView.setLayoutParams(imageParams);
            itemView.setTag(itemView);
            // The row and its image share this listener. A tap on the image reports the image
            // view, and a tap elsewhere reports the row.
            itemView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (AlbumAdapter.this.listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
