/*
 * Shows color swatches in a RecyclerView, using the same row_item_color layout as ColorAdapter,
 * and reports taps to a listener. Each bind parses the color string at the given position and
 * paints it as the image view's background.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class SwatchAdapter extends RecyclerView.Adapter<SwatchAdapter.SwatchViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, which is then shared.
     */
    private List<String> items = new ArrayList<>();

    private OnSwatchClickListener listener;

    public SwatchAdapter(final Activity context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public SwatchViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final SwatchViewHolder holder, final int position) {
        bindSwatch(holder, position);
    }

    public void bindSwatch(SwatchViewHolder holder, int position) {
        // parseColor takes strings such as "#00FF00" (opaque green) or "#8000FF00" (green at about
        // half alpha). It throws IllegalArgumentException on any other format during binding.
        holder.imageView.setBackgroundColor(Color.parseColor(items.get(position)));
    }


    public void setListener(OnSwatchClickListener listener) {
        this.listener = listener;
    }


    public SwatchViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.row_item_color, parent, false);
        final SwatchViewHolder viewHolder = new SwatchViewHolder(itemView);
        return viewHolder;
    }

    public interface OnSwatchClickListener {
        void onItemClick(final View view, final int position);
    }

    public class SwatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        /**
         * The swatch keeps the layout's own size; nothing here sizes it from the screen width.
         */
        public SwatchViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgColor);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (SwatchAdapter.this.listener != null) {
                // The position comes from getAdapterPosition at click time, so it can be
                // RecyclerView.NO_POSITION (-1) for an item just removed.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
