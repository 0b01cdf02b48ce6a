/*
 * Tests AppPushService. Once a connected broadcast arrives it polls and posts each message as a
 * notification under its id, and the notification's content intent opens ScreenSplash. A failed
 * poll schedules a retry on the main looper, and a destroyed service schedules nothing. The second
 * test checks that a disconnect and reconnect while a poll is held start no second poll.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PushTest extends AppTestBase {
	@Test
	public void messagesArePostedAsNotificationsThatOpenTheApp() throws Exception {
		launch();
		Context context = RuntimeEnvironment.getApplication();
		ServiceController<AppPushService> controller = Robolectric.buildService(AppPushService.class).create().startCommand(0, 1);
		AppPushService service = controller.get();
		context.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));

		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waiting for notification 2 means messages 1 and 2 have both been posted.
		waitFor(() -> shadowOf(manager).getNotification(2) != null);
		Notification first = shadowOf(manager).getNotification(1);
		assertEquals("Welcome to App81", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(ScreenSplash.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
		// After message 2 the next poll asks from id 2.
		waitFor(() -> AppPushNotificationAsyncTask.URL.endsWith("/81/2"));

		// A failed poll retries after 15 minutes
		service.receiveNotification(null);
		// The retry is due at the current uptime plus 15 × 60 × 1000 = 900000 ms.
		assertEquals(SystemClock.uptimeMillis() + 900000, lastScheduled());

		// Stopped while connected, the service polls no more
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		controller.destroy();
		long before = lastScheduled();
		service.receiveNotification(null);
		// The time is unchanged, so the poll that fails after destroy scheduled no retry.
		assertEquals(before, lastScheduled());
	}

	@Test
	public void reconnectingWhileAPollIsPendingStartsNoSecondPoll() throws Exception {
		launch();
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(AppPushService.class).create().startCommand(0, 1);
		// Taken after the service starts, so the list holds only polls that the broadcasts below
		// begin.
		List<Runnable> polls = holdTasks();
		for (NetworkInfo.State state : new NetworkInfo.State[] { NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED }) {
			context.sendBroadcast(connectivity(state));
			idle();
		}
		// Three broadcasts, connected then disconnected then connected, must leave exactly one
		// poll.
		assertEquals(1, polls.size());
	}

	private static Intent connectivity(NetworkInfo.State state) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The detailed state mirrors the given state on a wifi network marked available.
		intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
		return intent;
	}

	private static long lastScheduled() {
		// Scheduled times are on the uptime clock, which is why the test compares them with
		// SystemClock.uptimeMillis.
		return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis();
	}
}
