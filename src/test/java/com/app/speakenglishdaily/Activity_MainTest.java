package com.app.speakenglishdaily;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks that the main screen lists the two sample groups in order and that tapping Words opens
 * its category list with Words as the title.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_MainTest {

	@Test
	public void listsTheGroupsAndOpensTheTappedOne() {
		Activity_Main main = Screens.main();
		ListAdapter groups = ((ListView) main.findViewById(R.id.lstList)).getAdapter();
		assertEquals(2, groups.getCount());
		assertEquals("Phrases", groups.getItem(0));
		assertEquals("Words", groups.getItem(1));

		// Row 1 is Words, so this also checks that a tapped position maps to the right group.
		Activity_Category12 words = Screens.tap(main, 1, Activity_Category12.class);
		assertEquals("Words", ((TextView) words.findViewById(R.id.txtTitle)).getText().toString());
	}
}
