/*
 * Tests QRScannerActivity with the shadow camera. start taps the scan button, and surfaceUp brings
 * the preview surface up by calling the holder's callbacks. frame draws a real QR code, made with
 * ZXing, into the luminance plane of a preview frame. A frame followed by a successful auto focus
 * lets the held decode task read it, and each test takes holdTasks first so the decode runs only
 * when the test runs it.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QRScannerTest extends AppTestBase {
	@Test
	public void focusedFrameIsDecodedAndShown() throws Exception {
		Activity scanner = openMore("QR scanner");
		List<Runnable> decode = holdTasks();
		Camera camera = start(scanner);
		assertEquals("Stop", text(scanner, R.id.btn_scan));
		// The camera read in surfaceUp has to be previewing once the surface exists.
		assertTrue(shadowOf(camera).isPreviewing());

		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is built at the camera's own preview size, so the row stride the decoder uses
		// matches the byte layout.
		shadowOf(camera).invokePreviewCallback(frame("http://www.example.org/qr", size.width, size.height));
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		runTasks(decode);

		assertEquals("http://www.example.org/qr", latestAlert());
		assertEquals("Start", text(scanner, R.id.btn_scan));
		assertFalse(shown(scanner, R.id.sv_camera));
		// A read code stops the scan: the surface is hidden and the camera released.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void damagedFrameAsksForANewFocus() throws Exception {
		Activity scanner = openMore("QR scanner");
		List<Runnable> decode = holdTasks();
		Camera camera = start(scanner);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A smudge across the middle of the code leaves it found but failing its checksum
		byte[] damaged = frame("http://www.example.org/qr", size.width, size.height);
		int side = Math.min(size.width, size.height);
		// The code fills 0..side-1 from the top-left corner, so this inverts the centre sixth of
		// it. For a side of 480 that is x and y from 200 to 279.
		for (int y = side * 5 / 12; y < side * 7 / 12; y++)
			for (int x = side * 5 / 12; x < side * 7 / 12; x++)
				damaged[y * size.width + x] ^= (byte)0xFF;
		shadowOf(camera).invokePreviewCallback(damaged);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// The decode has to keep going after the damaged frame until a new frame and focus arrive,
		// so it runs on its own thread. It is a daemon so a decode that never ends cannot keep the
		// JVM alive.
		Thread thread = new Thread(decode.remove(0));
		thread.setDaemon(true);
		thread.start();

		// The failed frame must make the activity ask the camera for a new auto focus.
		waitFor(() -> shadowOf(camera).hasRequestedAutoFocus());
		shadowOf(camera).invokePreviewCallback(frame("http://www.example.org/qr", size.width, size.height));
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// The thread ends only after the good frame has been read.
		waitFor(() -> !thread.isAlive());
		assertEquals("http://www.example.org/qr", latestAlert());
	}

	@Test
	public void stopReleasesTheCamera() throws Exception {
		Activity scanner = openMore("QR scanner");
		// No decode task runs, so only the Stop tap ends the scan.
		holdTasks();
		Camera camera = start(scanner);
		scanner.findViewById(R.id.btn_scan).performClick();
		assertEquals("Start", text(scanner, R.id.btn_scan));
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void leavingReleasesTheCameraAndReturningScansAgain() throws Exception {
		Activity opened = openMore("QR scanner");
		// A separate activity under a controller, built from the same intent, can be paused and
		// resumed.
		ActivityController<QRScannerActivity> controller = Robolectric.buildActivity(QRScannerActivity.class, opened.getIntent()).setup();
		holdTasks();
		Camera camera = start(controller.get());
		controller.pause();
		// Pausing must release the camera even while the scan is running.
		assertTrue(shadowOf(camera).isReleased());
		controller.resume();
		assertEquals("Stop", text(controller.get(), R.id.btn_scan));
		Camera again = surfaceUp(controller.get());
		// Resuming opens a new camera, not the released one.
		assertTrue(again != camera);
		assertTrue(shadowOf(again).isPreviewing());
	}

	//taps Start, then the preview surface comes up
	private static Camera start(Activity scanner) throws Exception {
		scanner.findViewById(R.id.btn_scan).performClick();
		return surfaceUp(scanner);
	}

	//the preview surface comes up at 640x480 for the camera that is open
	private static Camera surfaceUp(Activity scanner) throws Exception {
		// The activity keeps its open camera in a private field, read here by reflection.
		Field field = QRScannerActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera)field.get(scanner);
		SurfaceView surface = (SurfaceView)scanner.findViewById(R.id.sv_camera);
		assertTrue(surface.getVisibility() == android.view.View.VISIBLE);
		SurfaceHolder holder = surface.getHolder();
		// Each registered callback sees surfaceCreated before surfaceChanged, as a real surface
		// would report them.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 640, 480);
		}
		return camera;
	}

	//a preview frame whose luminance shows text as a QR code
	private static byte[] frame(String text, int width, int height) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(width, height), Math.min(width, height));
		// An NV21 frame: a width × height luminance plane followed by half as many chroma bytes,
		// left at zero. 640 × 480 gives 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				frame[y * width + x] = (byte)(x < matrix.getWidth() && y < matrix.getHeight() && matrix.get(x, y) ? 0 : 255);
		return frame;
	}
}
