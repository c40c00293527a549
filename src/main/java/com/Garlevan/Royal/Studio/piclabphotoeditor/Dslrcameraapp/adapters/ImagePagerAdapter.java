/*
 * Pages through images in a ViewPager, one zoomable TouchImageView per URI string. instantiateItem
 * inflates each page and adds it, and destroyItem removes it again. The inflated view is itself
 * the key object matched in isViewFromObject.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.TouchImageView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> items;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.item_pager, container, false);
        TouchImageView imageView = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        // Each entry must be a URI string. The image is set directly on the view on the calling
        // thread, not through a loader.
        imageView.setImageURI(Uri.parse(items.get(position)));
        ((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires item_pager's root to be a LinearLayout. Any other root type would
        // throw ClassCastException here and in isViewFromObject.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }
}
