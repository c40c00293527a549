// Stand-in for the Android support library class of this name; nothing animates in the
// stand-in RecyclerView.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
