/*
 * Prints the opening screen's five menu labels and any shown home buttons. It asserts nothing, so
 * it fails only if launching or a view lookup throws.
 */
package uk.co.renbevo.android.app81;

import android.app.Activity;

import org.junit.Test;

/**
 * The README's start: launches the app from ScreenSplash and prints the screen it opens.
 */
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		Activity screen = launch();
		System.out.println("Activity: " + screen.getClass().getSimpleName());
		System.out.println("Navigation: " + text(screen, R.id.button1) + " | " + text(screen, R.id.button2) + " | "
				+ text(screen, R.id.button3) + " | " + text(screen, R.id.button4) + " | " + text(screen, R.id.button5));
		for (int id : new int[] { R.id.buttonHome1, R.id.buttonHome2, R.id.buttonHome3 })
			if (shown(screen, id))
				System.out.println("Home button: " + text(screen, id));
	}
}
