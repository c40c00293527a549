/*
 * Shows color swatches in a RecyclerView, one cell per color string, and reports taps to a
 * listener. Each bind parses the string and paints it as the background of the cell's image view.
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

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder>{
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so the caller and the adapter share
     * one list.
     */
    private List<String> items = new ArrayList<>();


    private OnColorClickListener listener;

    public ColorAdapter(final Activity context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {
        bindColor(holder, position);
    }


    public void setListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    public void bindColor(ColorViewHolder holder, int position) {
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and a set of color names, and
        // throws IllegalArgumentException for anything else during binding. For example, "#FF0000"
        // gives opaque red.
        holder.imageView.setBackgroundColor(Color.parseColor(items.get(position)));
    }

    public ColorViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.row_item_color, parent, false);
        final ColorViewHolder viewHolder = new ColorViewHolder(itemView);
        return viewHolder;
    }

    public interface OnColorClickListener {
        void onItemClick(final View view, final int position);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        /**
         * Unlike the thumbnail adapters, the cell keeps the size set in row_item_color.
         */
        public ColorViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgColor);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (ColorAdapter.this.listener != null) {
                // The listener gets either the row or the image view, depending on where the tap
                // landed, with the position read at click time.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
