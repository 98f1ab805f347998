/*
 * Retrofit declarations for categories and for the latest, popular and editors' picks lists; each
 * takes a type and a token as query parameters. Its getWallpapers fetches editors_picks, unlike
 * ApiService's method of the same name.
 */
package api;

import com.rallato.hdwallpaper.model.CategoryModel;
import com.rallato.hdwallpaper.model.ImageMainModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WallpaperService {
    @GET("categories")
    Call<CategoryModel> getCategories(@Query("type") String type, @Query("token") String token);

    @GET("latest")
    Call<ImageMainModel> getLatestWallpapers(@Query("type") String type, @Query("token") String token);

    @GET("popular")
    Call<ImageMainModel> getPopularWallpapers(@Query("type") String type, @Query("token") String token);

    /** The editors' picks. */
    @GET("editors_picks")
    Call<ImageMainModel> getWallpapers(@Query("type") String type, @Query("token") String token);
}
