/*
 * Fills a RecyclerView with AppItem rows, each showing an icon, a name and a rating, plus a
 * tappable area that opens the item's link. RecyclerView calls onCreateViewHolder, which inflates
 * the row and wraps it in an AppViewHolder. It then calls onBindViewHolder, which casts that
 * holder back and fills it from the list by position. The list, context and loader set in the
 * constructor are read on every bind and tap.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.model.AppItem;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayStoreAdapter extends RecyclerView.Adapter {



    /**
     * Kept by reference rather than copied. Its size is the row count, and both binds and taps
     * read it by position.
     */
    private List<AppItem> items;
    private Context context;
    private ImageLoader imageLoader;


    public PlayStoreAdapter(Context context, List<AppItem> items,ImageLoader imageLoader){

        this.items=items;
        this.context=context;
        this.imageLoader = imageLoader;

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        return inflateViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder returns only AppViewHolder instances.
        bindViewHolder((AppViewHolder) viewHolder,i);

    }



    public  class AppViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        ImageView iconImage;
        TextView rateText;
        RelativeLayout googleLayout;

        public AppViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.textViewName);
            iconImage = (ImageView) itemView.findViewById(R.id.img);
            rateText = (TextView) itemView.findViewById(R.id.txt_rate);
            googleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_google);
        }
    }


    public void bindViewHolder(AppViewHolder holder, final int position){


        // An empty URL skips loading, so the icon keeps whatever image the view already has.
        if(!items.get(position).getImageUrl().equals(""))
            imageLoader.displayImage(items.get(position).getImageUrl(),holder.iconImage);

        holder.nameText.setText(items.get(position).getName());

        holder.rateText.setText(items.get(position).getRating());

        holder.googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(items.get(position).getLink());

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Android requires this flag when an activity is started from a context that is
                // not an Activity.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // If no app handles the view intent, a long toast is shown instead of letting
                    // the exception escape.
                    Toast.makeText(context,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    public AppViewHolder inflateViewHolder(ViewGroup viewGroup, int i ){
        final LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        // Passing false lets RecyclerView attach the row itself while the inflater still uses the
        // parent's layout params.
        View view = mInflater.inflate(R.layout.app_list_google__layou, viewGroup, false);
        AppViewHolder appViewHolder = new AppViewHolder(view);

        return appViewHolder;
    }

}
