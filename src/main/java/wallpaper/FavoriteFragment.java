/*
 * Shows the saved favourite wallpapers in a three-column grid and opens the full-screen wallpaper
 * screen on tap. onCreateView creates the store and one adapter bound to the favorites list.
 * onResume reloads that list from the store each time the fragment returns, so changes made on
 * other screens appear.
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

import com.rallato.hdwallpaper.R;
import com.rallato.hdwallpaper.activity.WallpaperFullActivity;

import app.data.FavoriteDatabase;
import app.data.OnAdActionListener;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    WallpaperAdapter adapter;
    TextView emptyView;
    FavoriteDatabase favoritesStore;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    /**
     * Created once and only changed in place, because the adapter keeps a reference to this same
     * list.
     */
    ArrayList favorites = new ArrayList();

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has run by now, so favoritesStore, adapter and the views are set; any
        // failure while reloading is only printed.
        try {
            loadFavorites();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_favourite, container, false);
        this.emptyView = (TextView) inflate.findViewById(R.id.txt_empty);
        this.favoritesStore = new FavoriteDatabase(getActivity());
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.list_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.gridLayoutManager = gridLayoutManager;
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The tap handler ignores the position and starts the full-screen activity without extras.
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(getActivity(), this.favorites, new OnAdActionListener() {
            @Override
            public void onAction(int position) {
                Intent intent = new Intent(FavoriteFragment.this.requireContext(), WallpaperFullActivity.class);
                FavoriteFragment.this.startActivity(intent);
            }
        });
        this.adapter = wallpaperAdapter;
        this.recyclerView.setAdapter(wallpaperAdapter);
        return inflate;
    }

    /**
     * With no favorites, the grid is hidden and the empty view shown. Otherwise
     * adapter.notifyDataSetChanged() is called and the grid is shown again.
     */
    public void loadFavorites() {
        this.favorites.clear();
        // Clearing first keeps entries from piling up across repeated onResume calls.
        this.favorites.addAll(this.favoritesStore.getFavorites(false));
        if (this.favorites.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        // The list was changed in place, so notifying the existing adapter is enough to redraw the
        // grid.
        this.adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }
}
