/*
 * Retrofit declarations for the ads config, one page of a category's wallpapers, and a tag search;
 * every argument goes out as a query string, so the page number is passed as text.
 */
package api;

import com.rallato.hdwallpaper.model.AdsModel;
import com.rallato.hdwallpaper.model.ImageMainModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("config")
    Call<AdsModel> getAdsConfig(@Query("package_name") String packageName);

    /** One page of a category's wallpapers for a screen type ("portrait" or "landscape"). */
    @GET("wallpapers")
    Call<ImageMainModel> getWallpapers(@Query("type") String type, @Query("category_id") String categoryId,
                                       @Query("screen_type") String screenType, @Query("page") String page);

    /**
     * Takes no page parameter, so callers cannot ask for further pages of a search.
     */
    @GET("search")
    Call<ImageMainModel> searchImages(@Query("type") String type, @Query("tag") String tag,
                                      @Query("screen_type") String screenType);
}
