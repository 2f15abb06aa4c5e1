/*
 * Checks the data calls against the sample database copied by appInfo.connectData, without
 * starting any screen.
 */
package com.app.Data;

import static org.junit.Assert.assertEquals;

import com.app.speakenglishdaily.R;
import com.app.speakenglishdaily.appInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class dataProviderTest {

	@Test
	public void dataCallsNoScreenMakes() {
		appInfo.connectData(RuntimeEnvironment.getApplication());
		dataProvider db = appInfo.db;

		ArrayList<category12> all = db.getAllCategories12();
		// The sample has three second-level categories, and none is a favourite yet.
		assertEquals(3, all.size());
		for (category12 c : all) {
			assertEquals(R.drawable.infavorite, c.getFavoriteImageID());
		}

		ArrayList<conversation> lines = db.getConversation(1);
		assertEquals(3, lines.size());
		// Lines come back in conversation order.
		assertEquals("A: Hello!", lines.get(0).Content);
		assertEquals("B: Hi! How are you?", lines.get(1).Content);
		assertEquals("A: Fine, thanks.", lines.get(2).Content);

		// Bookmarking category 2 makes it the only favourite, shown with the filled icon;
		// unbookmarking it empties the favourites again.
		db.bookmark(2, true);
		ArrayList<category12> favorites = db.getFavorites();
		assertEquals(1, favorites.size());
		assertEquals(2, favorites.get(0).Category2ID);
		assertEquals(R.drawable.favorite, favorites.get(0).getFavoriteImageID());
		db.bookmark(2, false);
		assertEquals(0, db.getFavorites().size());
	}
}
