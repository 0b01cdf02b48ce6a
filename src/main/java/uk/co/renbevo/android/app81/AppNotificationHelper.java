/*
 * Shows an ongoing download notification and rewrites its "% complete" text as progress is
 * reported. createNotification must run first: it fetches the NotificationManager and builds the
 * Notification and PendingIntent that progressUpdate reuses. Every call uses the same id, so each
 * notify replaces the one already shown, and complete cancels it.
 */
package uk.co.renbevo.android.app81;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AppNotificationHelper
{
    private Context m_context;
    private NotificationManager m_notificationManager;
    /**
     * Fixed id shared by create, update and cancel so they all act on one notification.
     */
    private int m_idNotification = 1;
    private Notification m_notification;
    private PendingIntent m_contentIntent;
    private String m_initialText, m_contentTitle;

    public AppNotificationHelper(Context context, String initialText, String contentTitle)
    {
        m_context = context;
        m_initialText = initialText;
        m_contentTitle = contentTitle;
    }
    
    public void createNotification() 
    {
        // Get a reference to the NotificationManager:
        m_notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = android.R.drawable.stat_sys_download;
        long when = System.currentTimeMillis();

        m_notification = new Notification(icon, m_initialText, when);
        CharSequence contentText = "0% complete";
        Intent notificationIntent = new Intent();
        // The PendingIntent wraps an empty Intent with request code 0 and no flags.
        m_contentIntent = PendingIntent.getActivity(m_context, 0, notificationIntent, 0);
        
        m_notification.setLatestEventInfo(m_context, m_contentTitle, contentText, m_contentIntent);
        // Marked ongoing, so the user can't clear it; only complete removes it.
        m_notification.flags = Notification.FLAG_ONGOING_EVENT;
        
        m_notificationManager.notify(m_idNotification, m_notification);
    }
    
    public void progressUpdate(int percentageComplete)
    {
        // Example: 42 gives "42% complete"; the value is shown as passed, with no range check.
        CharSequence contentText = percentageComplete + "% complete";
        m_notification.setLatestEventInfo(m_context, m_contentTitle, contentText, m_contentIntent);
        
        m_notificationManager.notify(m_idNotification, m_notification);
    }
    
    public void complete()
    {
        m_notificationManager.cancel(m_idNotification);
        // After this the manager is null, so createNotification must run again before any further
        // update or complete.
        m_notificationManager = null;
    }
}
