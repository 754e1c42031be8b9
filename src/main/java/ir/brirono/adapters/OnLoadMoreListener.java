/*
 * Declares one no-argument method, onLoadMore, for implementers to override.
 */
package ir.brirono.adapters;

public interface OnLoadMoreListener {

    void onLoadMore();
}
