package com.app.speakenglishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.Data.category12;
import com.app.Data.conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Checks the detail list reached by tapping through the screens: the rows of each list type,
 * search and clear, the favourite button, and the behaviour of back, home and the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_Detail_FilterTest {

	/** The Content of each row the list shows, joined by '|'. */
	static String rows(Activity_Detail_Filter detail) {
		ListAdapter adapter = ((ListView) detail.findViewById(R.id.lstList)).getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Reads the adapter's items rather than the drawn views, so the text is the current
			// result of the filter.
			s.append(i == 0 ? "" : "|").append(((conversation) adapter.getItem(i)).Content);
		}
		return s.toString();
	}

	@Test
	public void eachTypeListsItsRows() {
		// Covers both groups and two rows of each, which gives four distinct lists.
		assertEquals("Good morning!|How are you?|Nice to meet you.", rows(Screens.detail(0, 0)));
		assertEquals("Always be on time.|Better late than never.", rows(Screens.detail(0, 2)));
		assertEquals("apple|bread", rows(Screens.detail(1, 0)));
		assertEquals("about|above", rows(Screens.detail(1, 2)));
	}

	@Test
	public void searchNarrowsTheListIgnoringCaseAndClearRestoresIt() {
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		((EditText) detail.findViewById(R.id.txtSearch)).setText("ARE");
		assertEquals("How are you?", rows(detail));

		detail.findViewById(R.id.cmdClear).performClick();
		// Clear empties the search box, and the full list returns.
		assertEquals("", ((EditText) detail.findViewById(R.id.txtSearch)).getText().toString());
		assertEquals("Good morning!|How are you?|Nice to meet you.", rows(detail));
	}

	@Test
	public void favoriteFlipsTheIconAndTheStoredFavorite() {
		Activity_Detail_Filter food = Screens.detail(1, 0);
		ImageButton favorite = (ImageButton) food.findViewById(R.id.cmdFavorite);
		// One press stores the category as a favourite and fills the icon.
		favorite.performClick();
		assertEquals(R.drawable.favorite, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		ArrayList<category12> favorites = appInfo.db.getFavorites();
		assertEquals(1, favorites.size());
		assertEquals("Food", favorites.get(0).Category2Name);

		food.findViewById(R.id.cmdBack).performClick();
		// Back from the detail starts a fresh category list, which shows the new favourite icon on
		// Food.
		Activity_Category12 words = Screens.started(food, Activity_Category12.class);
		assertEquals("Food favorite", Activity_Category12Test.row(words, 0));

		// A second press removes the favourite again.
		favorite.performClick();
		assertEquals(R.drawable.infavorite, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		assertTrue(appInfo.db.getFavorites().isEmpty());
	}

	@Test
	public void backOpensTheCategoryListOfTheSameGroup() {
		Activity_Detail_Filter byLetter = Screens.detail(1, 2);
		byLetter.findViewById(R.id.cmdBack).performClick();
		Activity_Category12 words = Screens.started(byLetter, Activity_Category12.class);
		// Back carries the detail's group, Words, over as the category list's title.
		assertEquals("Words", words.getIntent().getStringExtra("Title"));
		assertEquals("Food infavorite", Activity_Category12Test.row(words, 0));
	}

	@Test
	public void homeOpensTheMainListAndClosesTheDetail() {
		Activity_Detail_Filter detail = Screens.detail(0, 1);
		detail.findViewById(R.id.cmdHome).performClick();
		// Home must start the main screen and finish the detail.
		Screens.started(detail, Activity_Main.class);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theBannerIsHiddenWhenNoAdLoads() {
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		LinearLayout container = (LinearLayout) detail.findViewById(R.id.adViewContainer);
		// The AdView on the test classpath reports every load as failed, so the container's single
		// banner must be hidden.
		assertEquals(1, container.getChildCount());
		assertEquals(View.GONE, container.getChildAt(0).getVisibility());
	}
}
