/*
 * Holds the state of the app being shown as static fields and turns its screen entries into
 * Intents: `Current`, `CurrentPath`, `CurrentScreens` and the rest are read here and by the
 * download and image classes. The screen lookups scan `CurrentScreens` in list order, and
 * `getNavigationIntent` picks an activity from an entry's `ScreenID`, adding content extras and
 * the entry's list position. `verifyVersion` and `ensureFiles` manage the resource folders under
 * `CurrentPath`. `verifyVersion` deletes them when the bundled asset version is newer than the
 * stored one or no stored version exists. `ensureFiles` refills a folder only when it is missing,
 * so calling `verifyVersion` first lets a cleared folder be extracted again.
 */
package uk.co.renbevo.android.app81;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

public class Application {
	/**
	 * Both URL constants hold the same string.
	 */
	public static final String WEB_URL_SECURE="http://app.appmaker.example/app_helper/app_res/";
	public static final String WEB_URL="http://app.appmaker.example/app_helper/app_res/";
	
	/**
	 * These values are compared with `AppScreen.ScreenID` in `getScreenByType` and
	 * `getNavigationIntent`.
	 */
	public class Screens {
		public static final int Home=0;
		public static final int About=1;
		public static final int WidgetVote=2;
		public static final int ListView=3;
		public static final int FAQ=4;
		public static final int News=5;
		public static final int Events=6;
		public static final int Contact=7;
		public static final int Share=8;
		public static final int SocialMedia=9;
		public static final int Web=10;
		public static final int MembersDatabase=11;
		public static final int RSS=12;
		public static final int Donate=13;	
		public static final int QRScanner=14;	
		
		public static final int More=-1;
		public static final int CustomKDS1=-40;
		public static final int CustomKDS2=-41;
		public static final int CustomKDS3=-42;

		public static final int MacrobetsCalculator=-200;
		public static final int AuctionCalculator=-210;
		
		public static final int UnknownScreen=-100;
	
	}
	
	/**
	 * None of the methods here checks these for null, so they must be assigned before any lookup,
	 * navigation or file call.
	 */
	public static Db.App Current;
	public static String CurrentPath;
	public static Db.AppCustomer CurrentCustomer;
	public static GeoPoint CurrentLocation;
	public static ArrayList<Db.AppScreen> CurrentScreens;
	
	//searches the current screens by type
	//returns null if not found
	public static Db.AppScreen getScreenByType(int screenType) {
		// When several screens share a type, the first one in list order is returned.
		for(int i=0;i<CurrentScreens.size();i++) {
			if (CurrentScreens.get(i).ScreenID==screenType)
				return CurrentScreens.get(i);
		}
		return null;
	}

	//searches the appscreens by ID
	//returns -1 if not found
	public static int getScreenIndexByID(int idScreen) {
		// The position found here is what `getNavigationIntent` sends as the `ScreenIndex` extra.
		for(int i=0;i<CurrentScreens.size();i++) {
			if (CurrentScreens.get(i).ID==idScreen)
				return i;
		}
		return -1;
	}

	//searches the current screens by ID
	//returns null if not found
	public static Db.AppScreen getScreenByID(int idScreen) {
		for(int i=0;i<CurrentScreens.size();i++) {
			if (CurrentScreens.get(i).ID==idScreen)
				return CurrentScreens.get(i);
		}
		return null;
	}
		
	public static Intent getNavigationIntentByIndex(Context ctx, int screenIndex) {
    	// `screenIndex` must be in 0..size-1, or `ArrayList.get` throws
    	// `IndexOutOfBoundsException`.
    	Db.AppScreen item = Application.CurrentScreens.get(screenIndex); 
		return getNavigationIntent(ctx, item);
	}

	public static Intent getNavigationIntent(Context ctx, Db.AppScreen item) {
    	Intent intent=null;
		// `CustomKDS1` to `CustomKDS3`, `AuctionCalculator` and `UnknownScreen` have no branch
		// that creates an intent, so they return null and the caller must handle that.
		switch (item.ScreenID) {
		//note built-in screens have a negative screen id
		case Screens.UnknownScreen:
			break;

		case Screens.MacrobetsCalculator:
			intent=new Intent(ctx,ScreenCalculator.class);
			break;

		// `More`, `ListView`, `RSS`, `Events`, `News` and `MembersDatabase` all open
		// `ScreenListView`; only the `ScreenIndex` extra added below differs between them.
		case Screens.More:
			intent=new Intent(ctx,ScreenListView.class);
			break;

		case Screens.Home:
			intent=new Intent(ctx,ScreenHome.class);
			break;
		
		case Screens.About:
			intent=new Intent(ctx,ScreenAbout.class);
    		break;
    	case Screens.Contact:
    		intent=new Intent(ctx,ScreenContact.class);
    		break;
    	case Screens.FAQ:
    		intent=new Intent(ctx,ScreenFAQ.class);
    		break;
    	case Screens.QRScanner:
    		intent=new Intent(ctx,QRScannerActivity.class);
    		break;
    	case Screens.ListView:
    		intent=new Intent(ctx,ScreenListView.class);
    		break;			
    	case Screens.Donate:
    		intent=new Intent(ctx,ScreenDonate.class);
    		break;			
    	case Screens.RSS:
    	case Screens.Events:
    	case Screens.News:
    	case Screens.MembersDatabase:
    		intent=new Intent(ctx,ScreenListView.class);
    		break;			
    	case Screens.Share: {
    		// Share builds a send chooser rather than an app activity. The package name in the
    		// text is formed by appending `Current.ID`, so ID 81 gives "app81".
    		intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("text/plain");
    		intent.putExtra(Intent.EXTRA_SUBJECT, Application.Current.AppName + " Android App");
    		intent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=uk.co.renbevo.android.app" + Integer.toString(Application.Current.ID) + "&feature=search_result");
			intent = Intent.createChooser(intent, "Share with...");    		
    		break;
    	}
    	case Screens.SocialMedia: {
    		intent=new Intent(ctx,ScreenWeb.class);
    		intent.putExtra("AGENT", "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
    		try {
				// The `break` inside both try and catch is needed, because without it this block
				// would fall through into the Web case and replace the intent. On a
				// `JSONException`, the intent is still returned without a `URL` extra.
				Db.AppSocial social = Db.loadSocialMedia(ctx,item.ContentID);
				intent.putExtra("URL",social.ItemURL);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
    	}
    	case Screens.Web: {
    		intent=new Intent(ctx,ScreenWeb.class);
    		try {
				// As with social media, a `JSONException` leaves the intent without `URL`, and the
				// breaks stop fall-through into the `WidgetVote` case.
				Db.AppWeb web = Db.loadWeb(ctx,item.ContentID);
				intent.putExtra("URL",web.ItemURL);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
    	}
    	case Screens.WidgetVote:
    		intent=new Intent(ctx,ScreenVote.class);
    		intent.putExtra("ContentID",item.ContentID);
    		break;
		}
		//a screen type with no case here gives no intent
		if (intent != null) intent.putExtra("ScreenIndex", getScreenIndexByID(item.ID));
		return intent;
	}

	public static void alert(Context ctx, String message) {
		// Shows a dialog with a single OK button that only dismisses it.
		AlertDialog.Builder b = new AlertDialog.Builder(ctx);
		b.setMessage(message)
	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	           }
	   });
		b.create().show();		
	}

	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null network info means there is no active network and gives false; a network that is
		// still connecting counts as online.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Only the part of the stored `version.json` first line before the first '|' is used. For
	 * example, "12|x" stored with "13" in `version.txt` gives 13 > 12 and clears the folders. The
	 * toast is shown only when `version.json` exists.
	 */
	public static void verifyVersion(Context ctx, Toast toast) throws IOException {
		File f;
		InputStream stream;
		boolean bClear=false;
		f=new File(CurrentPath + "/app_res/version.json");
		if (f.exists()) {
			toast.show();
			stream=new FileInputStream(f);
			BufferedReader rdr1 = new BufferedReader(new InputStreamReader(stream));
			int appVersion;
			String line=rdr1.readLine();
			String []item=line.split("\\|");
			appVersion=Integer.parseInt(item[0].trim());
			rdr1.close();
			stream=ctx.getAssets().open("version.txt");
			BufferedReader rdr2 = new BufferedReader(new InputStreamReader(stream));
			int assetVersion=Integer.parseInt(rdr2.readLine().trim());
			rdr2.close();
			if (assetVersion > appVersion)
				bClear=true;		
		}
		else
			bClear=true;

		if (bClear) {
			// Only files directly inside each folder are deleted before the folder itself.
			String [] paths = new String [] {"app_res","app_icon","app_icon_more"};
			for(int i=0;i<paths.length;i++) {
				f=new File(Application.CurrentPath + "/" + paths[i]);
				if (f.exists()) {
					String[] children = f.list();
					for (int j=0; j<children.length; j++) {
						new File(f, children[j]).delete();
					}
					f.delete();
				}
			}
		}
	}
	
	//if the target directory does not exist yet, extracts the zipped asset (images and json files) into it
	public static void ensureFiles(String assetPath, String zipFileName, Context ctx, Toast toast) throws IOException {
		// Runs only when the folder is absent, so a folder that already exists is never refilled,
		// even if it is incomplete.
		File dir = new File(Application.CurrentPath + "/" + assetPath + "/");
		if (!dir.exists()) {
			toast.show();
			ZipInputStream inputStream=null;
			dir.mkdirs();
			try {
				inputStream = new ZipInputStream(ctx.getAssets().open(zipFileName));

				ZipEntry zipEntry = null;
				int size=128;
				byte[] buffer=new byte[size];
				int length=0;
				zipEntry = inputStream.getNextEntry();
				while (zipEntry != null) {
					String fileName=zipEntry.getName();
					// Entries without a dot, such as directory entries, are skipped.
					if (fileName.contains(".")) {
						// Everything up to the first '/' is dropped from the entry name, so
						// "app_res/logo.png" is written as "logo.png" directly inside `dir`.
						FileOutputStream fileOutputStream=new FileOutputStream(dir.getPath()+ "/" + zipEntry.getName().substring(zipEntry.getName().indexOf("/")+1));
						BufferedOutputStream bufferedOutputStream=new BufferedOutputStream(fileOutputStream,size);
						// `read` returns -1 at the end of the current entry, so this loop copies
						// one entry in 128-byte pieces.
						while ((length = inputStream.read(buffer,0,size)) != -1) {
			                bufferedOutputStream.write(buffer, 0, length);
			            }
			            bufferedOutputStream.flush();
			            bufferedOutputStream.close();
					    fileOutputStream.close();
					}
					zipEntry = inputStream.getNextEntry();
				}

			}
			finally {
				if (inputStream != null)
					inputStream.close();
			}			
		}		
	}

}
