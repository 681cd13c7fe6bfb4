/*
 * Shows a category's tutorials as tappable tiles, each loading that tutorial's menu image with
 * Fresco, either from the app's assets or from the url_prefix string. The constructor stores the
 * list and the online flag. onBindViewHolder builds the image URI and a new drawee hierarchy on
 * every bind, and a tap reports the tutorial's number, its image count and the online flag to the
 * stored listener.
 */
package com.solnotix.hairstyles.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnotix.hairstyles.CircleProgressBarDrawable;
import com.solnotix.hairstyles.R;
import com.solnotix.hairstyles.model.TutorialModel;

import java.util.ArrayList;

public class SelectionRecyclerAdapter extends RecyclerView.Adapter<SelectionRecyclerAdapter.ViewHolder> {

    private ArrayList<TutorialModel> mTutorialModels;
    /**
     * Static, so every adapter instance shares one listener, and constructing a new adapter
     * replaces it for all existing ones.
     */
    private static RecyclerViewClickListener itemListener;
    private boolean online;
    private Context context;
    /**
     * Scratch value overwritten on each bind and used only inside onBindViewHolder.
     */
    private Uri uri;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public SimpleDraweeView mDrawView;
        public ImageView bgItemMenu;
        public ImageView newMarker;

        public ViewHolder(View view) {
            super(view);

            bgItemMenu = view.findViewById(R.id.bgItemMenu);
            mDrawView = view.findViewById(R.id.rvDrawView);
            newMarker = view.findViewById(R.id.newMarker);

            // Only the background view takes clicks; the image and marker views are not wired.
            bgItemMenu.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is looked up at tap time rather than stored at bind, and it indexes the
            // list given to the constructor.
            itemListener.recyclerViewListClicked(mTutorialModels.get(getLayoutPosition()).getTutorialNumber(), mTutorialModels.get(getLayoutPosition()).getTutorialImagesCount(), online);
        }
    }
    public SelectionRecyclerAdapter(Context context, ArrayList<TutorialModel> mTutorialModels, boolean online, RecyclerViewClickListener itemListener){
        this.mTutorialModels = mTutorialModels;
        this.online = online;
        this.context = context;
        SelectionRecyclerAdapter.itemListener = itemListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int i) {
        if(!online){
            uri = Uri.parse("asset:///" +
                    mTutorialModels.get(i).getTutorialNumber() +
                    "/menu.jpg");
        } else {
            uri = Uri.parse(context.getString(R.string.url_prefix) +
                    mTutorialModels.get(i).getTutorialNumber() +
                    "/menu.jpg");
        }
        CircleProgressBarDrawable mProgressLoader = new CircleProgressBarDrawable();

        mProgressLoader.setColor(ResourcesCompat.getColor(context.getResources(), R.color.progressBar,null));

        GenericDraweeHierarchy hierarchy =
                new GenericDraweeHierarchyBuilder(context.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setProgressBarImage(mProgressLoader)
                        .build();

        // Every bind sets a fresh hierarchy with its own progress drawable, replacing the one the
        // recycled holder had.
        vh.mDrawView.setHierarchy(hierarchy);

        // Shown in place of the image when the load fails.
        vh.mDrawView.getHierarchy().setFailureImage(context.getResources().getDrawable(R.drawable.dconnect200x200));

        vh.mDrawView.setImageURI(uri);

        // INVISIBLE rather than GONE keeps the marker's space reserved in the tile layout.
        if(mTutorialModels.get(i).isNewT()){
            vh.newMarker.setVisibility(View.VISIBLE);
        } else {
            vh.newMarker.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public int getItemCount() {
        return mTutorialModels.size();
    }
}
