/*
 * Robolectric tests of FavoriteDatabase on the test application context. One test checks order,
 * duplicate rows and removal; the other checks the 50-row cap of the limited list. Each test
 * builds its own database object.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallato.hdwallpaper.model.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDatabaseTest {

    /**
     * Builds a favourite with loopback URLs and a fixed tag; only the id varies between calls.
     */
    static ImageModel image(String id) {
        ImageModel model = new ImageModel();
        model.setId(id);
        model.setImage("http://127.0.0.1/images/" + id + ".jpg");
        model.setThumb("http://127.0.0.1/thumbs/" + id + ".jpg");
        model.setTag("sky,sea");
        return model;
    }

    @Test
    public void favouritesComeBackNewestFirstAndRemoveTakesEveryRowOfThatId() {
        FavoriteDatabase database = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        database.addFavorite(image("1"));
        database.addFavorite(image("2"));
        // Adding an id a second time makes a second row, so three rows come back.
        database.addFavorite(image("1"));

        ArrayList<ImageModel> favourites = database.getFavorites(false);
        assertEquals(3, favourites.size());
        // Newest first: the last row added, id 1, leads, followed by 2.
        assertEquals("1", favourites.get(0).getId());
        assertEquals("2", favourites.get(1).getId());
        assertEquals("sky,sea", favourites.get(1).getTag());
        assertTrue(database.isFavorite("1"));

        // Removing id 1 deletes both of its rows and leaves only the row for 2.
        database.removeFavorite(1);
        assertFalse(database.isFavorite("1"));
        assertEquals(1, database.getFavorites(false).size());
    }

    @Test
    public void theLimitedListHoldsTheFiftyNewest() {
        FavoriteDatabase database = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 55; i++) {
            database.addFavorite(image(String.valueOf(i)));
        }
        ArrayList<ImageModel> limited = database.getFavorites(true);
        assertEquals(50, limited.size());
        // With 55 rows and newest first, the limited list runs from 55 down to 6, which is 50
        // rows.
        assertEquals("55", limited.get(0).getId());
        assertEquals("6", limited.get(49).getId());
        assertEquals(55, database.getFavorites(false).size());
    }
}
