/*
 * Keeps one horizontal LinearLayout inside the scroll view and fills it with one view per adapter
 * item. setAdapter moves the data observer from the old adapter to the new one and rebuilds at
 * once, and later data changes rebuild through that observer. Each rebuild drops every child, asks
 * the adapter for fresh views and wires each one to report taps with its position.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that scrolls sideways: one row holding a view from the adapter for each item, rebuilt
 * whenever the adapter's data changes, and reporting taps on the items.
 */
public abstract class AbstractHListView<T extends ListAdapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(AbstractHListView<?> parent, View view, int position, long id);
    }

    private final LinearLayout row;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };
    private T adapter;
    private OnItemClickListener onItemClickListener;

    protected AbstractHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes only one direct child, so every item goes into this row;
        // MATCH_PARENT height lets the row fill the scroll view's height.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(T adapter) {
        // Unregistering first stops a replaced adapter from rebuilding this list when its data
        // changes.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The convertView argument is null, so no view is reused and every change creates all
            // item views again.
            View item = adapter.getView(position, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after the rebuild
                    // still gets the taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AbstractHListView.this, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
