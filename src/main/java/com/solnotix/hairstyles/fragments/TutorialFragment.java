/*
 * Shows one page image of a tutorial, fitted to the view, with a circular progress indicator while
 * Fresco loads it. newInstance packs the tutorial number, page number and online flag into the
 * arguments. onCreate copies them into fields, which onCreateView turns into an asset URI or a
 * remote URI.
 */
package com.solnotix.hairstyles.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnotix.hairstyles.CircleProgressBarDrawable;
import com.solnotix.hairstyles.R;

public class TutorialFragment extends Fragment {

    /**
     * Set in onCreate from the arguments, before onCreateView reads them.
     */
    int tutorialI;
    int pageI;
    boolean onlineI;
    private Drawable failureDrawable;
    public static TutorialFragment newInstance(int tutorialI, int pageI, boolean onlineI) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("tutorialI", tutorialI);
        args.putInt("pageI", pageI);
        args.putBoolean("onlineI", onlineI);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorialI = getArguments().getInt("tutorialI");
        pageI = getArguments().getInt("pageI");
        onlineI = getArguments().getBoolean("onlineI");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the container does not apply layout params from the root element.
        View rootView = inflater.inflate(R.layout.tutorial_fragment, null);
        SimpleDraweeView mDrawView = rootView.findViewById(R.id.image);
        Uri uri;

        if(!onlineI){
            uri = Uri.parse("asset:///" +
                    tutorialI + "/" + pageI +
                    ".jpg");
        } else {
            uri = Uri.parse(getString(R.string.url_prefix) +
                    tutorialI + "/" + pageI +
                    ".jpg");
        }

        CircleProgressBarDrawable mProgressLoader = new CircleProgressBarDrawable();
        // Uses the same progressBar color resource as the selection tiles.
        mProgressLoader.setColor(ResourcesCompat.getColor(getResources(), R.color.progressBar,null));

        GenericDraweeHierarchy hierarchy =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setProgressBarImage(mProgressLoader)
                        .build();
        // Unlike the selection tiles, this hierarchy gets no failure image.
        mDrawView.setHierarchy(hierarchy);
        mDrawView.setImageURI(uri);
        return rootView;
    }
}
