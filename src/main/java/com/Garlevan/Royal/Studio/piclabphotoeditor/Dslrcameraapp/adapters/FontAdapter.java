/*
 * Previews fonts in a RecyclerView: each cell shows the sample text "Abc" in the typeface loaded
 * from an asset path, and taps go to a listener. The Activity is kept for its AssetManager.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private OnFontClickListener listener;
    /**
     * Final and taken from the caller without copying, so the caller's later changes show after a
     * notify call.
     */
    private final ArrayList<String> items;
    private Activity activity;

    public FontAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final FontViewHolder holder, final int position) {
        bindFont(holder, position);
    }


    public void setListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    public void bindFont(FontViewHolder holder, int position) {
        holder.textView.setText("Abc");
        // A new Typeface is built from assets on every bind, including each rebind while
        // scrolling. createFromAsset throws a RuntimeException if the path is not a readable font.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), items.get(position));
        holder.textView.setTypeface(tf);
    }

    public FontViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.row_item_text, parent, false);
        final FontViewHolder viewHolder = new FontViewHolder(itemView);
        return viewHolder;
    }

    public interface OnFontClickListener {
        void onItemClick(final View view, final int position);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public FontViewHolder(final View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.txt_font_style);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            // The text view and the row share this listener, so either one may be the view passed
            // to onItemClick.
            this.textView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (FontAdapter.this.listener != null) {
                // The position is read when tapped, so it reflects any moves since binding.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
