package com.app.speakenglishdaily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks the second-level list of the Phrases group reached from the main screen: its title, its
 * row count, the row names with their favourite icons, and the extras each tap hands to the detail
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_Category12Test {

	/** Draws row position of the category list and returns its name and icon resource. */
	static String row(Activity_Category12 categories, int position) {
		ListView list = (ListView) categories.findViewById(R.id.lstList);
		// A null convertView makes the adapter inflate a fresh row, so no cached view is read.
		View v = list.getAdapter().getView(position, null, list);
		// The shadow reports which drawable resource the icon was created from, so it can be
		// compared with R.drawable ids.
		int icon = shadowOf(((ImageView) v.findViewById(R.id.imgFavorite)).getDrawable())
				.getCreatedFromResId();
		return ((TextView) v.findViewById(R.id.txtCategory2Name)).getText() + " "
				+ (icon == R.drawable.favorite ? "favorite" : icon == R.drawable.infavorite ? "infavorite" : "?");
	}

	@Test
	public void listsTheGroupWithIconsAndOpensEachRowByItsType() {
		Activity_Category12 phrases = Screens.tap(Screens.main(), 0, Activity_Category12.class);
		assertEquals("Phrases", ((TextView) phrases.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(3, ((ListView) phrases.findViewById(R.id.lstList)).getCount());
		assertEquals("Greetings infavorite", row(phrases, 0));
		assertEquals("By letter infavorite", row(phrases, 2));

		Activity_Detail_Filter travel = Screens.tap(phrases, 1, Activity_Detail_Filter.class);
		assertEquals("PhrasesByCategory", travel.getIntent().getStringExtra("Type"));
		// CatID and Category2ID both carry the row's id.
		assertEquals(2, travel.getIntent().getIntExtra("CatID", 0));
		assertEquals(2, travel.getIntent().getIntExtra("Category2ID", 0));
		assertEquals("Phrases", travel.getIntent().getStringExtra("Category2"));

		Activity_Detail_Filter byLetter = Screens.tap(phrases, 2, Activity_Detail_Filter.class);
		// Row 2 is the by-letter row, so its id is 99.
		assertEquals("PhrasesByLetter", byLetter.getIntent().getStringExtra("Type"));
	}
}
