/*
 * One list object is shared with a WallpaperAdapter. onCreateView builds the grid and the adapter.
 * Every onResume refills the list from the host activity's getSavedImages, notifies the adapter
 * and switches between the empty text and the grid. Taps go through the adapter to an ad and then
 * open WallpaperFullActivity.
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
import com.rallato.hdwallpaper.activity.HDWallpapersMainActivity;
import com.rallato.hdwallpaper.activity.WallpaperFullActivity;

import app.data.OnAdActionListener;

import java.util.ArrayList;

/**
 * Grid of the images saved to Pictures/<app name>, read again on every resume.
 */
public class SavedWallpaperFragment extends Fragment {
    WallpaperAdapter adapter;
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * Raw list handed to the adapter; it must be changed in place and never reassigned, or the
     * adapter keeps showing the old list.
     */
    ArrayList savedImages = new ArrayList();

    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onCreateView, so the adapter and views exist here; rereading on
        // every resume shows images saved or deleted elsewhere.
        loadSavedImages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_list, container, false);
        this.emptyView = inflate.findViewById(R.id.txt_empty);
        this.recyclerView = inflate.findViewById(R.id.list_recycler);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter keeps this list, which loadSavedImages refills in place.
        this.adapter = new WallpaperAdapter(getActivity(), this.savedImages, new OnAdActionListener() {
            @Override
            public void onAction(int position) {
                // No extras are passed, because the adapter has put the list and position in
                // ListCache before this runs.
                startActivity(new Intent(requireContext(), WallpaperFullActivity.class));
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }

    void loadSavedImages() {
        this.savedImages.clear();
        // The cast requires the host activity to be HDWallpapersMainActivity.
        this.savedImages.addAll(((HDWallpapersMainActivity) requireActivity()).getSavedImages());
        this.adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(this.savedImages.isEmpty() ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(this.savedImages.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
