/*
 * Lists one screen's rows, loaded for a parent key, and sends each tap to a sub-list, a detail
 * screen or another screen. onCreate reads the intent extras, starts the spinner and an
 * AppLoadItemsTask, and loadItems takes the rows once loaded, binds an AppItemAdapter and decides
 * whether to show the map button. The click handler and displayMapView both read m_items and
 * m_screenIndex, so they depend on loadItems having run with a non-null list. Only the members
 * database screen gets a text filter, which re-filters the adapter on each keystroke.
 */
package uk.co.renbevo.android.app81;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class ScreenListView extends ScreenBase
	implements AdapterView.OnItemClickListener
{
	private AppItemAdapter m_adapter;
	/**
	 * Stays null except on the members database screen, where it is handed to the adapter as the
	 * type to filter on.
	 */
	private Class m_filterType;
	private EditText m_filterText;
	/**
	 * Row highlighted by the last tap, kept so onResume can restore its normal background after
	 * returning here.
	 */
	private View m_lastClickedItem;	
	private ArrayList<Db.Base> m_items;
	/**
	 * Starts as the caller's EnableMapView request; loadItems then replaces it with whether any
	 * loaded row actually has a map link.
	 */
	private boolean m_enableMapView;
	//
	// Events
	//
	public void onCreate(Bundle savedInstanceState) {
       	setContentView(R.layout.list);
		super.onCreate(savedInstanceState);
		m_filterType = null;		
		m_enableMapView = getIntent().getBooleanExtra("EnableMapView", false);
		final ImageView loading = (ImageView)findViewById(R.id.imageViewLoading);
		final AnimationDrawable anim = (AnimationDrawable)loading.getDrawable();
		// Started from a posted Runnable so it runs after the view is attached, since an
		// AnimationDrawable started directly in onCreate usually shows only its first frame.
		loading.post(new Runnable() {
			public void run() {
				anim.start();
			}
		});
		// Parent selects the level of the hierarchy to load; the top level has no extra and falls
		// back to "0".
		String parent = getIntent().getStringExtra("Parent");				
		Db.AppScreen screen = Application.CurrentScreens.get(m_screenIndex);
		if (screen.ScreenID == Application.Screens.MembersDatabase) {
			m_filterType = Db.AppMemberDatabase.class;			
			m_filterText = (EditText)findViewById(R.id.search_box);
			m_filterText.addTextChangedListener(m_filterTextWatcher);
		}
		else {
			//
			// Hide SearchBox
			//
			findViewById(R.id.search_box).setVisibility(View.GONE);
			
			//
			// Adjust Margins
			//
			ListView lv = (ListView)findViewById(R.id.listView);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)lv.getLayoutParams();
			// With the search box hidden, the list is pulled up by 90 into the freed space.
			params.topMargin = params.topMargin - 90;			
		}
		if (parent == null)
			parent = "0";
		AppLoadItemsTask task = new AppLoadItemsTask(this, screen, parent);
		task.execute();
	}
	protected void onDestroy() {
		super.onDestroy();
		if (m_filterText != null) {
			m_filterText.removeTextChangedListener(m_filterTextWatcher);
			m_filterText = null;
		}
	}
    /**
     * A null list leaves the spinner hidden and the list empty, and shows an alert naming the
     * screen ID.
     */
    public void loadItems(ArrayList<Db.Base> items)
    {   ImageView loading = (ImageView)findViewById(R.id.imageViewLoading);
        loading.setVisibility(View.GONE);
        Db.AppScreen screen = Application.CurrentScreens.get(m_screenIndex);
        ListView lv = (ListView)findViewById(R.id.listView);
        m_items = items;
        if (m_items == null) {
            Application.alert(this, "No items for screen id: " + Integer.toString(screen.ScreenID));
            return;
        }
        if (screen.ScreenID == Application.Screens.Events)
             m_adapter = new AppItemAdapter(this, R.layout.row_events, m_items, m_filterType);
        else m_adapter = new AppItemAdapter(this, R.layout.row, m_items, m_filterType);
        lv.setAdapter(m_adapter);
        lv.setOnItemClickListener(this);
        
        // The scan runs only when the caller asked for a map, and it stops at the first row with a
        // non-empty map field. For example, if the third event has a MapLink, the button turns on
        // after three checks. The screen ID decides which row class each branch casts to.
        if (m_enableMapView) {
	        m_enableMapView = false;
	        
	        //
	        // Check if any items have a map link?
	        //
	        if (screen.ScreenID == Application.Screens.Events) {
	        	for (int i = 0; i < m_items.size(); i++) {
	        		Db.AppEvent item = (Db.AppEvent)m_items.get(i);
	        		if (item.MapLink.length() > 0) {
	        			m_enableMapView = true;
	        			break;
	        		}
	        	}
	        }
	        else if (screen.ScreenID == Application.Screens.MembersDatabase) {
	        	for (int i = 0; i < m_items.size(); i++) {
	        		Db.ChamberValue item = (Db.ChamberValue)m_items.get(i);
	        		if (item.Value17.length() > 0) {
	        			m_enableMapView = true;
	        			break;
	        		}
	        	}	        	
	        }
	        else {
	        	for (int i = 0; i < m_items.size(); i++) {
	        		Db.AppCustom item = (Db.AppCustom)m_items.get(i);
	        		if (item.MapLink.length() > 0) {
	        			m_enableMapView = true;
	        			break;
	        		}
	        	}
	        }
	        if (m_enableMapView) {        	
	        	Button btn = (Button)findViewById(R.id.buttonMapView);
	            btn.setOnClickListener(m_mapViewClickListener);
	            btn.setVisibility(View.VISIBLE);
	            //
	            // Adjust Margins
	            //
        		ListView lvMap = (ListView)findViewById(R.id.listView);    
	            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)lvMap.getLayoutParams();
	            // Keeps 55 free at the bottom so the now visible map button does not cover the
	            // last row.
	            params.bottomMargin = 55;		
        		lvMap.setLayoutParams(params);
	        }
        }
    }
	protected void onResume() {
		//
		// Reset the highlight of the last clicked row
		//
		Handler h = new Handler();
		// Waits 200 ms so the selected background stays visible during the transition back, then
		// clears the reference so the reset happens once.
		h.postDelayed(new Runnable() {
			public void run() {
				if (m_lastClickedItem != null) {
					m_lastClickedItem.setBackgroundColor(getResources().getColor(R.color.row_background));
					m_lastClickedItem = null;
				}
			}
		}, 200);		
		super.onResume();
	}
	//
	// Implementation

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView parent, View v, int position, long id) {				
		Db.Base item = m_items.get(position);
		m_lastClickedItem = v;
		v.setBackgroundResource(R.drawable.listitem_background_selected);
		Intent intent; 
		// A screen link opens that screen, a group opens another list one level deeper, and
		// anything else opens the detail screen with the item as an extra.
		if (item.getClass() == Db.AppScreen.class) {			
			intent = Application.getNavigationIntent(v.getContext(), (Db.AppScreen)item);
		}
		else {
			if (item.IsGroup) {
				intent = new Intent(v.getContext(), ScreenListView.class);
				// Chamber categories are keyed by their Value string and other groups by their
				// numeric ID as text, so ID 12 becomes Parent "12".
				if (item.getClass() == Db.ChamberCategory.class)
					 intent.putExtra("Parent", ((Db.ChamberCategory)item).Value);
				else intent.putExtra("Parent", Integer.toString(item.ID));
				intent.putExtra("ScreenIndex", m_screenIndex);
				// Custom groups pass their own flag, while chamber categories and events always
				// request the map. Other group types send no extra, which onCreate reads as false.
				if (item.getClass() == Db.AppCustom.class)		
					intent.putExtra("EnableMapView", ((Db.AppCustom)item).EnableMapView);
				else if (item.getClass() == Db.ChamberCategory.class) {
					/* Enable MapView always */
					intent.putExtra("EnableMapView", true);
				}
				else if (item.getClass() == Db.AppEvent.class) {
					/* Enable MapView always */
					intent.putExtra("EnableMapView", true);
				}
			}
			else {
				intent = new Intent(v.getContext(), ScreenDetails.class);
				intent.putExtra("ScreenIndex", m_screenIndex);
				intent.putExtra("Item", item);
			}
		}
		if (intent != null) startActivity(intent);
	}
	private View.OnClickListener m_mapViewClickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			displayMapView();
		}
	};
	private void displayMapView()
	{
		// Each entry is a five-element array of address, title, subtitle, source item and screen
		// index, and ScreenMap reads them by position.
		ArrayList<Object> aMapData = new ArrayList<Object>();
		Db.AppScreen screen = Application.CurrentScreens.get(m_screenIndex);

		if (screen.ScreenID == Application.Screens.Events) {
			
			for (int i = 0; i < m_items.size(); i++) {

				Db.AppEvent item = (Db.AppEvent)m_items.get(i);
				if (item.MapLink.length() > 0) {
					// Events pass the index as an Integer while the other branches pass a String;
					// ScreenMap parses it through toString, so both forms work.
					Object[] mapData = new Object[] { item.MapLink,
													  item.Name,
													  item.Summary,
													  item,
													  m_screenIndex };
					aMapData.add(mapData);
				}       	
        	}
		}
        else if (screen.ScreenID == Application.Screens.MembersDatabase) {        	
			//
			// Chamber Map
			//
			for (int i = 0; i < m_items.size(); i++) {
				Db.ChamberValue item = (Db.ChamberValue)m_items.get(i);
				if (item.Value17.length() > 0) {
					Object[] mapData = new Object[] { item.Value17,
													  item.Value2,
													  item.Value6,
													  item,
													  Integer.toString(m_screenIndex) };
					aMapData.add(mapData);
				}	
        	}
        }
        else {
        	//
        	// AppCustom Map
        	//
	        for (int i = 0; i < m_items.size(); i++) {
	        	Db.AppCustom item = (Db.AppCustom)m_items.get(i);
				if (item.MapLink.length() > 0) {
					Object[] mapData = new Object[] { item.MapLink,
													  item.Name,
													  item.Summary,
													  item,
													  Integer.toString(m_screenIndex) };
					aMapData.add(mapData);
				}	
        	}
        }        	
		
		Intent intent = new Intent(this, ScreenMap.class);
		intent.putExtra("MapData", aMapData.toArray());
		startActivity(intent);							
	}
	private TextWatcher m_filterTextWatcher = new TextWatcher() {		
	    public void afterTextChanged(Editable s) {}
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	    // Filters on the whole current text; before loadItems sets an adapter, typing has no
	    // effect.
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	            if (m_adapter != null) {
	                    m_adapter.getFilter().filter(s);
	            }
	    }
	};
}
