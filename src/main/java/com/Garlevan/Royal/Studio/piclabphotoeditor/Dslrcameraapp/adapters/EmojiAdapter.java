/*
 * Shows emoji items in a RecyclerView grid of square cells sized from the screen width and reports
 * taps to a listener. setItems can replace the items and then refreshes the whole list. Binding
 * reads the item at the given position and logs its asset path.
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
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.model.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
    private Context context;
    /**
     * The constructor stores the caller's list itself. setItems later clears and refills that same
     * list, which the caller still holds.
     */
    private List<EmojiItem> items = new ArrayList<>();

    private OnEmojiClickListener listener;

    public EmojiAdapter(final Activity context, ArrayList<EmojiItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final EmojiViewHolder holder, final int position) {
        bindEmoji(holder, position);
    }


    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public void bindEmoji(EmojiViewHolder holder, int position) {
        final EmojiItem item = items.get(position);
        System.out.println("emoji_path......................" + item.assetPath);
    }

    /**
     * The new items are copied before the held list is cleared, so passing the list that is
     * already held keeps it as it is.
     */
    public void setItems(ArrayList<EmojiItem> items) {
        List<EmojiItem> newItems = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(newItems);
        // Every cell is rebound, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    public EmojiViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_emojie, parent, false);
        final EmojiViewHolder viewHolder = new EmojiViewHolder(itemView);
        return viewHolder;
    }

    public interface OnEmojiClickListener {
        void onItemClick(final View view, final int position);
    }

    /**
     * Inner class, so the constructor can use the adapter's context for sizing and onClick can
     * reach the current listener.
     */
    public class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        private final int itemSize;

        public EmojiViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageview);
            // Four paddings come off the screen width and the rest is split by five, with integer
            // division. For 1080 px and 8 px padding that is (1080 - 32) / 5 = 209 px, with the
            // 0.6 dropped.
            itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4) / 5;
            final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.height = itemSize;
            imageParams.width = itemSize;
            imageView.setLayoutParams(imageParams);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (EmojiAdapter.this.listener != null) {
                // getAdapterPosition may be RecyclerView.NO_POSITION (-1) if the item was removed
                // before the click was handled.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
