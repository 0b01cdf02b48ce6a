/*
 * Startup screen that, after a short delay, makes sure the local resource files exist and loads
 * the app, customer and screen data into Application. It then starts a one-time update check and
 * the push service, and opens the first screen. The order matters, because opening screen index 0
 * needs CurrentScreens already loaded.
 */
package uk.co.renbevo.android.app81;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class ScreenSplash extends Activity
{	private static boolean s_bCheckedForUpdate = false;	
	//
	// Activity initialization/startup
	//
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.screen_splash);
        super.onCreate(savedInstanceState);
        //
        // Check database
        //
        Application.CurrentPath = "/data/data/uk.co.renbevo.android.app81";
        final Toast toast = Toast.makeText(this, "Loading. Please wait...", Toast.LENGTH_LONG);
        toast.show();
        final Context splash = this;
		final Runnable r = new Runnable() {			
			public void run() {
				try { 
					Application.verifyVersion(splash, toast);			
					Application.ensureFiles("app_res", "app_res.zip", splash, toast);
					Application.ensureFiles("app_icon_more", "app_icon_more.zip", splash, toast);
					Application.ensureFiles("app_icon", "app_icon.zip", splash, toast);
					//
					// Load data into memory
					//
        			Application.Current = Db.loadApp(splash);
        			Application.CurrentCustomer = Db.loadAppCustomer(splash);
        			Application.CurrentScreens = Db.loadScreens(splash);
				}
				catch (Exception e) {
					// Any failure while checking or loading shows its message and stops here, so
					// the app never navigates on.
					Application.alert(splash, e.getMessage());
					return;
				} 					        			
    	        //
    	        // Check for updates once per process
    	        //
    	        if (!s_bCheckedForUpdate) {
    	        	DownloadUpdateTask update = new DownloadUpdateTask();
    	            update.execute();
    	            s_bCheckedForUpdate = true;
    	        }
        		// Start the PushService..
        		startService(new Intent(splash, AppPushService.class));

        		//
                // Start the main activity
                //
                toast.cancel();
                startActivity(Application.getNavigationIntentByIndex(splash, 0));
			}
		};
		// Delayed 600 ms on the main thread so the splash layout and toast appear before the work
		// starts.
		new Handler().postDelayed(r, 600);
    }
}
