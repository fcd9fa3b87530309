/*
 * Drives paged loading as a RecyclerView scrolls. On each scroll event it reads the item count and
 * last visible position; when no load is pending and that position is near the end, it advances
 * the page and calls onLoadMore. The loading flag clears only when the count grows past the count
 * saved at the last load, so a load that adds nothing blocks further calls until the count
 * changes. A shrinking count resets the page to startingPageIndex.
 */
package com.jaldeza.udise_school_registration.helpers;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * With 20 items, (last + 2) > 20 first holds at last = 19, so a load starts when the final
     * item shows.
     */
    private int visibleThreshold = 2;
    /**
     * Last page requested; starting at 1 means the first onLoadMore receives page 2.
     */
    private int currentPage = 1;
    private int previousTotal = 0;
    /**
     * Starts true so the first rise in count, from the initial data, is treated as a finished load
     * rather than a trigger.
     */
    private boolean loading = true;
    private int startingPageIndex = 1;
    RecyclerView.LayoutManager layoutManager;

    /**
     * GridLayoutManager extends LinearLayoutManager, so a grid can be passed here as well.
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns the largest entry, or 0 for an empty array; {4, 7, 5} gives 7.
     */
    public int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // A smaller count means the list was cleared or replaced, so paging restarts from the
        // first page.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            // Set after the call and stays set until the appended items raise the count.
            loading = true;
        }

    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);


}
