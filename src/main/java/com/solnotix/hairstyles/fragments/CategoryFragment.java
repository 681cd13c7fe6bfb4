/*
 * Renders one pager page. It is either a two-column grid of a category's tutorials or, on the
 * flagged last page, a layout whose subscribe button shows only when the application reports ads
 * are on. onAttach takes the host activity as the RecyclerViewClickListener, so the grid's adapter
 * can forward tile taps to it. The category number and last-page flag come from the arguments set
 * by newInstance and are read in onCreate, before onCreateView uses them.
 */
package com.solnotix.hairstyles.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnotix.hairstyles.CategoryActivity;
import com.solnotix.hairstyles.MyApplication;
import com.solnotix.hairstyles.R;
import com.solnotix.hairstyles.SpacesItemDecoration;
import com.solnotix.hairstyles.adapter.RecyclerViewClickListener;
import com.solnotix.hairstyles.adapter.SelectionRecyclerAdapter;
import com.solnotix.hairstyles.model.CategoryModel;

public class CategoryFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private SelectionRecyclerAdapter mAdapter;
    private RecyclerViewClickListener recyclerViewClickListener;
    private CategoryModel mCategoryModel;
    private View rootView;

    private int gCategory = 0;
    private boolean lastPosition = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rethrows with a message naming the activity when the host lacks the callback.
        try {
            recyclerViewClickListener = (RecyclerViewClickListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RecyclerViewClickListener");
        }
    }

    /**
     * The category is 1-based, because initRV subtracts one when it indexes the shared category
     * list.
     */
    public static CategoryFragment newInstance(int category, boolean lastPosition) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("gCategory", category);
        args.putBoolean("gPosition", lastPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gCategory = getArguments().getInt("gCategory");
        lastPosition = getArguments().getBoolean("gPosition");
        // After recreation, the category number comes from the saved state, while the last-page
        // flag is read again from the arguments.
        if (savedInstanceState != null) {
            gCategory = savedInstanceState.getInt("gCategory");
            lastPosition = getArguments().getBoolean("gPosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The last page never calls initRV, so its grid and adapter fields stay null.
        if (!lastPosition){
            rootView = inflater.inflate(
                    R.layout.category_fragment, container, false);
            initRV();
        } else{
            rootView = inflater.inflate(
                    R.layout.category_fragment_last, container, false);
            View subscribe = rootView.findViewById(R.id.subscribeButton);
            if(((MyApplication)(getActivity().getApplication())).getShowAds()){
                subscribe.setVisibility(View.VISIBLE);
            } else{
                subscribe.setVisibility(View.INVISIBLE);
            }

        }
        return rootView;
    }

    private void initRV() {
        // gCategory 1 selects index 0, so CategoryActivity's list must already be filled when the
        // view is built.
        mCategoryModel = CategoryActivity.getCategoryModels().get(gCategory - 1);
        mRecyclerView = rootView.findViewById(R.id.rvSelection);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The decoration goes onto the freshly inflated RecyclerView, so decorations do not stack
        // when the view is recreated.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(4));
        mAdapter = new SelectionRecyclerAdapter(getContext(), mCategoryModel.getTutorialModels(), mCategoryModel.isOnline(), recyclerViewClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the category number is saved; the last-page flag always comes from the arguments.
        outState.putInt("gCategory", gCategory);
    }
}
