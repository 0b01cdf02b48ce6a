/*
 * Shows the thumbnail version of a named image from `app_res` (dots replaced with "_Thumb."),
 * downloading it through `DownloadImageTask` with a loading animation when missing. Unlike
 * `Image`, it has no click handling. It also sets itself visible again, so a reused view recovers
 * from an earlier hide.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ImageThumb extends ImageView {

	public static final int ANY=-1;
	
	public ImageThumb(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	public void setImage(String imageName) {
		// The null check comes first because `replace` cannot be called on null; every dot is
		// replaced.
		String thumbName=imageName != null ? imageName.replace(".", "_Thumb.") : null;
		if (thumbName != null && thumbName.length()>0 ) {
			// Needed because an earlier empty name or failed download may have set the view to
			// `GONE`.
			this.setVisibility(View.VISIBLE);
			File image = new File(Application.CurrentPath + "/app_res/" + thumbName);
			boolean exists = image.exists();
			if (!exists) {
				setImageResource(R.drawable.loading);
				final AnimationDrawable anim = (AnimationDrawable)getDrawable();
				post(new Runnable() {
				    public void run() {
				        anim.start();
				    }
				});				
				
				String url="http://app.appmaker.example/app_helper/app_res/" + Integer.toString(Application.Current.ID) + "/" + thumbName;
				// The task saves under the thumbnail name, so the next call finds the cached file.
				DownloadImageTask imageTask = new DownloadImageTask(getContext(), this, thumbName);
				imageTask.execute(url);
			}
			else
				showImage(thumbName);			
		}
		else
			this.setVisibility(View.GONE);
	}

	
	
	//shows image on screen
	private void showImage(String imageName) {
		if (imageName != null) {
			Bitmap bmp = BitmapFactory.decodeFile(Application.CurrentPath + "/app_res/" + imageName);
			setImageBitmap(bmp);
		}
		else
			this.setVisibility(View.GONE);
	}

}
