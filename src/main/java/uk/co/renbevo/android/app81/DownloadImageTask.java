/*
 * Downloads one image on a background thread, saves its bytes under the given name in `app_res`,
 * then shows the saved file in the `ImageView`. The task is executed with the URL as its first
 * parameter. Any failure in the background step yields null, and `onPostExecute` then hides the
 * view. The view is held weakly, so a view that is already gone is simply skipped.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, byte[]> {
    private WeakReference<ImageView> m_imageViewReference;
    /**
     * Set by the background thread on a 404 response, which also leaves the result null.
     */
    private boolean m_bNotFound=false;
    private String m_imageName;

    public DownloadImageTask(Context ctx, ImageView imageView, String imageName) {
        m_imageName=imageName;
    	// Use a WeakReference to ensure the ImageView can be garbage collected
        m_imageViewReference = new WeakReference<ImageView>(imageView);
    }

	//async task
    @Override
    protected byte[] doInBackground(String... strings) {
        // Only the first parameter is used; executing with no arguments throws here.
        return loadImageFromNetwork(strings[0]);
    }

	//any gui update to be executed here
    @Override
    protected void onPostExecute(byte[] result) {
        // once the image is downloaded, associates it to the imageView
    	if (result==null) {
    		//image not found or some other error - hide the empty object
    		ImageView imageView=m_imageViewReference.get();
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
    		return;
    	}

    	
    	//save bitmap to gallery directory where all apps image files are saved
    	FileOutputStream fileOutputStream;
    	try {
			// The bytes are written to disk first and then decoded back from that file, so the
			// cache `Image` and `ImageThumb` check is filled before display.
			File imageFile = resolveImageFile(this.m_imageName);
			fileOutputStream = new FileOutputStream(imageFile);
			try {
				fileOutputStream.write(result);
			} finally {
				fileOutputStream.close();
			}
	    	
	        ImageView imageView=m_imageViewReference.get();
            if (imageView != null) {
                if (m_bNotFound) {
                   imageView.setVisibility(View.GONE);
        		}
                else {
                   imageView.setBackgroundDrawable(null);
                   imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
	            }
    		}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Both paths are made canonical, and the target must lie strictly inside `app_res`. For
     * example, "a/../b.png" resolves to `app_res/b.png` and passes, while "../b.png" resolves
     * outside it and throws.
     */
    private static File resolveImageFile(String imageName) throws IOException {
        File base = new File(Application.CurrentPath + "/app_res").getCanonicalFile();
        File target = new File(base, imageName).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Image name outside resource folder: " + imageName);
        }
        return target;
    }

    private byte[] loadImageFromNetwork(String url) {
        try {
            URL aURL = new URL(url);
			
	        HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
	        if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
	        	m_bNotFound=true;
	        else {
	            InputStream is = (InputStream) aURL.getContent();              
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            // The whole body is gathered in memory in 1024-byte chunks so it can be written to
	            // the file in one call.
	            byte[] buf = new byte[1024];
	            int read = 0;
	            try {
	            	while ((read = is.read(buf)) != -1) {
	            		baos.write(buf, 0, read);
	            	}
	            } finally {
	            	is.close();
	            }
	            return baos.toByteArray();
	        }
		} catch (Exception e) {
		}
        // Reached on a 404 or on any exception, since the catch swallows everything.
        return null;
    }
}
