/*
 * Supplies a Gallery with exactly three pages for the item held by the ScreenGallery. Each page is
 * a full-size FrameLayout with one centred, non-clickable Image. Page position p shows image slot
 * p+1 of that item, loaded from a file name built from a prefix chosen by the item's exact class,
 * the item's ID and the slot number.
 */
package uk.co.renbevo.android.app81;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

public class AppImageAdapter extends BaseAdapter
{
    private ScreenGallery m_context;
    /**
     * Read once from the screen in the constructor, so every page shows images of that same item.
     */
    private Db.Base m_item;
    
    public AppImageAdapter(ScreenGallery c)
    {
        m_context = c;
        m_item = c.getItem();
    }

    @Override
    public int getCount()
    {
        // The count is fixed at three whatever images the item actually has, so positions are
        // always 0, 1 and 2.
        return 3;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so each call builds a fresh page rather than reusing a recycled
        // one.
        FrameLayout layout = new FrameLayout(m_context);
        layout.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        Image img = new Image(m_context, null);
        img.setClickable(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        img.setLayoutParams(params);

        // Exact class comparison, so subclasses match no branch and their Image is added with
        // nothing set. Example: position 0 of an AppNews with ID 7 asks for slot 1 from
        // "News_7_Image1.png".
        if (m_item.getClass() == Db.AppCustom.class)
            img.setImage(m_item, position+1, "Custom_" + Integer.toString(m_item.ID) + "_Image" + Integer.toString(position+1) + ".png", false);
        else if (m_item.getClass() == Db.AppEvent.class)
            img.setImage(m_item, position+1, "Events_" + Integer.toString(m_item.ID) + "_Image" + Integer.toString(position+1) + ".png", false);
        else if (m_item.getClass() == Db.AppNews.class)
            img.setImage(m_item, position+1, "News_" + Integer.toString(m_item.ID) + "_Image" + Integer.toString(position+1) + ".png", false);
        
        layout.addView(img);
        
        return layout;
    }
}
