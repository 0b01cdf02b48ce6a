/*
 * Fills the About screen: the summary text and three links come from fields of
 * Application.Current, and each link is tagged with this screen's navigation index.
 */
package uk.co.renbevo.android.app81;

import android.os.Bundle;
import android.widget.TextView;

public class ScreenAbout extends ScreenBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because ScreenBase.onCreate looks up the
		// navigation buttons with findViewById and would get null without it; that call also sets
		// m_screenIndex, which the links below read.
		setContentView(R.layout.screen_about);

		super.onCreate(savedInstanceState);
		
		
		TextView aboutTextView = (TextView) findViewById(R.id.textViewSummary);
		aboutTextView.setText(Application.Current.Screen_About_Text);
		
		Link link1 = (Link) findViewById(R.id.link1);
		link1.setLink(Application.Current.Screen_About_Link1_Text, Application.Current.Screen_About_Link1_URL, m_screenIndex, "");
		
		Link link2 = (Link) findViewById(R.id.link2);
		link2.setLink(Application.Current.Screen_About_Link2_Text, Application.Current.Screen_About_Link2_URL, m_screenIndex, "");
		
		Link link3 = (Link) findViewById(R.id.link3);
		link3.setLink(Application.Current.Screen_About_Link3_Text, Application.Current.Screen_About_Link3_URL, m_screenIndex, "");

	}
}
