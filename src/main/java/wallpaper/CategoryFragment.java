/*
 * Shows the list of wallpaper categories and opens a category's wallpapers on tap. The category
 * data lives in the shared static Constant.categoryModel. onCreateView shows it straight away when
 * it holds entries; otherwise loadCategories fetches it, stores the response there and calls
 * showCategories. showCategories copies the cached entries into categories and installs a fresh
 * CategoryAdapter, which binds each entry to an image, a title, an entry animation and a click
 * handler. Because the cache is static, data fetched once is reused by later views of this
 * fragment without a new request.
 */
package wallpaper;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.WallpaperService;

import com.rallato.hdwallpaper.activity.CategoryWallpapersActivity;
import com.rallato.hdwallpaper.model.CategoryItemModel;
import com.rallato.hdwallpaper.model.CategoryModel;
import com.rallato.hdwallpaper.utils.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.rallato.hdwallpaper.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    CategoryAdapter adapter;
    /**
     * Replaced with a fresh copy of the cached data on each showCategories call; the adapter reads
     * it by position.
     */
    List categories;
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * Adapter position of the most recently bound row, used to pick the animation direction for
     * the next bind.
     */
    int lastPosition = 0;

    class CategoryAdapter extends RecyclerView.Adapter {
        public CategoryAdapter() {
        }

        // View type: 0 for a category, 1 for a native ad, 2 otherwise
        @Override
        public int getItemViewType(int position) {
            Object obj = CategoryFragment.this.categories.get(position);
            if (obj instanceof CategoryItemModel) {
                return 0;
            }
            return obj instanceof NativeAd ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same category row layout.
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            getItemViewType(holder.getAdapterPosition());
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // The adapter position is read from the holder, not from the position argument, and
            // the item is captured for the click handler below.
            final CategoryItemModel categoryItem = (CategoryItemModel) CategoryFragment.this.categories.get(holder.getAdapterPosition());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(categoryItem.getImage())).build();
            Drawable placeholderDrawable = ResourcesCompat.getDrawable(CategoryFragment.this.getResources(), R.drawable.placeholder, null);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setBorderColor(CategoryFragment.this.getResources().getColor(R.color.wallpaper_border));
            roundingParams.setOverlayColor(CategoryFragment.this.getResources().getColor(R.color.wallpaper_overlay));
            roundingParams.setBorderWidth(CategoryFragment.this.getResources().getDimensionPixelSize(R.dimen.wallpaper_border_width));
            categoryViewHolder.image.getHierarchy().setRoundingParams(roundingParams);
            Drawable drawableWithTheme = ResourcesCompat.getDrawable(CategoryFragment.this.getResources(), R.drawable.image_failure, null);
            categoryViewHolder.image.getHierarchy().setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
            categoryViewHolder.image.getHierarchy().setFailureImage(drawableWithTheme, ScalingUtils.ScaleType.CENTER_INSIDE);
            // Passing the old controller lets Fresco reuse the recycled view's controller instead
            // of building one from scratch.
            categoryViewHolder.image.setController(Fresco.newDraweeControllerBuilder().setOldController(categoryViewHolder.image.getController()).setImageRequest(request).build());
            // The font is loaded from assets again on every bind.
            Typeface typeface = Typeface.createFromAsset(CategoryFragment.this.requireContext().getAssets(), "fonts/Haunting_Attraction.ttf");
            categoryViewHolder.title.setTypeface(typeface);
            categoryViewHolder.title.setText(categoryItem.getCategory_name());
            // Moving down the list picks up_from_bottom and otherwise down_from_top: binding
            // position 5 after 4 slides up, and binding 3 after 4 slides down.
            Animation animation = AnimationUtils.loadAnimation(CategoryFragment.this.getActivity(), holder.getAdapterPosition() > CategoryFragment.this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            // Updated only after the animation is chosen, so the comparison above always uses the
            // previous bind.
            CategoryFragment.this.lastPosition = holder.getAdapterPosition();
            holder.itemView.setTag(categoryItem);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CategoryFragment.this.getActivity(), CategoryWallpapersActivity.class);
                    // The bound item is handed to the next screen under the subCategoryModel key.
                    intent.putExtra("subCategoryModel", categoryItem);
                    CategoryFragment.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CategoryFragment.this.categories.size();
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any running entry animation so a recycled row does not carry it into its next
            // bind.
            holder.itemView.clearAnimation();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView image;
            public TextView title;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                this.image = (SimpleDraweeView) itemView.findViewById(R.id.category_image);
                this.title = (TextView) itemView.findViewById(R.id.txt_name);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_category, container, false);
        this.emptyView = (TextView) inflate.findViewById(R.id.txt_empty);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.list_recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CategoryModel categoryModel = Constant.categoryModel;
        // Only a cache that is present and holds at least one entry skips the network call.
        if (categoryModel == null || categoryModel.getData() == null || Constant.categoryModel.getData().isEmpty()) {
            loadCategories();
        } else {
            showCategories();
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches all categories and stores the body in the shared cache before showing it. A failed
     * call shows what the cache holds, or the empty view.
     */
    void loadCategories() {
        ApiClient.getClient().create(WallpaperService.class).getCategories("all", Constant.getRequestToken(requireContext())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The body replaces the cache even when it is null, in which case showCategories
                // shows the empty view.
                Constant.categoryModel = (CategoryModel) response.body();
                CategoryFragment.this.showCategories();
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                // Without cached data the empty view shows.
                CategoryFragment.this.showCategories();
            }
        });
    }

    void showCategories() {
        CategoryModel categoryModel = Constant.categoryModel;
        // Same emptiness test as onCreateView. An empty cache leaves any earlier adapter in place
        // and only reveals the empty view.
        if (categoryModel == null || categoryModel.getData() == null || Constant.categoryModel.getData().isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        ArrayList arrayList = new ArrayList();
        this.categories = arrayList;
        // Copied into a new list, so later changes to the cache's list do not alter the one the
        // adapter reads.
        arrayList.addAll(Constant.categoryModel.getData());
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        this.adapter = categoryAdapter;
        // A new adapter is installed on each call rather than notifying the old one.
        this.recyclerView.setAdapter(categoryAdapter);
    }
}
