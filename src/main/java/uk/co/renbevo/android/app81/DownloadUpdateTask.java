/*
 * Checks the server's `version.json` for `Current.ID`, and when its number is above
 * `Current.AppContent_Version`, downloads a fixed list of JSON files into `app_res`, reporting
 * progress in a notification. On success, `onPostExecute` deletes cached PNGs and offers a restart
 * through `ScreenSplash`. Whatever the outcome, each run schedules a fresh task: after 10 minutes
 * on success and 2 minutes otherwise, so one execute keeps polling. `Application.Current`,
 * `CurrentPath` and `ScreenBase.ACTIVITY` must be set before it runs.
 */
package uk.co.renbevo.android.app81;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

public class DownloadUpdateTask extends AsyncTask<Void, Integer, Boolean> {

	/**
	 * `version.json` comes last, so it is written only after every other file has been saved.
	 */
	private static String[] s_updateFiles = {"AppEvents.json","AppNews.json","AppCustom.json","AppAdvertising.json",
											 "AppCustomer.json","AppFAQ.json","AppMemberDatabase.json",
											 "AppPayment.json","AppRSS.json","AppScreens.json",
											 "AppSocialMedia.json","AppVote.json","AppVoteAnswer.json","AppWeb.json",
											 "app.json","version.json"};

	/**
	 * Created lazily on the first progress update and cleared at 100 percent or when the task
	 * ends.
	 */
	private AppNotificationHelper m_appNotification;

	protected Boolean doInBackground(Void... params) {
		boolean bUpdate=false;
		try {
			URL aURL = new URL("http://app.appmaker.example/app_helper/app_res/" + Integer.toString(Application.Current.ID) + "/version.json");		
	        HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
	        InputStream is = conn.getInputStream();
			BufferedReader rdr = new BufferedReader(new InputStreamReader(is));
			String line=rdr.readLine();
			rdr.close();
			if (line != null) {
				String []item=line.split("\\|");
				// Unlike `verifyVersion`, the field is not trimmed. For example, "14|x" against an
				// `AppContent_Version` of 13 starts the download.
				int newVersion=Integer.parseInt(item[0]);
				bUpdate=Application.Current.AppContent_Version < newVersion;				
				if (bUpdate) {
					return downloadUpdate();
				}
			}
		}
		catch (Exception e) {
		}
		// Network and parse failures land here as false, which leads to the 2-minute retry.
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Runs on the UI thread, so the notification is created there.
		if (m_appNotification == null) {
			m_appNotification = new AppNotificationHelper(ScreenBase.ACTIVITY, "Update available", "Update is in progress");
			m_appNotification.createNotification();
		}
		m_appNotification.progressUpdate(progress[0]);
		if (progress[0]==100) {
			m_appNotification.complete();
			m_appNotification=null;
		}
	}

	@Override
	protected void onPostExecute(Boolean bSuccess) {
		if (m_appNotification != null) {
			m_appNotification.complete();
			m_appNotification=null;
		}
		if (bSuccess) {
			//delete cached png images so they are downloaded again
			File dir=new File(Application.CurrentPath + "/app_res");
			if(dir.exists()) {
				String[] children = dir.list();
				// Only names ending in ".png" are removed; the JSON files just written stay.
				for (int j=0; j<children.length; j++) {
					if (children[j].endsWith(".png"))
						new File(dir, children[j]).delete();					
				}
			}
		
			AlertDialog.Builder builder = new AlertDialog.Builder(ScreenBase.ACTIVITY);
			builder.setTitle("Update completed");
			builder.setMessage("A new version has been downloaded. Press OK to apply the update and restart the application.");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            		// `FLAG_ACTIVITY_CLEAR_TOP` lets the splash screen restart the app with
	            		// the new files.
	            		Intent intent = new Intent(ScreenBase.ACTIVITY, ScreenSplash.class);
	            	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	    ScreenBase.ACTIVITY.startActivity(intent);
	            }
			});
			builder.show();
			// 10 * 60000 ms is 10 minutes.
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	DownloadUpdateTask t = new DownloadUpdateTask();
			    	t.execute();
			    }}, 10 * 60000);
		}
		else {
			// 2 * 60000 ms is 2 minutes.
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	DownloadUpdateTask t = new DownloadUpdateTask();
			    	t.execute();
			    }}, 2 * 60000);
		}
		if (m_appNotification != null) {
			m_appNotification.complete();
			m_appNotification=null;
		}
	}

	/**
	 * The first failing file stops the loop and returns false; files saved before it stay
	 * replaced.
	 */
	private boolean downloadUpdate() {
		for(int i=0;i<s_updateFiles.length;i++) {
			String currentFile=s_updateFiles[i];
			try {
				//download new file from web
				URL url = new URL("http://app.appmaker.example/app_helper/app_res/" + Integer.toString(Application.Current.ID) + "/" + currentFile);
				URLConnection conn = url.openConnection();
				conn.connect();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				BufferedInputStream bis = new BufferedInputStream((InputStream)conn.getContent());
				try {
					byte data[] = new byte[1024];
					int count=0;
					while ((count = bis.read(data)) != -1)
					{
						baos.write(data, 0, count);
					}
				} finally {
					bis.close();
				}
				baos.flush();
				
				//write new file to local disk, will create if it doesn't exist, will replace if it does
				String outFileName = Application.CurrentPath + "/app_res/" + currentFile;
				FileOutputStream fos = new FileOutputStream(outFileName);
				try {
					byte buffer[] = baos.toByteArray();
					FileChannel foc = fos.getChannel();
					// The channel is emptied before writing so no bytes of the old content remain
					// after the new data.
					foc.truncate(0);
					fos.write(buffer, 0, buffer.length);
					fos.flush();
				} finally {
					fos.close();
				}
				
				// With 16 files, the 4th gives 4/16*100 = 25; the last gives 100, which closes the
				// notification in `onProgressUpdate`.
				publishProgress((int) (((float) (i+1) / s_updateFiles.length) * 100f));
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
