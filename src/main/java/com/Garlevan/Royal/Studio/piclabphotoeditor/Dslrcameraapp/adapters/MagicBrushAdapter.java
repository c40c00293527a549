/*
 * Lists magic brush entries as a RecyclerView of square cells sized from the screen width, and
 * reports taps to a listener. The constructor keeps the caller's path list, and binding reads the
 * path at the given position and logs it.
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

public class MagicBrushAdapter extends RecyclerView.Adapter<MagicBrushAdapter.MagicBrushViewHolder> {
    private Context context;
    private List<String> items = new ArrayList<>();

    private OnMagicBrushClickListener listener;

    public MagicBrushAdapter(final Activity context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public MagicBrushViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final MagicBrushViewHolder holder, final int position) {
        bindMagicBrush(holder, position);
    }


    public void setListener(OnMagicBrushClickListener listener) {
        this.listener = listener;
    }

    public void bindMagicBrush(MagicBrushViewHolder holder, int position) {
        // This throws IndexOutOfBoundsException if the caller's list shrank without a notify call.
        final String filePath = items.get(position);
        System.out.println("emoji_path......................" + filePath.toString());

    }

    public MagicBrushViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_magicbrush, parent, false);
        final MagicBrushViewHolder viewHolder = new MagicBrushViewHolder(itemView);
        return viewHolder;
    }

    public interface OnMagicBrushClickListener {
        void onItemClick(final View view, final int position);
    }

    /**
     * Inner class, so sizing can use the adapter's context.
     */
    public class MagicBrushViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        private final int itemSize;

        public MagicBrushViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgMagicBrush);


            // Five paddings come off the width and the rest is split by five, with integer
            // division. For 1080 px and 8 px padding that is (1080 - 40) / 5 = 208 px.
            itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 5) / 5;
            final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.height = itemSize;
            imageParams.width = itemSize;
            // Setting the params back applies the new size on the next layout pass.
            imageView.setLayoutParams(imageParams);


            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (MagicBrushAdapter.this.listener != null) {
                // Either the row or the image can be the reported view. Position -1
                // (RecyclerView.NO_POSITION) can arrive if the item was removed before the click
                // ran.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
