/*
 * Makes one HTTP GET to the static URL set by AppPushService, reads the whole body as text on a
 * background thread, and hands it to the service's receiveNotification on the UI thread. Any
 * exception makes the result null, which the service treats as a failed poll and answers with a
 * delayed retry.
 */
package uk.co.renbevo.android.app81;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AppPushNotificationAsyncTask extends AsyncTask<String, String, String>
{    
    private AppPushService m_service;
    /**
     * Shared by every instance and read when doInBackground runs, so it must be set before
     * execute; the service rewrites it after each message.
     */
    public static String URL;
    /**
     * 900000 ms is 15 minutes, used both for opening the connection and for waiting for a
     * connection from the manager.
     */
    public static int CONNECTION_TIMEOUT = 900000;
    
    public AppPushNotificationAsyncTask(AppPushService service)
    {
        m_service = service;
    }

    @Override
    protected void onPostExecute(String result)
    {
        m_service.receiveNotification(result);
    }

    @Override
    protected String doInBackground(String... params)
    {
        String result = null;
        
        DefaultHttpClient def = new DefaultHttpClient();
        HttpParams httpParams = def.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        ConnManagerParams.setTimeout(httpParams, CONNECTION_TIMEOUT);

        try
        {
            HttpGet httpGet = new HttpGet(URL);
            httpGet.addHeader("Accept", "application/json");
            HttpResponse httpResponse = def.execute(httpGet);
            StringBuilder text = new StringBuilder();

            BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            String line = br.readLine();
            while (line != null)
            {
                text.append(line);
                // A newline is added after every line, so the text always ends with one. Example:
                // a body of {"id":3} returns as {"id":3} followed by a newline.
                text.append('\n');
                
                line = br.readLine();
            }
            br.close();
            
            result = text.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after success and after failure, so each task releases its own client.
        def.getConnectionManager().shutdown();
        
        return result;
    }
}
