/*
 * Polls a push server in a loop while a network connection is present and posts each message it
 * receives as a status-bar notification. A connectivity receiver starts a poll chain when the
 * network becomes connected. Each AppPushNotificationAsyncTask result comes back to
 * receiveNotification, which shows the message, moves the URL past the last message id and starts
 * the next poll: at once after a success, 15 minutes later after a failure. m_bPolling stops a
 * second chain from starting while one is pending, and m_bStop or a lost connection ends the
 * chain.
 */
package uk.co.renbevo.android.app81;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import org.json.JSONObject;

public class AppPushService extends Service
{
    /**
     * Set and cleared only by the connectivity receiver; receiveNotification reads it to decide
     * whether to poll again.
     */
    private boolean m_bConnectionAvailable = false;
    private boolean m_bStop = false;
    /**
     * True from the moment a poll or retry is scheduled until its result reaches
     * receiveNotification.
     */
    private boolean m_bPolling = false;
    private BroadcastReceiver m_connReceiver;
    private String m_phoneID = null;
    /**
     * The id of the last shown message, put at the end of the poll URL; it starts at 0.
     */
    private int m_lastReceivedMsgID = 0;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onCreate()
    {
        m_connReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Either the current or the other network being connected counts as available.
                NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                if ((currentNetworkInfo != null && currentNetworkInfo.isConnected()) || (otherNetworkInfo != null && otherNetworkInfo.isConnected()))
                {
                    // Only a change from unavailable to available starts a poll chain, and only when
                    // no poll or retry is still pending. Passing "" skips parsing, and because the
                    // data is not null the next poll starts at once.
                    if (!m_bConnectionAvailable)
                    {
                        m_bConnectionAvailable = true;
                        if (!m_bPolling)
                            receiveNotification("");
                    }
                }
                else
                    m_bConnectionAvailable = false;
            }
        };

        registerReceiver(m_connReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    
    @Override
    public void onDestroy()
    {
        // Stopping sets the flag that the poll loop checks.
        m_bStop = true;
        unregisterReceiver(m_connReceiver);
    }
    
    public void receiveNotification(String data)
    {
        // The pending poll or retry of the chain has ended.
        m_bPolling = false;
        if (data != null && data.length() > 0)
        {
            try
            {
                JSONObject json = new JSONObject(data);
                // The reply must hold an integer "id" and a string "msg"; a missing key throws,
                // making data null and the next poll a delayed retry. Example:
                // {"id":12,"msg":"Hi"} shows "Hi" under notification id 12 and ends the next URL
                // with /12.
                m_lastReceivedMsgID = json.getInt("id");
                String message = json.getString("msg");
                
                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    
                Notification notification = new Notification(android.R.drawable.stat_notify_more, "Notification", System.currentTimeMillis());
                
                Intent notificationIntent = new Intent(this, ScreenSplash.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
    
                notification.setLatestEventInfo(this, "Notification Received", message, contentIntent);
                // The notification clears itself when tapped and alerts only once if reissued.
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                
                // The message id is used as the notification id, so different messages stack and a
                // repeated id replaces the earlier one.
                notificationManager.notify(m_lastReceivedMsgID, notification);
                
                AppPushNotificationAsyncTask.URL = "http://push.vendor.example/GET/" + m_phoneID + "/" + Integer.toString(Application.Current.ID) + "/" + Integer.toString(m_lastReceivedMsgID);
            }
            catch (Exception e)
            {
                // A reply that can't be parsed is treated like a failed request, so the retry
                // waits.
                data = null;
                e.printStackTrace();
            }
        }
        
        // Polling goes on only while the service runs and a connection is flagged.
        if (m_bConnectionAvailable && !m_bStop)
        {
            m_bPolling = true;
            // Retry after a delay when the last poll failed, otherwise poll again at once
            if (data == null)
            {
                final AppPushService service = this;
                
                Runnable r = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new AppPushNotificationAsyncTask(service).execute();
                    }
                };
                
                // The Handler is bound to the calling thread, which is the main thread for both
                // callers, and the run happens 900000 ms (15 minutes) later.
                new Handler().postDelayed(r, 900000L);
            }
            else
                new AppPushNotificationAsyncTask(this).execute();
        }
    }
    
    @Override
    public void onStart(Intent intent, int startid)
    {
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi MAC address is the phone id placed in every poll URL.
        m_phoneID = wm.getConnectionInfo().getMacAddress();
        // Builds the first poll URL from the phone id, the current application's ID and the last
        // message id, which is 0 on a first start.
        AppPushNotificationAsyncTask.URL = "http://push.vendor.example/GET/" + m_phoneID + "/" + Integer.toString(Application.Current.ID) + "/" + Integer.toString(m_lastReceivedMsgID);
    }
}
