/*
 * Shows a web page inside this screen, taking the address and an optional user-agent string from
 * the launching intent and closing with an alert if no address was given. A WebViewClient keeps
 * links inside the view, starts an animated loading image on the first page start, and hides it
 * when a page finishes. A five-second timer also hides the image. PDF addresses are rewritten to
 * the Google Docs viewer before loading, which may first ask the server for the content type.
 */
package uk.co.renbevo.android.app81;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import java.net.URL;
import java.net.URLConnection;

public class ScreenWeb extends ScreenBase
{
	/**
	 * Set on the first page start, so later navigations inside the view don't restart the
	 * animation.
	 */
	private boolean m_bLoaded = false;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {        
        setContentView(R.layout.screen_web);
        super.onCreate(savedInstanceState);
        
        // Only warns; the page load is still attempted.
        if (!Application.isOnline(this))
        {
        	Toast.makeText(ACTIVITY, "No internet connectivity", Toast.LENGTH_SHORT).show();
        }
        
		final WebView webview = (WebView)findViewById(R.id.webView);
		final ImageView image = (ImageView)findViewById(R.id.imageView);
        image.setVisibility(View.VISIBLE);
        
        String url = getIntent().getStringExtra("URL");
        String agent = getIntent().getStringExtra("AGENT");

        if (url == null)
        {
            Application.alert(this, "Invalid url link.");
            finish();
            return;
        }
        
        if (agent != null)
        {
            webview.getSettings().setUserAgentString(agent);
        }

		webview.setWebViewClient(new WebViewClient()
	    {
	        @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            // Links stay inside this WebView instead of going to another app; the load here
	            // replaces the WebView's own.
	            view.loadUrl(url);
	            return true;
	       }
	        
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon)
	        {
	        	if (m_bLoaded == false)
	        	{
					// toggle on the image of a loading web page.
			        m_bLoaded = true;
			        // The image's drawable must be an AnimationDrawable, or this cast throws.
			        final AnimationDrawable anim = (AnimationDrawable)image.getDrawable();
			        // Posting defers the start to the view's message queue instead of calling it
			        // during the callback.
			        image.post(new Runnable()
			        {
			            public void run()
			            {
			                anim.start();
			            }
			        });        	        	    
	        	}
	        }
	        
	        public void onPageFinished(WebView view, String url)
	        {
	        	// Nothing sets the image visible again, so after the first finished page it stays
	        	// hidden.
	        	image.setVisibility(View.GONE);
	        }
            
            // Errors are shown as a short toast, and any exception from showing it is swallowed.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
            {
                try
                {                 
                    Toast.makeText(ScreenWeb.this, "Error occurred while loading the page. " + description, Toast.LENGTH_SHORT).show();              
                }
                catch (Exception e)
                {
                
                }
            }
	    });

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		
        // A URL ending in .pdf, or one the server reports as exactly application/pdf, is opened
        // through the Google Docs viewer with the original URL appended, encoded. The type lookup
        // only runs when the extension check fails.
        if (url.endsWith(".pdf") || getMimeType(url).contentEquals("application/pdf"))
        {
        	url = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
        }
		webview.loadUrl(url);
		
		// Hide the loading image after a delay.
		new Handler().postDelayed(new Runnable()
		{
		    public void run()
		    {
				image.setVisibility(View.GONE);
		    }
		}, 5000);
		
    }
	
    /**
     * Opens a connection on the calling thread and returns the server's Content-Type header as
     * given, including any parameters after a semicolon.
     */
    private static String getMimeType(String fileUrl)
    {
        String type = "";
        try
        {
          URL url = new URL(fileUrl);
          URLConnection uc = url.openConnection();
          type = uc.getContentType();
        }
        catch (Exception e)
        {
        
        }
        
        // Returns "" on a failed connection or a missing header, so the caller's contentEquals
        // always has a string.
        return type == null ? "" : type;
   }
}
