// Stand-in for the Android support library class of this name, built on the framework ViewGroup:
// one bound holder per item, child i being item i, laid out in a row, a column or a grid, and
// scrolled by dragging along its orientation.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private final int touchSlop;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final Rect insets = new Rect();
    private final Rect decorationOffsets = new Rect();
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    /** Length of the content along the orientation, padding included. */
    private int contentLength;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
        // Items appear at once in this stand-in, so there is nothing for an animator to run.
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** Drops the old holders and makes, binds and adds a new one for each item, in order. */
    private void rebuild() {
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Every item gets its own holder at once; the library makes holders only for items on
        // screen and reuses them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.createAndBind(this, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private boolean isVertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).orientation == LinearLayoutManager.VERTICAL;
    }

    private int spanCount() {
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
    }

    /** The space around the child: every decoration's offsets plus the child's margins. */
    private Rect insetsOf(View child) {
        insets.setEmpty();
        for (ItemDecoration decoration : decorations) {
            decorationOffsets.setEmpty();
            decoration.getItemOffsets(decorationOffsets, child, this);
            insets.left += decorationOffsets.left;
            insets.top += decorationOffsets.top;
            insets.right += decorationOffsets.right;
            insets.bottom += decorationOffsets.bottom;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        insets.left += lp.leftMargin;
        insets.top += lp.topMargin;
        insets.right += lp.rightMargin;
        insets.bottom += lp.bottomMargin;
        return insets;
    }

    /**
     * Children are measured unbounded along the orientation and within their cell across it (the
     * whole cross size for a list, a span's share for a grid).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = isVertical();
        int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossSpace = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int cellSpec = MeasureSpec.makeMeasureSpec(crossSpace / spanCount(), MeasureSpec.getMode(crossSpec));
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect childInsets = insetsOf(child);
            LayoutParams lp = child.getLayoutParams();
            child.measure(
                    getChildMeasureSpec(vertical ? cellSpec : mainSpec, childInsets.left + childInsets.right, lp.width),
                    getChildMeasureSpec(vertical ? mainSpec : cellSpec, childInsets.top + childInsets.bottom, lp.height));
        }
        int crossUsed = arrange(crossSpace, false) + crossPadding;
        setMeasuredDimension(resolveSize(vertical ? crossUsed : contentLength, widthMeasureSpec),
                resolveSize(vertical ? contentLength : crossUsed, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom(), true);
        // The content may have shrunk, so the scroll offset is brought back within range.
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * Walks the items in lines of spanCount cells along the orientation, placing them when
     * {@code place} is set. Sets contentLength and returns the cross size the items take.
     */
    private int arrange(int crossSpace, boolean place) {
        boolean vertical = isVertical();
        int span = spanCount();
        int cell = Math.max(0, crossSpace) / span;
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int lineStart = vertical ? getPaddingTop() : getPaddingLeft();
        int lineSize = 0;
        int crossUsed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (i % span == 0) {
                lineStart += lineSize;
                lineSize = 0;
            }
            View child = getChildAt(i);
            Rect childInsets = insetsOf(child);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int cellStart = (i % span) * cell;
            if (place) {
                int left = (vertical ? crossStart + cellStart : lineStart) + childInsets.left;
                int top = (vertical ? lineStart : crossStart + cellStart) + childInsets.top;
                child.layout(left, top, left + width, top + height);
            }
            int outerWidth = childInsets.left + width + childInsets.right;
            int outerHeight = childInsets.top + height + childInsets.bottom;
            lineSize = Math.max(lineSize, vertical ? outerHeight : outerWidth);
            crossUsed = Math.max(crossUsed, cellStart + (vertical ? outerWidth : outerHeight));
        }
        contentLength = lineStart + lineSize + (vertical ? getPaddingBottom() : getPaddingRight());
        return crossUsed;
    }

    /** Keeps the offset along the orientation between the start and the end of the content. */
    @Override
    public void scrollTo(int x, int y) {
        boolean vertical = isVertical();
        int range = Math.max(0, contentLength - (vertical ? getHeight() : getWidth()));
        int offset = Math.max(0, Math.min(vertical ? y : x, range));
        super.scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    /** Past the touch slop along the orientation, a gesture becomes a drag that scrolls the items. */
    private boolean track(MotionEvent ev) {
        float position = isVertical() ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = position;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(position - lastTouch) > touchSlop) {
                    dragging = true;
                    lastTouch = position;
                    // A scrolling parent must not take the drag away.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    int delta = Math.round(lastTouch - position);
                    scrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
                    lastTouch = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting stops the scroll at once, where the library keeps going with a fling.
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Taps stay with the items; only a drag is taken from them. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Every RecyclerView showing this adapter makes its items again. */
        public void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.rebuild();
            }
        }

        VH createAndBind(RecyclerView parent, int position) {
            // The view type is always 0 here; the library passes getItemViewType(position), which
            // adapters may override.
            VH holder = onCreateViewHolder(parent, 0);
            holder.position = position;
            onBindViewHolder(holder, position);
            return holder;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound at, or -1 when it shows no item. */
        public int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class ItemDecoration {
        /** Sets the space to leave around {@code view}; none unless overridden. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.setEmpty();
        }
    }

    public static class LayoutManager {
        /** The RecyclerView this manager lays out, so a change of settings can lay it out again. */
        RecyclerView recyclerView;
    }

    public abstract static class ItemAnimator {
    }
}
