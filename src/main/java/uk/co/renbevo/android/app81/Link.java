/*
 * A horizontal, clickable row shows an icon in a 40-pixel dark strip beside a text label and opens
 * whatever its action string names. setLink picks the icon from the action's prefix and stores the
 * action, screen index and title. onClick branches on the same prefixes to build an Intent: web
 * pages and video URLs go to ScreenWeb, phone numbers to a call, addresses to ScreenMap and email
 * to a chooser. The launch is posted 10 ms later, and the normal background returns 2 s after
 * that. setLink must run before any click, because onClick reads m_action.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Link extends LinearLayout implements View.OnClickListener {

	public Link(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The label comes from the android:text attribute in the layout XML, and the TypedArray is
		// recycled as soon as it has been read.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Link);
		String link = attributes.getString(R.styleable.Link_android_text);
		attributes.recycle();

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundResource(R.drawable.link_background);

		ImageView icon = new ImageView(context);
		icon.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		icon.setImageResource(R.drawable.link);
		icon.setScaleType(ImageView.ScaleType.CENTER);

		LinearLayout icon_container = new LinearLayout(context);
		// LayoutParams takes pixels, so the icon strip is 40 raw pixels wide at every screen
		// density.
		icon_container.setLayoutParams(new LayoutParams(40, LayoutParams.FILL_PARENT));
		icon_container.setBackgroundColor(Color.parseColor("#383838"));
		icon_container.addView(icon);
		
		TextView text = new TextView(context);
		// When the layout sets no text, the label falls back to this placeholder.
		text.setText((link==null)?"Sample Link":link);
		text.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setPadding(5, 0, 0, 0);

		addView(icon_container);
		addView(text);

		// These two views are kept so that setLink can later replace the label and the icon.
		m_textView = text;
		m_icon = icon;

		this.setOnClickListener(this);
	}

	public void setLink(String text, final String action, final int screenIndex, final String title) {
		setVisibility(View.VISIBLE);
		
		m_title = title;
		
		// Each prefix needs at least one character after it; "tel:" alone has length 4, fails the
		// check and hides the row. "https:" does not start with "http:", so it also hides the row.
		if(action.startsWith("http:") && action.length()>5) m_icon.setImageResource(R.drawable.link);
		else if(action.startsWith("tel:") && action.length()>4) m_icon.setImageResource(R.drawable.phone);
		else if(action.startsWith("map:") && action.length()>4) m_icon.setImageResource(R.drawable.location);
		else if(action.startsWith("video:") && action.length()>6) m_icon.setImageResource(R.drawable.camera);
		else if(action.startsWith("mailto:") && action.length()>7) m_icon.setImageResource(R.drawable.mail);
		else {
			// A hidden row still stores the action and the text below.
			setVisibility(View.GONE);
		}
		m_screenIndex = screenIndex;
		m_action = action;
		m_textView.setText(text);
	}

	private String m_title;
	private int m_screenIndex;
	private String m_action;
	private TextView m_textView;
	private ImageView m_icon;

	@Override
	public void onClick(View v) {
		// The pressed background shows at once, and the second delayed runnable restores it.
		setBackgroundResource(R.drawable.link_background_clicked);

		Intent intent = null;

		if(m_action.startsWith("http:")) {
			intent = new Intent(getContext(), ScreenWeb.class);
			intent.putExtra("URL", m_action);
		}
		else if(m_action.startsWith("tel:")) {
			// Spaces are removed, so "tel:12 34" becomes "tel:1234". ACTION_CALL places the call
			// directly rather than opening the dialer.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse(m_action.replace(" ", "")));
			
		}
		else if(m_action.startsWith("map:")) {
			intent = new Intent(getContext(), ScreenMap.class);
			// replace removes every occurrence of "map:", not only the leading one.
			String sAddress = m_action.replace("map:", "");
			// A one-element Object array wraps a String array holding the address, the title, a
			// fixed snippet, a null, the screen index as text, and "Link" as the class's simple
			// name.
			Object[] aMapData = { new String[] { sAddress, m_title, "Tap to get directions", null, Integer.toString(m_screenIndex), getClass().getSimpleName() } };
			intent.putExtra("MapData", aMapData);
		}
		else if(m_action.startsWith("mailto:")) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("plain/text");
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { m_action.replace("mailto:", "") });
			// Mail starts at once and returns, skipping the ScreenIndex extra and the delayed launch
			// below, so the normal background returns here.
			getContext().startActivity(Intent.createChooser(i, ""));
			setBackgroundResource(R.drawable.link_background);
			return;
		}
		else if(m_action.startsWith("video:")) {
			// Without "http:", the rest is treated as a YouTube id: "video:v=abc" loses both
			// "video:" and "v=" and becomes "abc".
			if(!m_action.contains("http:")) {
				final String videoID = m_action.replace("video:", "").replace("v=", "");
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+videoID));
				intent.putExtra("VIDEO_ID", videoID);
			}
			else {
				intent = new Intent(getContext(), ScreenWeb.class);
				intent.putExtra("URL", m_action.replace("video:", ""));
			}
		}
		
		// intent stays null when no prefix matched; the runnable then only restores the
		// background.
		if(intent!=null) intent.putExtra("ScreenIndex", m_screenIndex);
		
		final Intent launchIntent = intent;
		
		// The handler posts to the thread running the click. The 10 ms delay lets onClick return,
		// so the pressed background can draw before startActivity.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(launchIntent!=null) {
					try {
						// Any exception, such as no activity handling the intent, becomes an alert
						// instead of a crash.
						getContext().startActivity(launchIntent);
					}
					catch(Exception ex) {
						Application.alert(Link.this.getContext(), "Failed to open link.");
					}
				}
				// The background is restored 2 s after the launch attempt, whether or not it
				// succeeded.
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						setBackgroundResource(R.drawable.link_background);						
					}
				}, 2000);
			}
		}, 10);		
	}
}
