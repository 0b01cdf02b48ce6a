/*
 * Drives the list screens: custom groups with sub-lists and details, news and events, RSS feeds,
 * the members database and item images. Lists are filled in the background, so rows are read
 * through AppTestBase.list, which waits for the adapter. Tests that touch Db's static caches or
 * its data files clear or restore them, so that later reads see fresh data.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTestBase {
	@Test
	public void customGroupsOpenSubListsAndItemsOpenDetails() throws Exception {
		// Services is a top-level group whose rows are themselves groups, and it shows no map
		// button.
		Activity top = openMore("Services");
		assertEquals("Our offices", rowTitle(top, 0));
		assertEquals("Opening hours", rowTitle(top, 1));
		assertFalse(shown(top, R.id.buttonMapView));

		Activity offices = openRow(top, 0);
		// A sub-list receives the ID of its parent group as a string extra.
		assertEquals("1", offices.getIntent().getStringExtra("Parent"));
		assertEquals("Head office", rowTitle(offices, 0));
		assertEquals(2, list(offices).getAdapter().getCount());
		// Unlike the top level, the sub-list shows the map button.
		assertTrue(shown(offices, R.id.buttonMapView));

		Activity details = openRow(offices, 0);
		assertTrue(details instanceof ScreenDetails);
		assertEquals("Head office", text(details, R.id.textViewTitle));
		assertEquals("Our main office", text(details, R.id.textViewSummary));
		assertEquals("Parking", text(details, R.id.textViewTitle2));
		assertEquals("Step free", text(details, R.id.textViewDetails3));
		// All five links of this item are filled, so all are shown.
		for (int id : new int[] { R.id.link1, R.id.link2, R.id.link3, R.id.link4, R.id.link5 })
			assertTrue(shown(details, id));
	}

	@Test
	public void newsAndEventsListItemsInTheirWindowWithDates() throws Exception {
		// Dates are formatted in the default time zone, so fixing it to UTC keeps the expected
		// strings the same on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Activity home = launch();
		Activity news = click(home, R.id.button3);
		// Only one news item and one event fall inside the shown window.
		assertEquals(1, list(news).getAdapter().getCount());
		assertEquals("New office opens", rowTitle(news, 0));
		String date = "01/01/2026 15:30";
		assertEquals(date, ((TextView)row(news, 0).findViewById(R.id.textViewDateTime)).getText().toString());
		Activity newsDetails = openRow(news, 0);
		assertEquals(date, text(newsDetails, R.id.textViewDate));
		assertEquals("Our new office opens in January.", text(newsDetails, R.id.textViewNotes));
		// The news item has nothing for link5, while the event does.
		assertFalse(shown(newsDetails, R.id.link5));

		Activity events = click(home, R.id.button4);
		assertEquals(1, list(events).getAdapter().getCount());
		Activity eventDetails = openRow(events, 0);
		assertEquals("Open day", text(eventDetails, R.id.textViewTitle));
		assertEquals("01/02/2026 16:00", text(eventDetails, R.id.textViewDate));
		assertEquals("Tours every hour.", text(eventDetails, R.id.textViewNotes));
		assertTrue(shown(eventDetails, R.id.link5));
	}

	@Test
	public void rssFeedIsDownloadedOnceAndListed() throws Exception {
		((List<?>)getStatic(Db.class, "s_rss")).clear();
		// s_rss was cleared above, so the feed is fetched again and saved as RSS1.xml.
		Activity rss = openMore("RSS");
		assertEquals(2, list(rss).getAdapter().getCount());
		assertEquals("Feed item one", rowTitle(rss, 0));
		Activity details = openRow(rss, 1);
		assertEquals("Feed item two", text(details, R.id.textViewTitle));
		// RSS details label their only link "View Link".
		assertEquals("View Link", ((TextView)((Link)details.findViewById(R.id.link1)).getChildAt(1)).getText().toString());
		assertTrue(file("app_res/RSS1.xml").exists());
	}

	@Test
	public void rssFeedThatCannotBeHadGivesAnEmptyList() throws Exception {
		((List<?>)getStatic(Db.class, "s_rss")).clear();
		((Map<?, ?>)getStatic(Db.class, "s_cache")).remove("AppRSS.json");
		// Launching first puts AppRSS.json in app_res before it is overwritten; the cache entry
		// was removed above so that Db reads the file again.
		Activity more = click(launch(), R.id.button5);
		// Kept so the original sources can be written back after the failing case.
		byte[] sources = Files.readAllBytes(file("app_res/AppRSS.json").toPath());
		FileWriter w = new FileWriter(file("app_res/AppRSS.json"));
		w.write("[{\"ID\": 1, \"ItemURL\": \"http://app.appmaker.example/app_helper/app_res/81/missing.xml\"}]");
		w.close();
		// Row 4 of More is the RSS entry.
		Activity rss = openRow(more, 4);
		assertEquals(0, list(rss).getAdapter().getCount());
		// A feed that cannot be downloaded leaves an empty list and shows a toast, not an alert.
		assertEquals("Could not find RSS file", ShadowToast.getTextOfLatestToast());
		((Map<?, ?>)getStatic(Db.class, "s_cache")).remove("AppRSS.json");

		// Once the feed can be had, the next visit downloads it
		Files.write(file("app_res/AppRSS.json").toPath(), sources);
		// With the sources back and the cache entry removed, the feed downloads and lists two
		// items.
		assertEquals(2, list(openRow(more, 4)).getAdapter().getCount());
		((Map<?, ?>)getStatic(Db.class, "s_cache")).remove("AppRSS.json");
	}

	@Test
	public void screenWithoutItemsAlertsAndStops() throws Exception {
		Activity home = launch();
		// Index 0 has no items, so the screen shows an alert naming the index and never sets an
		// adapter.
		Intent intent = new Intent(home, ScreenListView.class).putExtra("ScreenIndex", 0);
		ScreenListView screen = Robolectric.buildActivity(ScreenListView.class, intent).setup().get();
		// The alert comes from background loading, so the test waits for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No items for screen id: 0", latestAlert());
		assertEquals(null, ((ListView)screen.findViewById(R.id.listView)).getAdapter());
	}

	@Test
	public void membersDatabaseListsCategoriesMembersAndDetails() throws Exception {
		Activity categories = openMore("Members");
		assertEquals("Retail", rowTitle(categories, 0));
		assertEquals("Services", rowTitle(categories, 1));

		Activity retail = openRow(categories, 0);
		assertEquals("Corner Shop", rowTitle(retail, 0));
		assertEquals("Book Nook", rowTitle(retail, 1));
		assertTrue(shown(retail, R.id.buttonMapView));
		((EditText)retail.findViewById(R.id.search_box)).setText("book");
		// Filtering happens in the background; lower-case text matches the capitalised title, so
		// the search ignores case.
		waitFor(() -> list(retail).getAdapter().getCount() == 1);
		assertEquals("Book Nook", rowTitle(retail, 0));
		((EditText)retail.findViewById(R.id.search_box)).setText("");
		// Clearing the search brings back both members.
		waitFor(() -> list(retail).getAdapter().getCount() == 2);

		Activity member = openRow(retail, 0);
		assertEquals("Corner Shop Ltd", text(member, R.id.textViewTitle));
		assertEquals("Tom Brown", text(member, R.id.textViewContactName));
		assertEquals("3 Market Square", text(member, R.id.textViewAddress1));
		// Empty address lines and the second link are hidden.
		assertFalse(shown(member, R.id.textViewAddress3));
		assertTrue(shown(member, R.id.link1));
		assertFalse(shown(member, R.id.link2));
		assertTrue(shown(member, R.id.link3));
		assertTrue(shown(member, R.id.link5));
		assertTrue(shown(member, R.id.link6));
	}

	@Test
	public void imagesShowFromAppResOrAreDownloadedOrHidden() throws Exception {
		// The details of Head office, as its row opens them, before any list has drawn its thumbnail
		Activity home = launch();
		Intent intent = new Intent(home, ScreenDetails.class).putExtra("ScreenIndex", 7).putExtra("Item", Db.loadCustoms(home, 1, 1).get(0));
		// Held after launch, so only the downloads this screen starts are captured.
		List<Runnable> downloads = holdTasks();
		Activity details = Robolectric.buildActivity(ScreenDetails.class, intent).setup().get();
		Image bundled = (Image)details.findViewById(R.id.image2);
		Image downloaded = (Image)details.findViewById(R.id.image1);
		Image missing = (Image)details.findViewById(R.id.image3);
		// image2 already exists in app_res and shows at once, image1 shows an animated placeholder
		// until its download runs, and image3 has nothing to show and is hidden.
		assertTrue(bundled.getDrawable() instanceof BitmapDrawable);
		assertTrue(downloaded.getDrawable() instanceof AnimationDrawable);
		runTasks(downloads);
		assertTrue(downloaded.getDrawable() instanceof BitmapDrawable);
		// The download also saves a thumbnail into app_res.
		assertTrue(file("app_res/Custom_3_Image1_Thumb.png").exists());
		assertEquals(View.GONE, missing.getVisibility());

		// A tap opens the gallery on the tapped image
		Activity gallery = click(details, R.id.image2);
		assertTrue(gallery instanceof ScreenGallery);
		assertEquals(3, ((Gallery)gallery.findViewById(R.id.gallery)).getAdapter().getCount());
		// The gallery opens with all three images and the tapped image2 selected at position 1.
		assertEquals(1, ((Gallery)gallery.findViewById(R.id.gallery)).getSelectedItemPosition());
		// The gallery receives the same item, whose ID is 3.
		assertEquals(3, ((Db.Base)gallery.getIntent().getSerializableExtra("Item")).ID);
	}

	/**
	 * Row views are built straight from the adapter once the list has loaded.
	 */
	private static View row(Activity screen, int position) throws Exception {
		ListView list = list(screen);
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowTitle(Activity screen, int position) throws Exception {
		return ((TextView)row(screen, position).findViewById(R.id.textViewTitle)).getText().toString();
	}
}
