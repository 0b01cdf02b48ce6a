/*
 * Opens a gallery of an item's images, starting at the image whose 1-based number arrives in the
 * ImageIndex extra, and exposes that number and the item through getters.
 */
package uk.co.renbevo.android.app81;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

public class ScreenGallery extends Activity {
	
	private int m_imageIndex;
	private Db.Base  m_item; 
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_gallery);

        m_imageIndex = getIntent().getIntExtra("ImageIndex", 1);
        m_item = (Db.Base)getIntent().getSerializableExtra("Item");       
        
        Gallery g = (Gallery) findViewById(R.id.gallery);
        g.setAdapter(new AppImageAdapter(this));
        // Gallery positions start at 0, so ImageIndex 1, also the default when the extra is
        // missing, selects position 0.
        g.setSelection(m_imageIndex - 1);
      
	}

	public int getImageIndex() {
		return m_imageIndex;
	}
	
	public Db.Base getItem() {
		return m_item;
	}
}
