/*
 * Shows a three-column grid of wallpapers from the general wallpaper endpoint and opens the
 * full-screen screen on tap. onCreateView requests data only when wallpapers is empty and
 * otherwise redraws the held list. There is no pull-to-refresh, so each view fetches at most once.
 * A successful response replaces the list, filled only when the status flag is set, and
 * showWallpapers installs a new adapter; a failure keeps earlier data.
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

import adapter.WallpaperAdapter;

import api.ApiClient;
import api.WallpaperService;

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.activity.HDWallpapersMainActivity;
import com.rallato.hdwallpaper.activity.WallpaperFullActivity;
import com.rallato.hdwallpaper.model.ImageMainModel;
import com.rallato.hdwallpaper.utils.Constant;

import app.data.OnAdActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class WallpaperListFragment extends Fragment {
    WallpaperAdapter adapter;
    TextView emptyView;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    /**
     * Survives view recreation with the fragment instance, which lets onCreateView skip the
     * request.
     */
    ArrayList wallpapers = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_editors_picks, container, false);
        this.emptyView = (TextView) inflate.findViewById(R.id.txt_empty);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.list_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.gridLayoutManager = gridLayoutManager;
        this.recyclerView.setLayoutManager(gridLayoutManager);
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

    void loadWallpapers() {
        // Asynchronous; both callbacks run later and reach back into this fragment's views.
        ApiClient.getClient().create(WallpaperService.class).getWallpapers("all", Constant.getRequestToken(requireContext())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ImageMainModel imageMainModel = (ImageMainModel) response.body();
                // Rebuilt before filling, so a false status or a null body leaves it empty and
                // showWallpapers shows the empty view.
                WallpaperListFragment.this.wallpapers = new ArrayList();
                if (imageMainModel != null && imageMainModel.isStatus()) {
                    WallpaperListFragment.this.wallpapers.addAll(imageMainModel.getData());
                }
                WallpaperListFragment.this.showWallpapers();
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                ArrayList arrayList = WallpaperListFragment.this.wallpapers;
                // A failure reveals the empty view only when nothing was loaded earlier.
                if (arrayList == null || arrayList.size() <= 0) {
                    WallpaperListFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void showWallpapers() {
        ArrayList arrayList = this.wallpapers;
        // The grid's visibility is not changed here; only the empty view is toggled.
        if (arrayList == null || arrayList.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        // Requires HDWallpapersMainActivity as host, or the cast throws ClassCastException.
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter((HDWallpapersMainActivity) getActivity(), this.wallpapers, new OnAdActionListener() {
            @Override
            public void onAction(int position) {
                Intent intent = new Intent(WallpaperListFragment.this.requireContext(), WallpaperFullActivity.class);
                // The tapped position is not passed to the full-screen activity.
                WallpaperListFragment.this.startActivity(intent);
            }
        });
        this.adapter = wallpaperAdapter;
        this.recyclerView.setAdapter(wallpaperAdapter);
    }
}
