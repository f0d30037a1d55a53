/*
 * Checks the favorite map in MyApp: track id to type, where the first type stored for an id wins.
 * It also checks that removal ignores a null id and that the map can be cleared.
 */
package com.ixvoro.player.xxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.ixvoro.player.xxvideoplayer.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	@Test
	public void favoriteMapKeepsFirstTypeOfEachId() {
		MyApp app = MyApp.getInstance();
		Track track = new Track();
		track.setId("5");
		track.setType("media");
		app.addToFavoriteMap(track);
		// A second type for an existing id is ignored, so "media" stays.
		app.addToFavoriteMap("5", "other");
		assertEquals("media", app.getFavoriteMap().get("5"));
		assertTrue(app.isFavorite(track));

		// A null id removes nothing; id 5 is still found by isFavoriteChannel.
		app.removeFromFavoriteMap((String) null);
		assertTrue(app.isFavoriteChannel("5"));
		app.removeFromFavoriteMap("5");
		assertFalse(app.isFavorite(track));
		app.addToFavoriteMap("6", "media");
		// Track 5 is already gone, so this call changes nothing, and clearing then empties the map
		// with id 6 in it.
		app.removeFromFavoriteMap(track);
		app.clearFavoriteMap();
		assertTrue(app.getFavoriteMap().isEmpty());
	}
}
