/*
 * Shows pattern outline items in a RecyclerView of square cells, built from the same item_outline
 * layout as OutlineAdapter, and passes taps with their position to a listener. Each holder sizes
 * its image once, from the screen width, when it is created. Binding reads the path at the given
 * position and logs it.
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

import java.util.ArrayList;
import java.util.List;

public class PatternOutlineAdapter extends RecyclerView.Adapter<PatternOutlineAdapter.PatternOutlineViewHolder> {
    private Context context;
    /**
     * From the constructor on, this is the caller's list itself, and the caller's later changes
     * show after a notify call.
     */
    private List<String> items = new ArrayList<>();

    private OnPatternOutlineClickListener listener;

    public PatternOutlineAdapter(final Activity context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public PatternOutlineViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final PatternOutlineViewHolder holder, final int position) {
        bindItem(holder, position);
    }


    public void setListener(OnPatternOutlineClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(PatternOutlineViewHolder holder, int position) {
        final String filePath = items.get(position);
        // filePath.toString() throws NullPointerException if the list holds a null entry.
        System.out.println("emoji_path......................" + filePath.toString());
    }

    public PatternOutlineViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_outline, parent, false);
        final PatternOutlineViewHolder viewHolder = new PatternOutlineViewHolder(itemView);
        return viewHolder;
    }

    public interface OnPatternOutlineClickListener {
        void onItemClick(final View view, final int position);
    }

    /**
     * Inner class, so each holder reads the adapter's context in its constructor and the adapter's
     * current listener on each click.
     */
    public class PatternOutlineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        private final int itemSize;

        public PatternOutlineViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgebackPattern);


            // This uses the same formula as OutlineAdapter. A 1440 px screen with 12 px padding
            // gives (1440 - 60) / 5 = 276 px.
            itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 5) / 5;
            final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.height = itemSize;
            imageParams.width = itemSize;
            imageView.setLayoutParams(imageParams);


            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            // Both views share this listener, so the reported view is whichever one was tapped.
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (PatternOutlineAdapter.this.listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
