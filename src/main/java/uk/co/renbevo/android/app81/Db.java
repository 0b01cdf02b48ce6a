/*
 * Reads the app's content from JSON and XML files under Application.CurrentPath plus "/app_res/"
 * and turns each record into one of the inner model classes. Load chooses a loader from a screen's
 * ScreenID. Most loaders parse one JSON array, keep it in the static s_cache keyed by file name,
 * and copy fields one by one into new objects. The RSS and chamber loaders first fetch a file with
 * DownloadFileTask and then read it from that same folder; a failed fetch shows a toast through
 * showError and yields an empty list. The model types are non-static inner classes, so every
 * object is built through a fresh Db instance.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Db must be Serializable because each model object is an instance of a non-static inner class and
 * so holds a reference to the Db that created it. Serializing any Base subclass also serializes
 * that enclosing Db.
 */
public class Db implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Reads a whole text file from the app_res folder under Application.CurrentPath, with path
	 * relative to that folder, and returns its contents as one string. On any IOException,
	 * including a missing file, it returns null instead of throwing, so callers get null rather
	 * than an exception.
	 */
	public static String readResourceContent(String path) {
		File file = new File(Application.CurrentPath + "/app_res/" + path);
		StringBuilder text = new StringBuilder();
		try {
			FileReader fr = new FileReader(file);
		    BufferedReader br = new BufferedReader(fr);
		    String line;
		    while ((line = br.readLine()) != null) {
		        text.append(line);
		        // A newline is appended after every line, including the last one. A file holding
		        // "a" and "b" with no trailing newline therefore comes back as "a\nb\n", which the
		        // JSON parsers here ignore as whitespace.
		        text.append('\n');
		    }
		    br.close();
		    fr.close();
		} catch (IOException e) {
			// An IOException thrown partway through discards any text read so far, and the readers
			// are not reached by the close calls above.
			return null;
		}
		return text.toString();
	}
	
	//JSON Cache..
	private static Map<String, JSONArray> s_cache = new HashMap<String, JSONArray>();
	/**
	 * Builds the item list for one screen by dispatching on screen.ScreenID to the matching
	 * loader. How param is used depends on the case: the custom list parses it as a parent ID, and
	 * the members database uses it as a category name, where "0" means the top-level category
	 * list.
	 */
	public static ArrayList<Base> Load(Context ctx, AppScreen screen, String param) throws JSONException {
		// Stays null for any ScreenID without a case below, so callers receive null rather than an
		// empty list for those screens.
		ArrayList<Base> list = null;
	    switch (screen.ScreenID)
	    {
	    	case Application.Screens.More: {
	    		list = new ArrayList<Base>();
	    		for (int i=0;i<Application.CurrentScreens.size();i++) {
	    			AppScreen item = Application.CurrentScreens.get(i);
	    			// AppScreen extends Base, so the screens flagged IsMoreScreen can go straight
	    			// into the Base list, in the same order as Application.CurrentScreens.
	    			if (item.IsMoreScreen) list.add(item);
	    		}
	    		break;
	    	}
	    	case Application.Screens.ListView: { //Custom
	    		// param must be a decimal integer here; anything else throws
	    		// NumberFormatException, which this method does not catch.
	    		list = loadCustoms(ctx, Integer.parseInt(param), screen.ContentID);
	    		break;
	    	}
	    	case Application.Screens.News: {
	    		list = loadNews(ctx);
	    		break;
	    	}
	    	case Application.Screens.Events: {
	    		list = loadEvents(ctx);
	    		break;
	    	}
	    	case Application.Screens.MembersDatabase: //Chamber Database
	    	{
	    		try {
	    			// Every exception from the chamber loader is printed and swallowed, so a parse
	    			// failure leaves list as null for this case.
	    			list = loadChamberValues(ctx, param);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	    		break;
	    	}
	    	case Application.Screens.RSS: {
	    		// For RSS screens, ContentID selects both the source entry in AppRSS.json and the
	    		// local file name RSS<ContentID>.xml.
	    		list = loadItemsFromFile(ctx, screen.ContentID);
	    		break;
	    	}
	    }
	    return list;
	}
	//shows a failed download's toast on the main thread, since the lists load on another
	private static void showError() {
		// The message is chosen by connectivity: when the device reports being online, the failure
		// is blamed on the feed file; otherwise it is blamed on the missing connection.
		final String message = Application.isOnline(ScreenBase.ACTIVITY) ? "Could not find RSS file" : "No internet connectivity";
		// The message is final so that the anonymous Runnable can capture it. ScreenBase.ACTIVITY
		// must be set before any loader reports a failure, since both the connectivity check and
		// the toast use it.
		ScreenBase.ACTIVITY.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ScreenBase.ACTIVITY, message, 1000).show();
			}
		});
	}
	/**
	 * Holds the content IDs whose feed has downloaded successfully during this process. It is
	 * never cleared, so each feed is fetched from the network at most once per run.
	 */
	private static ArrayList<Integer> s_rss = new ArrayList<Integer>();
    /**
     * Returns the items of one RSS feed as AppRSS objects, downloading the feed first when its ID
     * is not yet in s_rss. The downloaded file is then read back from app_res and parsed with DOM.
     */
    public static ArrayList<Base> loadItemsFromFile(Context ctx, int idContent) throws JSONException {
    	// The id is recorded once its download has succeeded. Every later call for that id skips
    	// the network and parses the RSS<id>.xml already on disk.
    	if (!s_rss.contains(idContent)) {
    		ArrayList<AppRssSource> items = loadRssSources(ctx);
    		
    		// The target name RSS<id>.xml must match the path opened for parsing further down, or
    		// the parser would read a different file from the one just downloaded.
    		DownloadFileTask task = new DownloadFileTask("RSS" + Integer.toString(idContent) + ".xml", true);
    		boolean bDownloaded = false;
    		for (int i=0;i<items.size();i++) {
    			// Only the first source with a matching ID is tried, and the loop stops there even
    			// if that download fails. If no source matches, bDownloaded stays false and the
    			// error path below runs.
    			if (items.get(i).ID == idContent) { bDownloaded = task.loadFromNetwork(items.get(i).ItemURL); if (bDownloaded) s_rss.add(idContent); break; }
    		}
    		// On failure the caller gets an empty list, not null, and the toast explains why.
    		if (!bDownloaded) { 
    			//Display error..
    			showError();
    			return new ArrayList<Base>(); }
    	}
    	
    	ArrayList<Base> list = new ArrayList<Base>();
    	try {
			// The factory is configured so that downloaded feeds cannot pull in external entities.
			// If the platform parser rejects these feature names, parsing still goes ahead with
			// whatever the parser supports.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//Do not resolve external entities in downloaded feeds
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				//Parser does not support these features
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The file is read from the same folder that readResourceContent uses.
			FileInputStream fin = new FileInputStream(Application.CurrentPath + "/app_res/RSS" + Integer.toString(idContent) + ".xml");
			InputSource is = new InputSource(fin);
			Document doc = db.parse(is);
			fin.close();
			// normalize merges adjacent text nodes, so the first child read for each field below
			// holds the element's text rather than a fragment of it.
			doc.getDocumentElement().normalize();
			NodeList nodes = doc.getElementsByTagName("item");
			for(int i=0; i<nodes.getLength(); i++){
                Element node = (Element)nodes.item(i);
				AppRSS item = (new Db()).new AppRSS();
				// IDs are positions in the feed. For example, the third item gets ID 2, so the IDs
				// change whenever the feed's order changes.
				item.ID=i;
				// Each field takes the text of the first matching child element. If an item lacks
				// title, description, pubDate or link, or the element is empty, a
				// NullPointerException is thrown and caught below.
				item.Name = node.getElementsByTagName("title").item(0).getChildNodes().item(0).getNodeValue();
				item.Description = node.getElementsByTagName("description").item(0).getChildNodes().item(0).getNodeValue();
				// Date.parse reads a textual date such as an RFC 822 pubDate and returns
				// milliseconds since the epoch. An unparseable value throws
				// IllegalArgumentException, which is caught below.
				item.NewsDate = new Date(Date.parse(node.getElementsByTagName("pubDate").item(0).getChildNodes().item(0).getNodeValue()));
				item.Link = node.getElementsByTagName("link").item(0).getChildNodes().item(0).getNodeValue();
				item.LinkText = "View Link";
				list.add(item);
			}
    	} catch (Exception e) {
    		// Any parse failure is only printed; the caller receives the items built before the
    		// failing item, or an empty list if the failure came first.
    		e.printStackTrace();
    	}
		return list;
	}	
	
	//Events
    public static ArrayList<Base> loadEvents(Context ctx) throws JSONException {
    	JSONArray items = null;
    	// s_cache keeps the parsed array for the rest of the process, so later calls do not reread
    	// the file and will not see changes made to it on disk.
    	if (s_cache.containsKey("AppEvents.json")) { items = s_cache.get("AppEvents.json"); }
    	else { items = new JSONArray(readResourceContent("AppEvents.json")); s_cache.put("AppEvents.json", items); }
    	
    	ArrayList<Base> list = new ArrayList<Base>();
    	// The current time is captured once, so every event in this call is tested against the
    	// same moment.
    	Date dtNow = new Date();
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			AppEvent item = (new Db()).new AppEvent();
			item.ID = json.getInt("ID");
			// Dates are stored as text of the form "/Date(millis)/". Stripping the wrapper leaves
			// the number; for example, "/Date(1000)/" becomes new Date(1000), one second after the
			// epoch. Any other format throws NumberFormatException.
			item.DisplayFrom = new Date(Long.parseLong(json.getString("DisplayFrom").replace("/Date(", "").replace(")/", "")));
			item.DisplayTo = new Date(Long.parseLong(json.getString("DisplayTo").replace("/Date(", "").replace(")/", "")));
			// An event is kept only when DisplayFrom <= now <= DisplayTo. One that starts later
			// than now, or ended before now, is skipped before its other fields are read.
			if (item.DisplayFrom.compareTo(dtNow) > 0 || item.DisplayTo.compareTo(dtNow) < 0) continue;
			item.Name = json.getString("Name");
			item.Summary = json.getString("Summary");
			item.Description = json.getString("Description");
			item.EventsDate = new Date(Long.parseLong(json.getString("EventsDate").replace("/Date(", "").replace(")/", "")));
			item.MapLink= json.getString("MapLink");
			item.Location= json.getString("Location");
			item.Notes= json.getString("Notes");
			item.VideoLink = json.getString("VideoLink");
			item.Link1 = json.getString("Link1"); item.LinkText1 = json.getString("LinkText1");
			item.Link2 = json.getString("Link2"); item.LinkText2 = json.getString("LinkText2");
			item.Link3 = json.getString("Link3"); item.LinkText3 = json.getString("LinkText3");
			item.Live = json.getBoolean("Live");
			item.Image1 = json.getString("Image1");
			item.Image2 = json.getString("Image2");
			item.Image3 = json.getString("Image3");
			// A non-empty image value is replaced with the local file name for that slot. For
			// example, event ID 7 with an Image1 value becomes "Events_7_Image1.png"; an empty
			// value stays empty.
			if (item.Image1!=null && !item.Image1.equals("")) item.Image1 = "Events_" + Integer.toString(item.ID) + "_Image1.png";
			if (item.Image2!=null && !item.Image2.equals("")) item.Image2 = "Events_" + Integer.toString(item.ID) + "_Image2.png";
			if (item.Image3!=null && !item.Image3.equals("")) item.Image3 = "Events_" + Integer.toString(item.ID) + "_Image3.png";
			list.add(item);
		}
		return list;
	}

    //RSS Sources
    public static ArrayList<AppRssSource> loadRssSources(Context ctx) throws JSONException {
    	JSONArray items = null;
    	if (s_cache.containsKey("AppRSS.json")) { items = s_cache.get("AppRSS.json"); }
    	else { items = new JSONArray(readResourceContent("AppRSS.json")); s_cache.put("AppRSS.json", items); }
    	
    	ArrayList<AppRssSource> list = new ArrayList<AppRssSource>();
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			AppRssSource item = (new Db()).new AppRssSource();
			item.ID = json.getInt("ID");
			item.ItemURL = json.getString("ItemURL");
			list.add(item);
		}
		return list;
	}

    //FAQ
    public static ArrayList<AppFAQ> loadFAQs(Context ctx) throws JSONException {
    	JSONArray items = null;
    	if (s_cache.containsKey("AppFAQ.json")) { items = s_cache.get("AppFAQ.json"); }
    	else { items = new JSONArray(readResourceContent("AppFAQ.json")); s_cache.put("AppFAQ.json", items); }
    	
    	ArrayList<AppFAQ> list = new ArrayList<AppFAQ>();
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			AppFAQ item = (new Db()).new AppFAQ();
			item.ID = json.getInt("ID");
			item.Name = json.getString("Name");
			item.Summary = json.getString("Summary");
			list.add(item);
		}
		return list;
	}

	//News
    public static ArrayList<Base> loadNews(Context ctx) throws JSONException {
    	JSONArray items = null;
    	if (s_cache.containsKey("AppNews.json")) { items = s_cache.get("AppNews.json"); }
    	else { items = new JSONArray(readResourceContent("AppNews.json")); s_cache.put("AppNews.json", items); }
    	
    	ArrayList<Base> list = new ArrayList<Base>();
    	Date dtNow = new Date();
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			AppNews item = (new Db()).new AppNews();
			item.ID = json.getInt("ID");
			item.DisplayFrom = new Date(Long.parseLong(json.getString("DisplayFrom").replace("/Date(", "").replace(")/", "")));
			item.DisplayTo = new Date(Long.parseLong(json.getString("DisplayTo").replace("/Date(", "").replace(")/", "")));
			if (item.DisplayFrom.compareTo(dtNow) > 0 || item.DisplayTo.compareTo(dtNow) < 0) continue;
			item.Name = json.getString("Name");
			item.Summary = json.getString("Summary");
			item.NewsDate = new Date(Long.parseLong(json.getString("NewsDate").replace("/Date(", "").replace(")/", "")));
			item.Live = json.getBoolean("Live");
			item.Description = json.getString("Description");
			item.Spec= json.getString("Spec");
			item.Notes= json.getString("Notes");
			item.VideoLink = json.getString("VideoLink");
			item.Link1 = json.getString("Link1"); item.LinkText1 = json.getString("LinkText1");
			item.Link2 = json.getString("Link2"); item.LinkText2 = json.getString("LinkText2");
			item.Link3 = json.getString("Link3"); item.LinkText3 = json.getString("LinkText3");
			item.Image1 = json.getString("Image1");
			item.Image2 = json.getString("Image2");
			item.Image3 = json.getString("Image3");
			if (item.Image1!=null && !item.Image1.equals("")) item.Image1 = "News_" + Integer.toString(item.ID) + "_Image1.png";
			if (item.Image2!=null && !item.Image2.equals("")) item.Image2 = "News_" + Integer.toString(item.ID) + "_Image2.png";
			if (item.Image3!=null && !item.Image3.equals("")) item.Image3 = "News_" + Integer.toString(item.ID) + "_Image3.png";
			list.add(item);
		}
		return list;
	}

	//Customs
    public static ArrayList<Base> loadCustoms(Context ctx, int parentID, int group) throws JSONException {
    	JSONArray items = null;
    	if (s_cache.containsKey("AppCustom.json")) { items = s_cache.get("AppCustom.json"); }
    	else { items = new JSONArray(readResourceContent("AppCustom.json")); s_cache.put("AppCustom.json", items); }
    	
    	ArrayList<Base> list = new ArrayList<Base>();
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			AppCustom item = (new Db()).new AppCustom();
			item.ID = json.getInt("ID");
			item.ParentID = json.getInt("ParentID");
			// Both the ParentID and the group column must match; an entry failing either test is
			// skipped before its remaining fields are read. The group value is compared but not
			// stored in the item.
			if (item.ParentID != parentID) continue;
			if (json.getInt("tblProduct_Content_CustomGroup") != group) continue;
			item.IsGroup = json.getBoolean("IsGroup");
			item.ListOrder = json.getInt("ListOrder");
			item.Name = json.getString("Name");
			item.Summary = json.getString("Summary");
			item.TextGroupTitle1 = json.getString("TextGroupTitle1");
			item.TextGroupContent1 = json.getString("TextGroupContent1");
			item.TextGroupTitle2 = json.getString("TextGroupTitle2");
			item.TextGroupContent2 = json.getString("TextGroupContent2");
			item.TextGroupTitle3 = json.getString("TextGroupTitle3");
			item.TextGroupContent3 = json.getString("TextGroupContent3");
			item.VideoLink = json.getString("VideoLink");
			item.Link1 = json.getString("Link1"); item.LinkText1 = json.getString("LinkText1");
			item.Link2 = json.getString("Link2"); item.LinkText2 = json.getString("LinkText2");
			item.Link3 = json.getString("Link3"); item.LinkText3 = json.getString("LinkText3");
			item.ShowThumbs = json.getBoolean("ProductGroup_ShowThumbs");
			item.MapLink= json.getString("MapLink");
			item.Image1 = json.getString("Image1");
			item.Image2 = json.getString("Image2");
			item.Image3 = json.getString("Image3");
			// EnableMapView is optional in the JSON. When it is absent or null, the field keeps
			// its default of false.
			if (!json.isNull("EnableMapView")) item.EnableMapView = json.getBoolean("EnableMapView");
			// Non-empty image values map to Custom_<ID>_ImageN.png, in the same way as events and
			// news.
			if (item.Image1!=null && !item.Image1.equals("")) item.Image1 = "Custom_" + Integer.toString(item.ID) + "_Image1.png";
			if (item.Image2!=null && !item.Image2.equals("")) item.Image2 = "Custom_" + Integer.toString(item.ID) + "_Image2.png";
			if (item.Image3!=null && !item.Image3.equals("")) item.Image3 = "Custom_" + Integer.toString(item.ID) + "_Image3.png";
			list.add(item);
		}
		return list;
	}

	//Screens
    public static ArrayList<AppScreen> loadScreens(Context ctx) throws JSONException {
    	JSONArray items = null;
    	if (s_cache.containsKey("AppScreens.json")) { items = s_cache.get("AppScreens.json"); }
    	else { items = new JSONArray(readResourceContent("AppScreens.json")); s_cache.put("AppScreens.json", items); }
    	
    	ArrayList<AppScreen> list = new ArrayList<AppScreen>();
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			AppScreen item = (new Db()).new AppScreen();
			item.ID = json.getInt("ID");
			item.ScreenName = json.getString("ScreenName");
			// An absent or null ContentID leaves the field at 0.
			if (!json.isNull("ContentID")) item.ContentID = json.getInt("ContentID");
			item.Summary = json.getString("Summary");
			item.IsMoreScreen = json.getBoolean("IsMoreScreen");
			item.ScreenID = json.getInt("tblProduct_App_Screens");
			// The icon name is lower-cased and has hyphens and spaces turned into underscores. For
			// example, "Home-Page Icon" becomes "home_page_icon".
			item.Icon = json.getString("Icon").toLowerCase().replace('-', '_').replace(" ", "_");
			item.Custom1 = json.getString("Custom1");
			item.Custom2 = json.getString("Custom2");
			list.add(item);
		}
		return list;
	}

    //Web
    public static AppWeb loadWeb(Context ctx, int idContent) throws JSONException {
    	JSONArray items = null;
    	if (s_cache.containsKey("AppWeb.json")) { items = s_cache.get("AppWeb.json"); }
    	else { items = new JSONArray(readResourceContent("AppWeb.json")); s_cache.put("AppWeb.json", items); }
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			if (json.getInt("ID") != idContent) continue;
			AppWeb item = (new Db()).new AppWeb();
			item.ID = json.getInt("ID");
			item.ItemURL = json.getString("ItemURL");
			return item;
		}
		return null;
	}

    //Social Media
    public static AppSocial loadSocialMedia(Context ctx, int idContent) throws JSONException {
    	JSONArray items = new JSONArray(readResourceContent("AppSocialMedia.json"));
		for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			if (json.getInt("ID") != idContent) continue;
			AppSocial item = (new Db()).new AppSocial();
			item.ID = json.getInt("ID");
			item.ItemURL = json.getString("ItemURL");
			return item;
		}
		return null;
	}

    //Vote
    public static ArrayList<AppVoteAnswer> loadVoteAnswers(Context ctx, int idContent) throws JSONException {
    	JSONArray items = new JSONArray(readResourceContent("AppVoteAnswer.json"));
    	ArrayList<AppVoteAnswer> list = new ArrayList<AppVoteAnswer>();
    	for (int i=0; i<items.length(); i++)
		{
			JSONObject json = items.getJSONObject(i);
			if (json.getInt("tblProduct_Content_Widget_Vote") != idContent) continue;
			AppVoteAnswer item = (new Db()).new AppVoteAnswer();
			item.ID = json.getInt("ID");
			item.AnswerText = json.getString("AnswerText");
			// The owning vote ID is copied from the argument, since it equals the filtered column
			// for every kept entry.
			item.AppVoteID = idContent;
			list.add(item);
		}
		return list;
	}

    //Chamber Database
    public static ArrayList<Base> loadChamberValues(Context ctx, String categoryName) throws ParserConfigurationException, SAXException, IOException, JSONException {
    	DownloadFileTask task = new DownloadFileTask("ChamberDatabase.json", false);
		// The source URL is built from the current app's ID, so Application.Current must be loaded
		// before this runs.
		boolean bDownloaded = task.loadFromNetwork("http://convert.example/Convert.ashx?u=http://content.example/app_helper/app_res/" + Integer.toString(Application.Current.ID) + "/ChamberDatabase.xml");
		// A failed download returns an empty list after the toast, and no cached data is used in
		// that case.
		if (!bDownloaded) {
			showError();
			return new ArrayList<Base>(); 
		}
		    	
    	JSONArray items = null;
    	// The parse goes through s_cache, so once the array is cached, later calls return rows
    	// from that first parse even after a fresh download.
    	if (s_cache.containsKey("ChamberDatabase.json")) { items = s_cache.get("ChamberDatabase.json"); }
    	else { items = new JSONArray(readResourceContent("ChamberDatabase.json")); s_cache.put("ChamberDatabase.json", items); }
    	
    	// The category name "0" is reserved to request the top-level category list instead of a
    	// category's rows.
    	boolean bMain = categoryName.contentEquals("0");
    	ArrayList<Base> list = new ArrayList<Base>();
    	if (!bMain) {
	    	for (int i=0; i<items.length(); i++) {
				JSONObject json = items.getJSONObject(i);
				// Only the first category whose Name matches exactly is expanded. An unknown name
				// returns an empty list.
				if (json.getString("Name").contentEquals(categoryName)) {
					JSONArray category = json.getJSONArray("Items");
					for (int k=0;k<category.length();k++) {
						JSONArray item = category.getJSONArray(k);
						ChamberValue value = (new Db()).new ChamberValue();
						// Each row is a JSON array of at least 28 values, copied in order into
						// Value1 through Value28. A shorter row throws JSONException, which
						// propagates to the caller. The row's ID is its position within the
						// category.
						value.ID = k;
						value.Value1 = item.getString(0);
						value.Value2 = item.getString(1);
						value.Value3 = item.getString(2);
						value.Value4 = item.getString(3);
						value.Value5 = item.getString(4);
						value.Value6 = item.getString(5);
						value.Value7 = item.getString(6);
						value.Value8 = item.getString(7);
						value.Value9 = item.getString(8);
						value.Value10 = item.getString(9);
						value.Value11 = item.getString(10);
						value.Value12 = item.getString(11);
						value.Value13 = item.getString(12);
						value.Value14 = item.getString(13);
						value.Value15 = item.getString(14);
						value.Value16 = item.getString(15);
						value.Value17 = item.getString(16);
						value.Value18 = item.getString(17);
						value.Value19 = item.getString(18);
						value.Value20 = item.getString(19);
						value.Value21 = item.getString(20);
						value.Value22 = item.getString(21);
						value.Value23 = item.getString(22);
						value.Value24 = item.getString(23);
						value.Value25 = item.getString(24);
						value.Value26 = item.getString(25);
						value.Value27 = item.getString(26);
						value.Value28 = item.getString(27);
						list.add(value);
					}
					break;
				}
	    	}
    	}
    	else {
    		for (int i=0; i<items.length(); i++) {
    			JSONObject json = items.getJSONObject(i);
    			ChamberCategory cat = (new Db()).new ChamberCategory();
    			// Category IDs are their positions in the file. IsGroup is set to true so that
    			// these entries are marked as groups rather than leaf rows.
    			cat.ID = i;
    			cat.Value = json.getString("Name");
    			cat.IsGroup = true;
    			list.add(cat);
    		}
    	}
		return list;
	}
    
	//App
    public static App loadApp(Context ctx) throws JSONException {
    	JSONArray items = new JSONArray(readResourceContent("app.json"));
    	JSONObject json = items.getJSONObject(0);
    	App app = (new Db()).new App();
		app.ID = json.getInt("ID");
		app.AppName = json.getString("AppName");
		app.AppCountry = json.getString("AppCountry");
		app.AppCurrency = json.getString("AppCurrency");
		app.GACodeApp = json.getString("GACodeApp");
		app.AppAdminEmail = json.getString("AppAdminEmail");
		app.AppAdminTel = json.getString("AppAdminTel");
		app.AppContent_Version = json.getInt("AppContent_Version");
		app.Screen_Home_Link1_Text = json.getString("Screen_Home_Link1_Text");
		app.Screen_Home_Link2_Text = json.getString("Screen_Home_Link2_Text");
		app.Screen_Home_Link3_Text = json.getString("Screen_Home_Link3_Text");
		app.Screen_Home_Link1_URL = json.getString("Screen_Home_Link1_URL");
		app.Screen_Home_Link2_URL = json.getString("Screen_Home_Link2_URL");
		app.Screen_Home_Link3_URL = json.getString("Screen_Home_Link3_URL");
		app.Screen_About_Text = json.getString("Screen_About_Text");
		app.Screen_About_Link1_Text = json.getString("Screen_About_Link1_Text");
		app.Screen_About_Link2_Text = json.getString("Screen_About_Link2_Text");
		app.Screen_About_Link3_Text = json.getString("Screen_About_Link3_Text");
		app.Screen_About_Link1_URL = json.getString("Screen_About_Link1_URL");
		app.Screen_About_Link2_URL = json.getString("Screen_About_Link2_URL");
		app.Screen_About_Link3_URL = json.getString("Screen_About_Link3_URL");
		app.Screen_Contact_CompanyName = json.getString("Screen_Contact_CompanyName");
		app.Screen_Contact_ContactName = json.getString("Screen_Contact_ContactName");
		app.Screen_Contact_Tel1 = json.getString("Screen_Contact_Tel1");
		app.Screen_Contact_Tel2 = json.getString("Screen_Contact_Tel2");
		app.Screen_Contact_Email1 = json.getString("Screen_Contact_Email1");
		app.Screen_Contact_Email2 = json.getString("Screen_Contact_Email2");
		app.Screen_Contact_Fax = json.getString("Screen_Contact_Fax");
		app.Screen_Contact_Web = json.getString("Screen_Contact_Web");
		app.Screen_Contact_Address1 = json.getString("Screen_Contact_Address1");
		app.Screen_Contact_Address2 = json.getString("Screen_Contact_Address2");
		app.Screen_Contact_Address3 = json.getString("Screen_Contact_Address3");
		app.Screen_Contact_Address4 = json.getString("Screen_Contact_Address4");
		app.Screen_Contact_Address_Postcode = json.getString("Screen_Contact_Address_Postcode");
		app.Screen_Contact_Address_Country = json.getString("Screen_Contact_Address_Country");
		app.Screen_Contact_Notes = json.getString("Screen_Contact_Notes");
		app.NavigationColor = json.getString("NavigationColor");
		return app;
	}
    /**
     * Reads the customer record from the first element of AppCustomer.json, rereading the file on
     * each call.
     */
    public static AppCustomer loadAppCustomer(Context ctx) throws JSONException {
    	JSONArray items = new JSONArray(readResourceContent("AppCustomer.json"));
    	JSONObject json = items.getJSONObject(0);
    	AppCustomer cust = (new Db()).new AppCustomer();
    	cust.ID = json.getInt("ID");
    	cust.EntryDomain = json.getString("EntryDomain");
    	cust.Name = json.getString("EntryDomain");
    	cust.TradingName = json.getString("TradingName");
    	cust.VATNumber = json.getString("VATNumber");
    	cust.CompanyNumber = json.getString("CompanyNumber");
    	cust.Address1 = json.getString("Address1");
    	cust.Address2 = json.getString("Address2");
    	cust.Address3 = json.getString("Address3");
    	cust.Address4 = json.getString("Address4");
    	cust.Address5 = json.getString("Address5");
    	cust.Address6 = json.getString("Address6");
    	cust.Country = json.getString("Country");
    	cust.Email1 = json.getString("Email1");
    	cust.Email2 = json.getString("Email2");
    	cust.Tel1 = json.getString("Tel1");
    	cust.Tel2 = json.getString("Tel2");
    	cust.Web = json.getString("Web");
    	cust.ContactTitle = json.getString("ContactTitle");
    	cust.ContactFirstname = json.getString("ContactFirstname");
    	cust.ContactSurname = json.getString("ContactSurname");
    	cust.ContactEmail = json.getString("ContactEmail");
    	cust.ContactTel = json.getString("ContactTel");
    	return cust;
	}
    
	/**
	 * Base is the common type for list rows: an ID and a flag marking group rows such as
	 * categories.
	 */
	public abstract class Base implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public boolean IsGroup;
		/**
		 * Returns an empty array by default; none of the subclasses shown override it.
		 */
		public byte[] getImage(Context ctx, int ind, boolean bSmall) { return new byte[] {}; }
	}
	/**
	 * App holds the app-wide settings read by loadApp. Unlike the Base types, it is not
	 * Serializable.
	 */
	public class App
	{
		public int ID;
		public String AppName;
		public String AppCountry;
		public String AppCurrency;
		public String GACodeApp;
		public String AppAdminEmail;
		public String AppAdminTel;
		public int AppContent_Version;
		public String Screen_Home_Link1_Text,Screen_Home_Link2_Text,Screen_Home_Link3_Text;
		public String Screen_Home_Link1_URL,Screen_Home_Link2_URL,Screen_Home_Link3_URL;
		public String Screen_About_Text;
		public String Screen_About_Link1_Text,Screen_About_Link2_Text,Screen_About_Link3_Text;
		public String Screen_About_Link1_URL,Screen_About_Link2_URL,Screen_About_Link3_URL;
		public String Screen_Contact_CompanyName,Screen_Contact_ContactName;
		public String Screen_Contact_Tel1,Screen_Contact_Tel2,Screen_Contact_Email1,Screen_Contact_Email2,Screen_Contact_Fax,Screen_Contact_Web;
		public String Screen_Contact_Address1,Screen_Contact_Address2,Screen_Contact_Address3,Screen_Contact_Address4;
		public String Screen_Contact_Address_Postcode,Screen_Contact_Address_Country;
		public String Screen_Contact_Notes;
		public String NavigationColor;
	}
	public class AppCustomer
	{
		public int ID;
		public String EntryDomain;
		public String Name;
		public String TradingName;
		public String VATNumber;
		public String CompanyNumber;
		public String Address1;
		public String Address2;
		public String Address3;
		public String Address4;
		public String Address5;
		public String Address6;
		public String Country;
		public String Email1;
		public String Email2;
		public String Tel1;
		public String Tel2;
		public String Web;
		public String ContactTitle;
		public String ContactFirstname;
		public String ContactSurname;
		public String ContactEmail;
		public String ContactTel;
	}
	/**
	 * AppCustom is one row of a custom list, linked to its parent through ParentID. Image fields
	 * hold local file names once loadCustoms has mapped them.
	 */
	public class AppCustom extends Base {
		private static final long serialVersionUID = 1L;
		public int ParentID;
		public int CustomGroup;
		public int ListOrder;
		public String Name;
		public String Summary;
		public String TextGroupTitle1, TextGroupContent1;
		public String TextGroupTitle2, TextGroupContent2;
		public String TextGroupTitle3, TextGroupContent3;
		public String VideoLink;
		public String Link1, Link2, Link3;
		public String LinkText1, LinkText2, LinkText3;
		public String Image1, Image2, Image3;
		public boolean ShowThumbs;
		public String MapLink;
		public boolean EnableMapView;
	}
	/**
	 * AppEvent is one event; DisplayFrom and DisplayTo bound when loadEvents includes it.
	 */
	public class AppEvent extends Base {
		private static final long serialVersionUID = 1L;
		public Date DisplayFrom;
		public Date DisplayTo;
		public String Name;
		public String Summary;
		public String Description;
		public Date EventsDate;
		public String MapLink;
		public String Location;
		public String Notes;
		public String VideoLink;
		public String Link1, Link2, Link3;
		public String LinkText1, LinkText2, LinkText3;
		public boolean Live;
		public String Image1, Image2, Image3;
	}
	public class AppFAQ extends Base {
		private static final long serialVersionUID = 1L;
		public String Name;
		public String Summary;
	}
	public class AppNews extends Base {
		private static final long serialVersionUID = 1L;
		public Date DisplayFrom;
		public Date DisplayTo;
		public String Name;
		public String Summary;
		public Date NewsDate;
		public String Description;
		public String Spec;
		public String Notes;
		public String VideoLink;
		public boolean Live;
		public String Link1, Link2, Link3;
		public String LinkText1, LinkText2, LinkText3;
		public String Image1, Image2, Image3;
	}
	/**
	 * AppRSS is one parsed feed item, with an ID equal to its position in the feed.
	 */
	public class AppRSS extends Base {
		private static final long serialVersionUID = 1L;
		public String Name;
		public String Description;
		public Date NewsDate;
		public String Link;
		public String LinkText;
	}
	/**
	 * AppRssSource pairs a content ID with the URL its feed is downloaded from.
	 */
	public class AppRssSource extends Base {
		private static final long serialVersionUID = 1L;
		public String ItemURL;
		public String Extensions;
	}
	/**
	 * AppScreen describes one app screen. ScreenID selects the loader in Load, and ContentID
	 * selects the data within that loader.
	 */
	public class AppScreen extends Base {
		private static final long serialVersionUID = 1L;
		public String ScreenName;
		public int ScreenID;
		public int ContentID;
		public String Summary;
		public boolean IsMoreScreen;
		public String Icon;
		public String Custom1;
		public String Custom2;
	}
	public class AppVote extends Base {
		private static final long serialVersionUID = 1L;
		public String QuestionText;
	}
	/**
	 * AppVoteAnswer is one answer option, with AppVoteID naming the vote it belongs to.
	 */
	public class AppVoteAnswer extends Base {
		private static final long serialVersionUID = 1L;
		public String AnswerText;
		public int AppVoteID;
	}	
	public class AppMemberDatabase extends Base {
		private static final long serialVersionUID = 1L;
		public String ItemURL;
	}
	public class AppPayment extends Base {
		private static final long serialVersionUID = 1L;
		public String ItemURL;
	}
	public class AppWeb extends Base {
		private static final long serialVersionUID = 1L;
		public String ItemURL;
	}
	public class AppSocial extends Base {
		private static final long serialVersionUID = 1L;
		public String ItemURL;
	}
	/**
	 * ChamberCategory is a top-level category entry whose Value is the name passed back to
	 * loadChamberValues.
	 */
	public class ChamberCategory extends Base {
		private static final long serialVersionUID = 1L;
		public String Value;
	}
	/**
	 * ChamberValue is one database row whose fields are filled positionally from the row's JSON
	 * array.
	 */
	public class ChamberValue extends Base {
		private static final long serialVersionUID = 1L;
		public String Value1;
		public String Value2;
		public String Value3;
		public String Value4;
		public String Value5;
		public String Value6;
		public String Value7;
		public String Value8;
		public String Value9;
		public String Value10;
		public String Value11;
		public String Value12;
		public String Value13;
		public String Value14;
		public String Value15;
		public String Value16;
		public String Value17;
		public String Value18;
		public String Value19;
		public String Value20;
		public String Value21;
		public String Value22;
		public String Value23;
		public String Value24;
		public String Value25;
		public String Value26;
		public String Value27;
		public String Value28;
		public String Value29;
	}
}
