/*
 * Tests the bottom menu. Each button opens its screen with its own button drawn selected, and the
 * fifth opens a list of 12 rows once its adapter is set. Screen entries whose ScreenID has no
 * screen must start no activity.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

public class NavigationTest extends AppTestBase {
	@Test
	public void menuButtonsOpenTheirScreensAndMore() throws Exception {
		Activity home = launch();
		// The resource id a background drawable was created from tells the selected drawable from
		// the plain one.
		assertEquals(R.drawable.menu_button_selected, shadowBackground(home, R.id.button1));
		assertEquals(R.drawable.menu_button, shadowBackground(home, R.id.button2));

		Activity about = click(home, R.id.button2);
		assertTrue(about instanceof ScreenAbout);
		assertEquals(R.drawable.menu_button_selected, shadowBackground(about, R.id.button2));
		assertTrue(click(about, R.id.button1) instanceof ScreenHome);
		assertTrue(click(about, R.id.button3) instanceof ScreenListView);
		Activity events = click(about, R.id.button4);
		// The events screen is told its place through the ScreenIndex extra. The default of -1
		// would show the extra was missing.
		assertEquals(3, events.getIntent().getIntExtra("ScreenIndex", -1));

		Activity more = click(about, R.id.button5);
		assertTrue(more instanceof ScreenListView);
		assertEquals(R.drawable.menu_button_selected, shadowBackground(more, R.id.button5));
		// The adapter is set later than the click, so the count is read only after it appears.
		waitFor(() -> ((ListView)more.findViewById(R.id.listView)).getAdapter() != null);
		assertEquals(12, ((ListView)more.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void screenTypesWithNoScreenOpenNothing() throws Exception {
		Activity more = click(launch(), R.id.button5);
		ListView list = list(more);
		((Db.AppScreen)list.getAdapter().getItem(0)).ScreenID = Application.Screens.AuctionCalculator;
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Menu entry 1 gets an unknown type before button2 is tapped. Neither this tap nor the row
		// tap above may start an activity.
		Application.CurrentScreens.get(1).ScreenID = Application.Screens.UnknownScreen;
		more.findViewById(R.id.button2).performClick();
		idle();
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	private static int shadowBackground(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
