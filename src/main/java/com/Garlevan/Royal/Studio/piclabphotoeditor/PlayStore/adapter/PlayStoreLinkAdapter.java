/*
 * Binds AppItem entries into RecyclerView rows that show an icon, a name and a rating; tapping the
 * Google Play text opens the item's link. onCreateViewHolder inflates app_list_google_play_layout
 * into a LinkViewHolder. onBindViewHolder casts that holder back and fills it by position from the
 * constructor's list. The context given to the constructor launches the link and shows the
 * fallback toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.model.AppItem;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayStoreLinkAdapter extends RecyclerView.Adapter {



    /**
     * This is the same list object the caller passed. The adapter reports its current size and
     * reads entries by index.
     */
    private List<AppItem> items;
    private Context context;
    private ImageLoader imageLoader;


    public PlayStoreLinkAdapter(Context context, List<AppItem> items,ImageLoader imageLoader){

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
        // The cast holds because every holder this adapter creates comes from inflateViewHolder.
        bindViewHolder((LinkViewHolder) viewHolder,i);

    }



    /**
     * Finds the four row views once per inflated row, so binding does not repeat the lookups.
     */
    public  class LinkViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        ImageView iconImage;
        TextView rateText;
        TextView googlePlayText;

        public LinkViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.textViewName);
            iconImage = (ImageView) itemView.findViewById(R.id.img);
            rateText = (TextView) itemView.findViewById(R.id.txt_rate);
            googlePlayText = (TextView) itemView.findViewById(R.id.txt_google_play);
        }
    }


    public void bindViewHolder(LinkViewHolder holder, final int position){


        // Loading is skipped for an empty URL, which leaves any image the recycled view showed
        // before.
        if(!items.get(position).getImageUrl().equals(""))
            imageLoader.displayImage(items.get(position).getImageUrl(),holder.iconImage);

        holder.nameText.setText(items.get(position).getName());

        holder.rateText.setText(items.get(position).getRating());


        holder.googlePlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the item at the position captured during binding, and does so at tap time.
                Uri uri = Uri.parse(items.get(position).getLink());

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets startActivity work even when the context is not an Activity.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app can open the link.
                    Toast.makeText(context,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    public LinkViewHolder inflateViewHolder(ViewGroup viewGroup, int i ){
        final LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.app_list_google_play_layout, viewGroup, false);
        LinkViewHolder linkViewHolder = new LinkViewHolder(view);

        return linkViewHolder;
    }

}
