package com.app.speakenglishdaily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Walks the app as a user does: from the launcher, tapping list rows. */
class Screens {

	/** Starts the app as its launcher does, from the manifest's launch intent. */
	static Activity_Main main() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.app.speakenglishdaily");
		// Checks that the manifest launches Activity_Main, so every walk starts where a user's
		// does.
		assertEquals(Activity_Main.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume, so lists filled in onResume exist.
		return Robolectric.buildActivity(Activity_Main.class, launch).setup().get();
	}

	/** Taps row position of the activity's list and starts the activity that the tap asked for. */
	static <T extends Activity> T tap(Activity from, int position, Class<T> next) {
		ListView list = (ListView) from.findViewById(R.id.lstList);
		// A null view is passed; the listeners here use only the position.
		list.performItemClick(null, position, position);
		return started(from, next);
	}

	/** Starts the activity that from asked for last, checking it is of class next. */
	static <T extends Activity> T started(Activity from, Class<T> next) {
		// Takes the oldest intent not yet consumed; if none was started, the getComponent call
		// below throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// Built from the same intent, so the extras arrive just as they do in the app.
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Opens the detail list of row position in the category list of group (0 Phrases, 1 Words). */
	static Activity_Detail_Filter detail(int group, int position) {
		Activity_Category12 categories = tap(main(), group, Activity_Category12.class);
		return tap(categories, position, Activity_Detail_Filter.class);
	}
}
