/*
 * Loads a screen's items with Db.Load on a background thread and passes them to the ScreenListView
 * on the UI thread. The view is held through a weak reference so the task doesn't keep it alive;
 * if it has been collected, the result is dropped. A JSONException makes the result null, and
 * loadItems receives that null.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class AppLoadItemsTask extends AsyncTask<Void, Void, ArrayList<Db.Base>>
{
    private WeakReference<ScreenListView> m_viewReference;
    private Context m_context;
    private Db.AppScreen m_appScreen;
    private String m_parent;
    
    public AppLoadItemsTask(ScreenListView screen, Db.AppScreen appScreen, String parent)
    {
        m_viewReference = new WeakReference<ScreenListView>(screen);
        // The application context is held directly so Db.Load has a context even if the screen
        // itself has gone.
        m_context = screen.getApplicationContext();
        m_appScreen = appScreen;
        m_parent = parent;
    }

    @Override
    protected ArrayList<Db.Base> doInBackground(Void... params)
    {
        ArrayList<Db.Base> list = null;
        
        try
        {
            list = Db.Load(m_context, m_appScreen, m_parent);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            list = null;
        }
        
        return list;
    }
    
    @Override
    protected void onPostExecute(ArrayList<Db.Base> items)
    {
        ScreenListView view = m_viewReference.get();
        if (view != null)
            view.loadItems(items);
    }
}
