/*
 * An `ImageView` that shows a named image from `app_res`, or its thumbnail, starting a
 * `DownloadImageTask` with a loading animation when the file is not cached yet. A tap opens
 * `ScreenGallery` with the item and image index given to `setImage`, unless clicking has been
 * turned off.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class Image extends ImageView implements View.OnClickListener {
	private int m_imageIndex;
	/**
	 * Tracked because the click listener set in the constructor keeps the view clickable, so
	 * `onClick` checks this flag instead.
	 */
	private boolean m_bClickable=true;
	private Db.Base m_item;

	public Image(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		this.setScaleType(ScaleType.CENTER_INSIDE);
	}

	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		this.m_bClickable=clickable;
	}
	
	//shows image
	public void setImage(Db.Base item, int imageIndex, String imageName, Boolean isThumb) {
		m_imageIndex=imageIndex;
		m_item=item;
		if (isThumb && imageName != null)
			imageName=imageName.replace(".", "_Thumb.");
		if (imageName != null && imageName.length()>0 ) {
			File image = new File(Application.CurrentPath + "/app_res/" + imageName);
			boolean exists = image.exists();
			if (!exists) {
				setImageResource(R.drawable.loading);
				// The loading drawable is cast to `AnimationDrawable`, and the animation is
				// started through `post` so it begins on a later pass of the UI thread.
				final AnimationDrawable anim = (AnimationDrawable)getDrawable();
				post(new Runnable() {
				    public void run() {
				        anim.start();
				    }
				});				
				
				String url="http://app.appmaker.example/app_helper/app_res/" + Integer.toString(Application.Current.ID) + "/" + imageName;
				// The task saves under the same name in `app_res`, so the next call finds the file
				// and shows it without a download.
				DownloadImageTask imageTask = new DownloadImageTask(getContext(), this, imageName);
				imageTask.execute(url);
			}
			else
				showImage(imageName);			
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

	@Override
	public void onClick(View v) {
		if (m_bClickable) {
			Intent intent = new Intent(this.getContext(), ScreenGallery.class);
			intent.putExtra("ImageIndex", m_imageIndex);
			intent.putExtra("Item", m_item);
			this.getContext().startActivity(intent);
		}
		
	}

}
