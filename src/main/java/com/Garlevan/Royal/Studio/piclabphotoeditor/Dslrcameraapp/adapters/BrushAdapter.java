/*
 * Feeds an AdapterView with brush images from a list of image URI strings. setItems replaces the
 * content and refreshes the view. getView reuses rows through a holder kept in each row's tag and
 * loads each image through the shared ImageLoader.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.ErrorLogger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BrushAdapter extends BaseAdapter {
    private Activity activity;
    private ImageLoader imageLoader;
    private  LayoutInflater inflater;
    private String tag = getClass().getSimpleName();
    /**
     * Owned by the adapter: setItems copies into it rather than keeping the caller's list.
     */
    private ArrayList<String> items;

    public BrushAdapter(Activity activity, ImageLoader imageLoader) {
        this.items = new ArrayList<>();
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getPath(int i) {
        return this.items.get(i);
    }

    public void setItems(ArrayList<String> items) {
        try {
            this.items.clear();
            // If items is null, addAll throws after clear has already run, so the adapter ends up
            // empty. The error is logged and the view is still refreshed below.
            this.items.addAll(items);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return getPath(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    public View getView(int i, View view, ViewGroup viewGroup) {
        BrushViewHolder holder = null;
        // A row is inflated only when there is no recycled view. Otherwise the holder saved in its
        // tag saves the findViewById lookup.
        if(view==null) {
            view = this.inflater.inflate(R.layout.row_item_brush, null);
            holder = new BrushViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_main_gallery);
            view.setTag(holder);
        } else {
            holder = (BrushViewHolder) view.getTag();
        }
        try {
            holder.imageView.setImageResource(0);
            // Clearing the image first keeps a recycled row from showing the previous brush while
            // the new one loads.
            holder.imageView.setImageBitmap(null);
           System.out.println("Danabackground_path:" + items.get(i));
            this.imageLoader.displayImage(items.get(i), holder.imageView);
        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        }
        return view;
    }

    public class BrushViewHolder {
        ImageView imageView;
    }
}
