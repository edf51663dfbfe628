package com.nortatra.foretee.APIInterface;

/**
 * Asks the host of a paged list for its next page.
 */
public interface LoadMoreShops {
    void onLoadMore();
}
