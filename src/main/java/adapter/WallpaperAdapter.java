/*
 * Binds a list of ImageModel entries into a RecyclerView grid and sends taps to the full-screen
 * flow. Each bind loads the thumb from a URL or from a local file. Each tap stores the list and
 * the live position in ListCache, then asks the InterstitialAdManager to show an ad and call back.
 * Paging state is two fields: the scroll listener reads loadingAtCount and finished, setLoaded
 * resets the first and finishLoadMore sets the second.
 */
package adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.model.ImageModel;

import java.io.File;
import java.util.ArrayList;

import app.data.InterstitialAdManager;
import app.data.ListCache;
import app.data.OnAdActionListener;
import listener.OnLoadMoreListener;

/**
 * Grid of wallpaper thumbnails. A tap hands the list and the tapped position to ListCache and goes
 * through the interstitial manager, whose listener opens the full-screen viewer. With a RecyclerView
 * given, scrolling near the end asks the load-more listener for the next page, once for each list
 * size, until finishLoadMore.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    /**
     * How close to the end counts as near: with 30 items, a last visible position of 27 or more
     * (27 + 3 >= 30) asks for the next page.
     */
    private static final int VISIBLE_THRESHOLD = 3;

    private final Activity activity;
    /**
     * Raw list whose items onBindViewHolder casts to ImageModel; it is the caller's own list
     * object, so a caller that changes it must also notify the adapter.
     */
    private final ArrayList list;
    private final OnAdActionListener onAdActionListener;
    private final InterstitialAdManager interstitialAdManager;
    private OnLoadMoreListener onLoadMoreListener;
    /** The list size at which load-more was last asked for; -1 when it may be asked again. */
    private int loadingAtCount = -1;
    private boolean finished;

    public WallpaperAdapter(Activity activity, ArrayList list, OnAdActionListener onAdActionListener) {
        this.activity = activity;
        this.list = list;
        this.onAdActionListener = onAdActionListener;
        // Each adapter owns its own interstitial manager, built with the activity given here.
        this.interstitialAdManager = new InterstitialAdManager(activity);
    }

    /**
     * Only this constructor installs paging; with the three-argument one the load-more listener is
     * never called.
     */
    public WallpaperAdapter(Activity activity, ArrayList list, RecyclerView recyclerView, OnAdActionListener onAdActionListener) {
        this(activity, list, onAdActionListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The cast requires the RecyclerView to use a GridLayoutManager.
                GridLayoutManager layoutManager = (GridLayoutManager) view.getLayoutManager();
                int count = getItemCount();
                // All four must hold: a listener is set, finishLoadMore has not been called, no
                // request has been made at this size, and the last visible item is within
                // VISIBLE_THRESHOLD of the end.
                if (onLoadMoreListener != null && !finished && count != loadingAtCount
                        && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= count) {
                    // Recorded before the call, so scroll events during the load are ignored; once
                    // the list grows, say from 30 to 60, the size differs and the next page may be
                    // asked for even without setLoaded.
                    loadingAtCount = count;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** The page asked for has arrived: load-more may be asked for again at this size. */
    public void setLoaded() {
        loadingAtCount = -1;
    }

    /** There are no more pages. */
    public void finishLoadMore() {
        finished = true;
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
        // An item that is not an ImageModel throws ClassCastException here.
        ImageModel imageModel = (ImageModel) list.get(position);
        // Saved images carry a file path, the API's a URL.
        holder.image.setImageURI(imageModel.getThumb().contains("http")
                ? Uri.parse(imageModel.getThumb()) : Uri.fromFile(new File(imageModel.getThumb())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time instead of using the bound position, which can be stale once
                // items have moved.
                int position = holder.getAdapterPosition();
                // Stored before showAd, so the list and position are already in ListCache when the
                // listener opens the viewer.
                ListCache.getInstance().setCachedList(list, position);
                interstitialAdManager.showAd(activity, onAdActionListener, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts list items only; there are no extra rows for loaders or ads.
        return list.size();
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a SimpleDraweeView with this id.
            image = itemView.findViewById(R.id.wallpaper_thumb);
        }
    }
}
