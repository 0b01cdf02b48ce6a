/*
 * Base class for Robolectric tests that run the whole app. Each test gets an empty temporary
 * folder, used as Application.CurrentPath, and a running StubServer. Tests move between screens by
 * clicking and then letting next build the activity that the previous screen started, idling the
 * paused main looper after each step so that posted work runs. Background work is awaited with
 * waitFor, which polls and idles the main looper between checks. holdTasks and runTasks let a test
 * capture AsyncTasks and run them at a moment it chooses.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StubServer;

/**
 * Starts the app from ScreenSplash on a fresh device folder, with the stand-in servers running,
 * and drives the activities it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * JUnit creates and deletes this folder around each test, so files written by one test are
	 * never seen by the next.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * Runs before every test, because the static flag would otherwise keep whatever value an
	 * earlier test in the same JVM left.
	 */
	@Before
	public void startServer() throws Exception {
		StubServer.start();
		// The content update runs only in its own test
		setStatic(ScreenSplash.class, "s_bCheckedForUpdate", true);
	}

	/**
	 * Sets a static field even when it is private; passing null as the target works only because
	 * the field is static.
	 */
	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Reads a static field the same way; tests use it to reach Db's caches.
	 */
	static Object getStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	//ScreenSplash on the test's folder; returns the splash after its start-up ran
	protected ScreenSplash launchSplash() throws Exception {
		// Only create runs here; the activity is not started or resumed.
		ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).create().get();
		// Set after create and before idling, so the work that create queued runs against this
		// test's folder.
		Application.CurrentPath = m_folder.getRoot().getPath();
		// Gives the splash 600 ms of looper time so its delayed start-up runs and starts the next
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return splash;
	}

	//launches the app and opens the screen it starts
	protected Activity launch() throws Exception {
		return next(launchSplash());
	}

	//opens the activity that from started last
	protected Activity next(Activity from) throws Exception {
		// Takes one started intent off the shadow's record (null if none), so the same intent is
		// never opened twice.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		// Builds whatever class the intent names, with the intent attached; setup runs create,
		// start, postCreate, resume and visible.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Clicks the view, idles so the work the click posts runs, then opens the activity it started.
	 */
	protected Activity click(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		idle();
		return next(from);
	}

	//holds the AsyncTasks started from now on, for the test to run when it is ready
	protected static List<Runnable> holdTasks() {
		List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return tasks;
	}

	/**
	 * Runs the held tasks in order, each on its own thread, while waitFor keeps idling the main
	 * looper so that work they post there still gets through. Tasks added during the run are
	 * drained too, and the final idle delivers what the last task posted.
	 */
	protected static void runTasks(List<Runnable> tasks) throws Exception {
		while (!tasks.isEmpty()) {
			Thread thread = new Thread(tasks.remove(0));
			thread.start();
			waitFor(() -> !thread.isAlive());
		}
		idle();
	}

	//waits for a list screen's rows
	protected static ListView list(Activity screen) throws Exception {
		// Waits because the adapter is set only once background loading has finished.
		ListView list = (ListView)screen.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	//taps a row of a list screen and opens what it starts
	protected Activity openRow(Activity screen, int position) throws Exception {
		ListView list = list(screen);
		// The row view comes straight from the adapter, because the list may not be laid out; the
		// position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
		return next(screen);
	}

	//launches the app and opens the More screen's row for the screen named name
	protected Activity openMore(String name) throws Exception {
		// button5 opens the More screen.
		Activity more = click(launch(), R.id.button5);
		ListView list = list(more);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Db.AppScreen)list.getAdapter().getItem(i)).ScreenName.equals(name))
				return openRow(more, i);
		// Reached only when no row's ScreenName exactly equals name.
		throw new AssertionError("no More row " + name);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	//idles the main looper until the background work has made condition true
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Allows background work up to 15 seconds, checking every 20 ms, and fails with "timed
		// out" rather than hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	//the message of the alert shown last
	protected static String latestAlert() {
		// Needs an alert to have been shown in this test.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Resolves the path against the test folder, as in app_res/AppScreens.json.
	 */
	protected File file(String path) {
		return new File(m_folder.getRoot(), path);
	}
}
