/*
 * Shows the latest wallpapers in a three-column grid with pull-to-refresh. onCreateView fetches
 * from the server only when wallpapers is empty and otherwise redraws what is held, so a recreated
 * view reuses the earlier result. loadWallpapers turns off the refresh spinner on every outcome,
 * replaces the list on success and leaves it untouched on failure. showWallpapers then toggles the
 * empty view against the grid and installs a new adapter over the current list.
 */
package wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.WallpaperAdapter;

import api.ApiClient;
import api.WallpaperService;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.activity.WallpaperFullActivity;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.utils.Constant;

import app.data.OnAdActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class LatestWallpaperFragment extends Fragment {
    WallpaperAdapter adapter;
    TextView emptyView;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Public, and replaced rather than cleared on each successful response; the adapter holds
     * whichever list was current when it was built.
     */
    public ArrayList wallpapers = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_latest, container, false);
        this.emptyView = (TextView) inflate.findViewById(R.id.txt_empty);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.list_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.gridLayoutManager = gridLayoutManager;
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        setupSwipeRefresh();
        // Non-empty only when this fragment instance already loaded data, for example when its
        // view is recreated.
        if (this.wallpapers.size() <= 0) {
            try {
                loadWallpapers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showWallpapers();
        }
        return inflate;
    }

    void setupSwipeRefresh() {
        // The spinner cycles through these four colours while a refresh runs.
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends a fresh request. Its answer or failure turns the spinner off.
                try {
                    LatestWallpaperFragment.this.loadWallpapers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadWallpapers() {
        // The request is asynchronous; both callbacks run later and reach back into this
        // fragment's views.
        ApiClient.getClient().create(WallpaperService.class).getLatestWallpapers("all", Constant.getRequestToken(requireContext())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LatestWallpaperFragment.this.swipeRefresh.setRefreshing(false);
                ImageMainModel imageMainModel = (ImageMainModel) response.body();
                // A new list is built, so the adapter already on screen keeps its old data until
                // showWallpapers installs a new one.
                LatestWallpaperFragment.this.wallpapers = new ArrayList();
                // A null body, null data or empty data all leave the list empty, which
                // showWallpapers turns into the empty view with the grid hidden.
                if (imageMainModel != null && imageMainModel.getData() != null && !imageMainModel.getData().isEmpty()) {
                    LatestWallpaperFragment.this.wallpapers.addAll(imageMainModel.getData());
                }
                LatestWallpaperFragment.this.showWallpapers();
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                LatestWallpaperFragment.this.swipeRefresh.setRefreshing(false);
                ArrayList arrayList = LatestWallpaperFragment.this.wallpapers;
                // A failed refresh keeps earlier wallpapers on screen; the empty view appears only
                // when nothing is loaded.
                if (arrayList == null || arrayList.size() <= 0) {
                    LatestWallpaperFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showWallpapers() {
        ArrayList arrayList = this.wallpapers;
        if (arrayList == null || arrayList.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        // A fresh adapter is built per call, and its tap handler starts the full-screen screen
        // without passing the tapped position.
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(getActivity(), this.wallpapers, new OnAdActionListener() {
            @Override
            public void onAction(int position) {
                Intent intent = new Intent(LatestWallpaperFragment.this.requireContext(), WallpaperFullActivity.class);
                LatestWallpaperFragment.this.startActivity(intent);
            }
        });
        this.adapter = wallpaperAdapter;
        this.recyclerView.setAdapter(wallpaperAdapter);
    }
}
