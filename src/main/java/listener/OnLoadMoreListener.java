/*
 * Callback that WallpaperAdapter invokes when its grid scrolls near the end, to ask for the next
 * page.
 */
package listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
