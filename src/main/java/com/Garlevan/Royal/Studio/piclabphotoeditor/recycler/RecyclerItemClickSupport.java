/*
 * Hooks a RecyclerView so that taps on its item views reach one listener. The constructor wires
 * the children already present and installs a hierarchy listener that wires each child as it is
 * added and unwires it when it is removed. setOnItemClickListener may be called later and returns
 * the helper for chaining.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports taps on a RecyclerView's items. The list's child at index i shows item i, so each
 * child gets a click listener when it is added, and its index is the tapped position.
 */
public class RecyclerItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // indexOfChild gives -1 for a view that is no longer a child, and the check below
            // drops such a tap.
            int position = recyclerView.indexOfChild(v);
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private RecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(childClickListener);
        }
        // A ViewGroup holds a single hierarchy listener, so this replaces any the RecyclerView
        // already had.
        recyclerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setOnClickListener(childClickListener);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                child.setOnClickListener(null);
            }
        });
    }

    public static RecyclerItemClickSupport addTo(RecyclerView recyclerView) {
        return new RecyclerItemClickSupport(recyclerView);
    }

    public RecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
