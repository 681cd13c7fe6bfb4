/*
 * Supplies one pager page per category in the list held by CategoryActivity, builds each page as a
 * CategoryFragment, and titles it from a string resource. The page count and the titles are read
 * from that shared list on every call.
 */
package com.solnotix.hairstyles.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solnotix.hairstyles.CategoryActivity;
import com.solnotix.hairstyles.fragments.CategoryFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;

    public CategoryPagerAdapter(FragmentManager fm, Context context){
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Categories are passed 1-based. With three categories, i = 2 becomes category 3 and is
        // flagged as the last page.
        return CategoryFragment.newInstance(i+1, i == CategoryActivity.getCategoryModels().size()-1);
    }

    @Override
    public int getCount() {
        return CategoryActivity.getCategoryModels().size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        int categoryNameId = context.getResources().getIdentifier(CategoryActivity.getCategoryModels().get(i).getNameOfCategory(), "string", context.getPackageName());
        return context.getResources().getString(categoryNameId);
    }
}
