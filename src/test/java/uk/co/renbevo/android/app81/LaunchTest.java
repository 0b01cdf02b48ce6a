/*
 * Checks that the first launch unpacks the bundled content into the test folder, loads the app
 * record and labels the home screen's buttons from it.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
	@Test
	public void launchUnpacksContentAndOpensHome() throws Exception {
		Activity home = launch();

		assertTrue(home instanceof ScreenHome);
		// Data, tab icons and More icons each go to their own folder below CurrentPath.
		assertTrue(file("app_res/AppScreens.json").exists());
		assertTrue(file("app_icon/home.png").exists());
		assertTrue(file("app_icon_more/calculator.png").exists());
		assertEquals(81, Application.Current.ID);
		assertEquals("Home", text(home, R.id.button1));
		assertEquals("About", text(home, R.id.button2));
		assertEquals("News", text(home, R.id.button3));
		assertEquals("Events", text(home, R.id.button4));
		assertEquals("More", text(home, R.id.button5));
		assertEquals("About us", text(home, R.id.buttonHome1));
		assertEquals("Contact us", text(home, R.id.buttonHome2));
		// Only two body buttons are defined, so the third is hidden.
		assertFalse(shown(home, R.id.buttonHome3));
	}
}
