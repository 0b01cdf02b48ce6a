/*
 * Turns a list of Db.Base records into list rows, choosing a layout and a fill routine by each
 * record's exact class. getView inflates row_events for events, news and RSS and row for the rest,
 * then a draw method fills the title, the date or description, and the icon, hiding views that
 * have nothing to show. The list given to the constructor backs both the ArrayAdapter and m_items,
 * so the clear and add calls AppItemsFilter makes on the adapter change what getView reads.
 * Filtering is offered only when the filter type is the member database class.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AppItemAdapter extends ArrayAdapter<Db.Base> implements Filterable
{       
    /**
     * The same list passed to super, so adapter add and clear calls show up here and positions
     * match getCount.
     */
    private ArrayList<Db.Base> m_items;
    private AppItemsFilter m_filter;
    /**
     * Only decides whether getFilter hands out a filter; it plays no part in drawing.
     */
    private Class m_filterType;
    
    public AppItemAdapter(Context context, int textViewResourceId, ArrayList<Db.Base> items, Class filterType)
    {
        super(context, textViewResourceId, items);
        
        m_filterType = filterType;
        m_items = items;
    }
    
    @Override
    public Filter getFilter()
    {
        // Only the member database type gets a filter; every other type gets null. The filter is
        // made on the first call and kept, so its copy of the items is taken at that moment.
        if (m_filterType == Db.AppMemberDatabase.class)
        {
            if (m_filter == null)
                m_filter = new AppItemsFilter(this, m_items);
        
            return m_filter;
        }
        else
            return null;
    }    

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
        // The record is looked up before the recycle check because its class picks both the layout
        // and the fill routine.
        Db.Base item = m_items.get(position);
        
        // A recycled row is reused. Its layout was chosen for the item it was first inflated
        // for; the fill routines show again the text and icons that an earlier draw hid.
        if (v == null)
        {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            
            // Events, news and RSS share the row_events layout, which has the date view their fill
            // routines look up; every other class gets row, which has the description view.
            if (item.getClass() == Db.AppEvent.class)
                v = vi.inflate(R.layout.row_events, null);
            else if (item.getClass() == Db.AppNews.class)
                v = vi.inflate(R.layout.row_events, null);
            else if (item.getClass() == Db.AppRSS.class)
                v = vi.inflate(R.layout.row_events, null);
            else
                v = vi.inflate(R.layout.row, null);
        }
        
        // Exact class tests, so a class that matches no branch returns the row unfilled, still
        // showing whatever a recycled view held.
        if (item.getClass() == Db.AppCustom.class)
            drawCustom(v, (Db.AppCustom)item);
        else if (item.getClass() == Db.AppScreen.class)
            drawScreen(v, (Db.AppScreen)item);
        else if (item.getClass() == Db.AppEvent.class)
            drawEvent(v, (Db.AppEvent)item);
        else if (item.getClass() == Db.AppNews.class)
            drawNews(v, (Db.AppNews)item);
        else if (item.getClass() == Db.AppRSS.class)
            drawRSS(v, (Db.AppRSS)item);
        else if (item.getClass() == Db.ChamberCategory.class)
            drawChamberCategory(v, (Db.ChamberCategory)item);
        else if (item.getClass() == Db.ChamberValue.class)
            drawChamberValue(v, (Db.ChamberValue)item);
        
        return v;
    }
    
    private void drawCustom(View v, Db.AppCustom item)
    {
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        TextView description = (TextView) v.findViewById(R.id.textViewDescription);
        ImageThumb icon = (ImageThumb) v.findViewById(R.id.imageViewIcon);

        title.setText(item.Name);
        // Uses the first non-null of Image1, Image2 and Image3. With Image1 null and Image2 set,
        // Image2 is shown; with all three null, null is passed.
        icon.setImage(item.Image1 != null ? item.Image1 : (item.Image2 != null ? item.Image2 : item.Image3));
        // An empty or null summary hides the description view rather than showing a blank line.
        setText(item.Summary, description);
    }
    
    private void drawEvent(View v, Db.AppEvent item)
    {
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        TextView date = (TextView) v.findViewById(R.id.textViewDateTime);
        ImageThumb icon = (ImageThumb) v.findViewById(R.id.imageViewIcon);

        title.setText(item.Name);
        icon.setImage(item.Image1 != null ? item.Image1 : (item.Image2 != null ? item.Image2 : item.Image3));
        // A new SimpleDateFormat is made on each draw. The pattern gives two-digit day, month,
        // four-digit year, then 24-hour hours and minutes, in the default locale and time zone.
        date.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(item.EventsDate));
    }
    
    private void drawNews(View v, Db.AppNews item)
    {
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        TextView date = (TextView) v.findViewById(R.id.textViewDateTime);
        ImageThumb icon = (ImageThumb) v.findViewById(R.id.imageViewIcon);

        title.setText(item.Name);
        icon.setImage(item.Image1 != null ? item.Image1 : (item.Image2 != null ? item.Image2 : item.Image3));
        date.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(item.NewsDate));
    }
    
    private void drawRSS(View v, Db.AppRSS item)
    {
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        TextView date = (TextView) v.findViewById(R.id.textViewDateTime);
        ImageThumb icon = (ImageThumb) v.findViewById(R.id.imageViewIcon);

        title.setText(item.Name);
        date.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(item.NewsDate));
        // RSS rows show a title and a date but never an icon.
        icon.setVisibility(View.GONE);
    }
    
    private void drawChamberCategory(View v, Db.ChamberCategory item)
    {
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        TextView description = (TextView) v.findViewById(R.id.textViewDescription);
        ImageThumb icon = (ImageThumb) v.findViewById(R.id.imageViewIcon);

        // Category rows show only the Value text; the icon and description are hidden.
        title.setText(item.Value);
        
        icon.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
    }
    
    private void drawChamberValue(View v, Db.ChamberValue item)
    {
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        TextView description = (TextView) v.findViewById(R.id.textViewDescription);
        ImageThumb icon = (ImageThumb) v.findViewById(R.id.imageViewIcon);

        // Value rows show Value3 as their title, the same field AppItemsFilter matches against.
        title.setText(item.Value3);
        
        icon.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
    }
    
    private void drawScreen(View v, Db.AppScreen item)
    {
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        TextView description = (TextView) v.findViewById(R.id.textViewDescription);
        ImageView icon = (ImageView) v.findViewById(R.id.imageViewIcon);

        // The previous drawable is cleared and the icon shown before loading, so a recycled row
        // doesn't keep another screen's icon and a missing file leaves it visibly empty.
        icon.setImageDrawable(null);
        icon.setVisibility(View.VISIBLE);
        try
        {
            // Icons are read from the app_icon_more folder under Application.CurrentPath. A
            // missing file leaves the icon empty.
            File file = new File(Application.CurrentPath + "/app_icon_more/" + item.Icon);
            if (file.exists())
            {
                FileInputStream fis = new FileInputStream(Application.CurrentPath + "/app_icon_more/" + item.Icon);
                TypedValue value = new TypedValue();
                value.density = TypedValue.DENSITY_DEFAULT;
                // The density on the TypedValue is set to the default value before the stream is
                // decoded into a Drawable named "icon".
                Drawable image = Drawable.createFromResourceStream(null, value, fis, "icon");
                fis.close();
                
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int density = metrics.densityDpi;
                // On high-density screens, scale the icon down to 50x50
                if (density >= 240)
                {
                    // The cast assumes a bitmap image; any other Drawable type throws, and the
                    // catch below hides the icon.
                    Bitmap bitmapOrg = ((BitmapDrawable)image).getBitmap();

                    int width = bitmapOrg.getWidth();
                    int height = bitmapOrg.getHeight();
                    int newWidth = 50;
                    int newHeight = 50;
                    // Each axis is scaled separately to reach exactly 50 pixels, so the aspect
                    // ratio is not kept. Example: a 100x80 bitmap gets factors 0.5 and 0.625,
                    // giving 50x50.
                    float scaleWidth = ((float) newWidth) / width;
                    float scaleHeight = ((float) newHeight) / height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);

                    image = new BitmapDrawable(resizedBitmap);
                }
                
                icon.setImageDrawable(image);
            }
        } 
        catch(Exception e) 
        {
            // Any failure while opening, decoding or scaling hides the icon, but the title and
            // summary below are still set.
            icon.setVisibility(View.GONE);
        }

        setText(item.ScreenName, title);
        setText(item.Summary, description);
    }
    
    /**
     * Sets and shows the text and returns true, or hides the view for null or empty text and
     * returns false.
     */
    protected boolean setText(String text, TextView target)
    {
        // Only null and zero length count as empty, so text of spaces alone is still shown.
        if (text != null && text.length() > 0)
        {
            target.setText(text);
            target.setVisibility(View.VISIBLE);
            return true;
        }
        else
        {
            target.setVisibility(View.GONE);
            return false;
        }
    }
}
