/*
 * Tests the content update that the splash screen starts. With s_bCheckedForUpdate cleared,
 * start-up queues a download task. The first test holds that task, runs it on its own thread and
 * steps the main looper to see the progress notification, the finished dialog and the files
 * changed in app_res, then restarts through the splash. The second test runs the task with the
 * app's version set to 2 and checks that nothing changes and that a later check is scheduled.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContentUpdateTest extends AppTestBase {
	@Test
	public void newerVersionIsDownloadedAndAppliedOnRestart() throws Exception {
		// Re-enables the update check that AppTestBase turns off for every other test.
		setStatic(ScreenSplash.class, "s_bCheckedForUpdate", false);
		// Held before launch so that the task start-up queues is captured instead of run.
		List<Runnable> tasks = holdTasks();
		Activity home = launch();
		// The first held task is the update; join waits for its background part to finish.
		Thread download = new Thread(tasks.remove(0));
		download.start();
		download.join();
		// Runs only the first posted message, the progress update, so the notification can be read
		// before completion clears it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		NotificationManager manager = (NotificationManager)home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("6% complete", shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		idle();
		// Once the rest of the posted work has run, the notification is gone.
		assertEquals(0, shadowOf(manager).size());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update completed", shadowOf(dialog).getTitle().toString());
		// The update replaced app.json, added the payment data and removed an image file.
		assertTrue(Db.readResourceContent("app.json").contains("App81 updated"));
		assertTrue(file("app_res/AppPayment.json").exists());
		assertFalse(file("app_res/Custom_3_Image2.png").exists());

		// OK restarts at ScreenSplash, which loads the new app.json
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// OK starts ScreenSplash; next builds it, and then it is pointed at the test folder and
		// given time to load, as in launchSplash.
		ScreenSplash splash = (ScreenSplash)next(home);
		Application.CurrentPath = m_folder.getRoot().getPath();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Application.Current now holds the new content, version 2.
		assertEquals("App81 updated", Application.Current.AppName);
		assertEquals(2, Application.Current.AppContent_Version);
		assertTrue(next(splash) instanceof ScreenHome);
	}

	@Test
	public void versionNotNewerDownloadsNothingAndChecksAgainLater() throws Exception {
		launch();
		// Set to 2 so that the version the task fetches is not newer.
		Application.Current.AppContent_Version = 2;
		DownloadUpdateTask task = new DownloadUpdateTask();
		task.execute();
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);

		assertFalse(file("app_res/AppPayment.json").exists());
		assertFalse(Db.readResourceContent("app.json").contains("App81 updated"));
		// The task asks the main looper to check again in two minutes, so the last scheduled time
		// is now plus 120000 ms.
		assertEquals(SystemClock.uptimeMillis() + 2 * 60000, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
	}
}
