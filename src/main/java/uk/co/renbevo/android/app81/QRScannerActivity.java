/*
 * Scans QR codes from the camera preview, and a single button toggles scanning on and off.
 * Starting opens the camera and shows the SurfaceView. The holder callback then sets the largest
 * preview size that fits, starts the preview and auto-focus, and a background decode task runs.
 * Preview frames land in shared volatile fields, and each completed focus hands the latest frame
 * to the task and sets isFocused. A successful decode stops scanning and shows the text in a
 * dialog. Pausing stops scanning and resuming restarts it.
 */
package uk.co.renbevo.android.app81;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

public class QRScannerActivity extends ScreenBase {
	private class CameraAutoFocusCallBack implements Camera.AutoFocusCallback {
		@Override
		public void onAutoFocus(boolean success,Camera camera) {
			Log.d(TAG, "onAutoFocus()"+success);

			// The frame is handed over only after focus, so the task decodes the sharpest frame
			// available. Until a frame arrives, decodeWidth is 0 and the task skips.
			taskDecode.setData(imgData,decodeWidth,decodeHeight);		
			isFocused = true;
		}
	}

	private class CameraCallBack implements Camera.PreviewCallback {	
		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			 Log.d(TAG, "onPreviewFrame()");
			 imgData = data;
			 // The size is read on every frame, so it matches what surfaceChanged set.
			 decodeWidth = cam.getParameters().getPreviewSize().width;
			 decodeHeight = cam.getParameters().getPreviewSize().height;
		}
	}

	private class SHCameraCallback implements SurfaceHolder.Callback {	
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.d(TAG, "surfaceChanged("+format+", "+width+", "+height+")");

			Camera.Parameters params = camera.getParameters();
			Camera.Size size = getPreviewSize(width, height, params);
			List<Camera.Size> sizes = params.getSupportedPreviewSizes();
			for(Camera.Size s: sizes) {
				Log.d(TAG, s.width+" "+s.height);
			}
			if(size != null){
				params.setPreviewSize(size.width, size.height);
				// Auto focus mode is set so the autoFocus calls below and in refocus can run.
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				camera.setParameters(params);
				camera.startPreview();
				// preview tells stopScanning and refocus that the preview is running.
				preview=true;
				camera.setPreviewCallback(new CameraCallBack());
				// The first focus request; its callback gives the task its first frame.
				camera.autoFocus(autoFocusCallback);				
			}else{
				Log.d(TAG, "size==null");
			}
		}	
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.d(TAG, "surfaceCreated()");
			try {
				camera.setPreviewDisplay(holder);
			} catch (Throwable e) {
				Log.d(TAG, "Ex at setPreviewDisplay()");
			}		
		}	
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {	
			Log.d(TAG, "surfaceDestroyed()");
		}
	}

	private class TaskDecode extends AsyncTask <Void, Void, Result> {
		private Result result;
		private volatile byte[] data;
		private volatile int width;
		private volatile int height;

		public TaskDecode(Context c) {

		}

		public void setData(byte[] d, int w, int h) {
			data = d;
			width = w;
			height = h;
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result result = null;
			// Keep polling the latest focused frame until a code is decoded or the task is cancelled
			while(!isCancelled()) {
				if(width == 0) continue;
				if(camera==null||width<=0||height<=0||!isFocused) continue;
				// The crop covers the whole frame without mirroring. ZXing reads only the
				// luminance plane at the start of the default NV21 preview data.
				LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
				BinaryBitmap binBm = new BinaryBitmap(new HybridBinarizer(source));      
				try {
					result = reader.decode(binBm);
					this.result = result;
					Log.d(TAG, "text: "+result.getText() + " bytes: "+new String(result.getRawBytes()));
					// Returning ends the loop; onPostExecute receives the result on the UI thread.
					return result;
				} catch (NotFoundException ex) {
					// A miss, a checksum or a format error triggers a new focus, whose callback
					// supplies a fresh frame.
					refocus();
					Log.d(TAG, "not found ex at decode");
				} catch (ChecksumException e) {		
					refocus();
					Log.d(TAG, "checksum ex at decode");
				} catch (FormatException e) {
					refocus();
					Log.d(TAG, "format ex at decode");

				}       
			}
			// The loop ends here only when cancelled, and AsyncTask then skips onPostExecute.
			return result;
		}

		//asks for the new focus on the main thread, which owns the camera, unless scanning has stopped
		private void refocus() {
			isFocused = false;
			runOnUiThread(new Runnable() {
				public void run() {
					if (preview) camera.autoFocus(autoFocusCallback);
				}
			});
		}

		@Override
		protected void onPostExecute(Result r) {
			Log.d(TAG, "task decode ended");
			onSuccessfulScan(r);
		}
	}

	//constants
	private static final int STATUS_SCANNING = 3;
	private static final int STATUS_NOT_SCANNING = 4;
	private static final String TAG = "QRScannerActivity";

	private Button btnScan;
	private int status = STATUS_NOT_SCANNING;
	private SurfaceView svCamera;

	//camera
	private Camera camera;
	private Reader reader;
	private TaskDecode taskDecode;
	private CameraAutoFocusCallBack autoFocusCallback;
	private boolean preview;
	private boolean resumeScanning;
	/**
	 * This starts true, so a decode can begin as soon as the first frame is set.
	 */
	private volatile boolean isFocused = true;
	private volatile byte[] imgData;
	private volatile int decodeWidth;
	private volatile int decodeHeight;

	//vars
	private SurfaceHolder shCamera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.qr_scanner);
		super.onCreate(savedInstanceState);

		setViewVars();

		autoFocusCallback = new CameraAutoFocusCallBack();
		reader = new QRCodeReader();
	}

	public void clickHandler(View v) {
		switch(v.getId()) {
		case R.id.btn_scan:
			switch(status) {
			case STATUS_SCANNING:
				stopScanning();
				break;
			case STATUS_NOT_SCANNING:
				startScanning();
				break;
			}
			break;
		}
	}

	private void setViewVars() {
		svCamera = (SurfaceView)findViewById(R.id.sv_camera);
		btnScan = (Button)findViewById(R.id.btn_scan);
	}

	/**
	 * Chooses the largest-area supported size no bigger than the surface in both dimensions. For
	 * an 800x480 surface with sizes 1280x720, 800x480 and 640x480, the first is excluded and
	 * 800x480 (384000) beats 640x480 (307200). The method returns null when none fits, and
	 * surfaceChanged then starts no preview.
	 */
	private Camera.Size getPreviewSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result = null;
		for(Camera.Size size: parameters.getSupportedPreviewSizes()) {
			if(size.width <= width && size.height <= height) {
				if(result == null) {
					result = size;
				}
				else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;
					if(newArea > resultArea) result = size;
				}
			}
		}
		return result;
	}

	private void onSuccessfulScan(Result r) {
		// Scanning stops before the dialog. A null result shows nothing.
		stopScanning();

		if(r != null) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setMessage(r.getText());
			b.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			b.show();
		}
	}

	private void startScanning() {
		// Camera.open opens the first back-facing camera. Making the view visible lets its surface
		// be created, which fires the holder callback.
		camera = Camera.open();
		this.svCamera.setVisibility(View.VISIBLE);
		// The holder keeps its callback, which uses whichever camera is open, across scans.
		if (shCamera == null) {
			shCamera = svCamera.getHolder();
			shCamera.addCallback(new SHCameraCallback());
		}
		// Push buffers are the surface type older Android versions need for a camera preview.
		shCamera.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// An AsyncTask executes only once, so each scan needs a new task.
		taskDecode = new TaskDecode(this);
		taskDecode.execute();

		btnScan.setText(R.string.stop_scan);
		status = STATUS_SCANNING;		
	}

	//the camera is released while the screen is away, and scanning starts again on return
	@Override
	protected void onPause() {
		resumeScanning = status == STATUS_SCANNING;
		if (resumeScanning) stopScanning();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeScanning) startScanning();
	}

	private void stopScanning() {
		svCamera.setVisibility(View.GONE);
		btnScan.setText(R.string.start_scan);
		status = STATUS_NOT_SCANNING;
		// Cancelling with interruption ends the decode loop through isCancelled. Clearing the
		// preview callback before stopping and releasing keeps frame callbacks away from the
		// released camera.
		taskDecode.cancel(true);
		camera.setPreviewCallback(null);
		if(preview) camera.stopPreview();
		camera.release();
		// preview is reset so a pending refocus runnable does not touch the released camera.
		preview=false;
	}
}
