/*
 * Shows popular wallpapers in a three-column grid with pull-to-refresh, opening the full-screen
 * screen on tap. A request is sent when onCreateView finds wallpapers empty or when the user pulls
 * to refresh; otherwise the held list is redrawn. A successful response replaces the list, filled
 * only when the server's status flag is set. showWallpapers then switches between the empty view
 * and a grid backed by a new adapter. A failure stops the spinner and keeps whatever was loaded.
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

import com.rallato.hdwallpaper.activity.HDWallpapersMainActivity;
import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.activity.WallpaperFullActivity;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.utils.Constant;

import app.data.OnAdActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PopularWallpaperFragment extends Fragment {
    WallpaperAdapter adapter;
    TextView emptyView;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced with a new list on each successful response; a recreated view of the same fragment
     * redraws it without a request.
     */
    ArrayList wallpapers = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_popular, container, false);
        this.emptyView = (TextView) inflate.findViewById(R.id.txt_empty);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.list_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.gridLayoutManager = gridLayoutManager;
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        setupSwipeRefresh();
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
        // The spinner cycles through these four colours while a request runs.
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends a fresh request. Its answer or failure turns the spinner off.
                try {
                    PopularWallpaperFragment.this.loadWallpapers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void loadWallpapers() {
        // Asynchronous; the callbacks run after this method returns and touch this fragment's
        // views.
        ApiClient.getClient().create(WallpaperService.class).getPopularWallpapers("all", Constant.getRequestToken(requireContext())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Stopped first, so the spinner ends even if the steps that follow throw.
                PopularWallpaperFragment.this.swipeRefresh.setRefreshing(false);
                ImageMainModel imageMainModel = (ImageMainModel) response.body();
                PopularWallpaperFragment.this.wallpapers = new ArrayList();
                // Unlike the latest-wallpaper screen, success is judged by the status flag alone.
                // A false flag or a null body leaves the list empty and shows the empty view.
                if (imageMainModel != null && imageMainModel.isStatus()) {
                    PopularWallpaperFragment.this.wallpapers.addAll(imageMainModel.getData());
                }
                PopularWallpaperFragment.this.showWallpapers();
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                PopularWallpaperFragment.this.swipeRefresh.setRefreshing(false);
                ArrayList arrayList = PopularWallpaperFragment.this.wallpapers;
                // Earlier results stay visible after a failed refresh; the empty view appears only
                // when nothing was loaded.
                if (arrayList == null || arrayList.size() <= 0) {
                    PopularWallpaperFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void showWallpapers() {
        ArrayList arrayList = this.wallpapers;
        // An empty list hides the grid so only the empty view shows.
        if (arrayList == null || arrayList.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        // The host must be HDWallpapersMainActivity, or this cast throws ClassCastException.
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter((HDWallpapersMainActivity) getActivity(), this.wallpapers, new OnAdActionListener() {
            @Override
            public void onAction(int position) {
                // The tapped position is not passed on to the full-screen activity.
                Intent intent = new Intent(PopularWallpaperFragment.this.requireContext(), WallpaperFullActivity.class);
                PopularWallpaperFragment.this.startActivity(intent);
            }
        });
        this.adapter = wallpaperAdapter;
        this.recyclerView.setAdapter(wallpaperAdapter);
    }
}
