/*
 * Fetches a URL over HTTP and stores the body under a fixed file name in the app_res folder below
 * Application.CurrentPath, reporting success as a boolean. The whole response is buffered in
 * memory before the file is opened, so a failure while reading leaves any existing copy as it was.
 * Every exception is printed and turned into false.
 */
package uk.co.renbevo.android.app81;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
* Downloads one file into the app_res folder, where Db reads it. Runs on the caller's thread.
*/
public class DownloadFileTask {
	/**
	 * The name the file is saved under inside app_res; the URL's own file name is never used.
	 */
	private String m_fileName;

	// Both callers replace the local copy on every download they make, so the flag changes
	// nothing here.
	public DownloadFileTask(String fileName, boolean bOverwrite) {
		m_fileName=fileName;
	}

	//downloads url into app_res, returns false if the file could not be had
	public boolean loadFromNetwork(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			// Any status other than 200 returns false before anything is read or written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read = 0;
			// Copies the body in chunks of up to 1024 bytes until read returns -1 at the end of
			// the stream.
			while ((read = is.read(buf)) != -1) {
				baos.write(buf, 0, read);
			}
			is.close();

			File dir = new File(Application.CurrentPath + "/app_res");
			// Creates app_res and any missing parent folders on first use, and does nothing when
			// they already exist.
			dir.mkdirs();
			// FileOutputStream truncates an existing file, so each successful download replaces
			// the earlier copy.
			FileOutputStream fileOutputStream = new FileOutputStream(new File(dir, m_fileName));
			fileOutputStream.write(baos.toByteArray());
			fileOutputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
