package com.Garlevan.Royal.Studio.piclabphotoeditor.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The sideways list for any ListAdapter, usable from layouts.
 */
public class HListView extends AbstractHListView<ListAdapter> {

    /**
     * The two-argument constructor is the one used when the view is inflated from a layout.
     */
    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
