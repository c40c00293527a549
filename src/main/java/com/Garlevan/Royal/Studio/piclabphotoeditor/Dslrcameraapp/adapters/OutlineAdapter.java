/*
 * Shows outline items as square cells in a RecyclerView and reports taps, with their position, to
 * a listener. Holders come from item_outline and are sized from the screen width in their
 * constructor. Binding reads the path at the given position and logs it.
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

public class OutlineAdapter extends RecyclerView.Adapter<OutlineAdapter.OutlineViewHolder> {
    private Context context;
    /**
     * The constructor sets this to the caller's list, so the empty list made here is dropped.
     */
    private List<String> items = new ArrayList<>();

    private OnOutlineClickListener listener;

    public OutlineAdapter(final Activity context, ArrayList<String> items) {
        this.context = context;
        // The list is not copied, so later edits by the caller reach the adapter but need a notify
        // call to show.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public OutlineViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final OutlineViewHolder holder, final int position) {
        bindItem(holder, position);
    }


    public void setListener(OnOutlineClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(OutlineViewHolder holder, int position) {
        final String filePath = items.get(position);
        System.out.println("emoji_path......................" + filePath.toString());

    }

    public OutlineViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_outline, parent, false);
        final OutlineViewHolder viewHolder = new OutlineViewHolder(itemView);
        return viewHolder;
    }

    public interface OnOutlineClickListener {
        void onItemClick(final View view, final int position);
    }

    public class OutlineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        private final int itemSize;

        public OutlineViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgebackPattern);


            // The screen width minus five paddings is split five ways, with integer division. A
            // 720 px screen with 10 px padding gives (720 - 50) / 5 = 134 px per side.
            itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 5) / 5;
            final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.height = itemSize;
            imageParams.width = itemSize;
            imageView.setLayoutParams(imageParams);


            // Clicks on the row and on its image both go through onClick.
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (OutlineAdapter.this.listener != null) {
                // getAdapterPosition is read at click time and may be RecyclerView.NO_POSITION
                // (-1) for an item already removed.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
