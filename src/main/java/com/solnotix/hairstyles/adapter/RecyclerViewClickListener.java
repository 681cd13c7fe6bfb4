/*
 * Callback that a host implements to learn which tutorial tile was tapped.
 */
package com.solnotix.hairstyles.adapter;

public interface RecyclerViewClickListener {
    public void recyclerViewListClicked(int tutorialNumber, int imagesCount, boolean online);
}
