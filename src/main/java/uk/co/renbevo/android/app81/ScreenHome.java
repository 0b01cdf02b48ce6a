/*
 * Shows up to three home buttons configured on Application.Current; each with non-empty text gets
 * its label and the shared click listener, and each with empty text is removed from the layout. A
 * click parses that button's link field as a numeric screen ID, looks the screen up and starts the
 * navigation intent built for it.
 */
package uk.co.renbevo.android.app81;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ScreenHome extends ScreenBase {

	private View.OnClickListener m_clickListener = new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {
        	Intent intent = null;
        	switch (v.getId()) {
        	case R.id.buttonHome1:
    			// The link field must hold a decimal screen ID such as "12"; Integer.parseInt
    			// throws NumberFormatException on anything else.
    			intent = Application.getNavigationIntent(v.getContext(), Application.getScreenByID(Integer.parseInt(Application.Current.Screen_Home_Link1_URL)));
        		break;
        	case R.id.buttonHome2:
    			intent = Application.getNavigationIntent(v.getContext(), Application.getScreenByID(Integer.parseInt(Application.Current.Screen_Home_Link2_URL)));	
        		break;
        	case R.id.buttonHome3:
    			intent = Application.getNavigationIntent(v.getContext(), Application.getScreenByID(Integer.parseInt(Application.Current.Screen_Home_Link3_URL)));	
        		break;
        	}
        	// intent stays null when the clicked ID matches no case, and this check also skips
        	// starting when the helper returns null.
        	if (intent != null) startActivity(intent);
        }  
	};  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.screen_home);

		super.onCreate(savedInstanceState);
		
		//
		// Set view defaults
		//
		
		Button button1 = (Button)findViewById(R.id.buttonHome1);
		Button button2 = (Button)findViewById(R.id.buttonHome2);
		Button button3 = (Button)findViewById(R.id.buttonHome3);
		
		if(Application.Current.Screen_Home_Link1_Text.length() > 0) {
			button1.setOnClickListener(m_clickListener);
			button1.setText(Application.Current.Screen_Home_Link1_Text);
		} else {
			// GONE hides the button and frees its space; it gets no listener, so its link field is
			// never parsed.
			button1.setVisibility(View.GONE);
		}
		
		if(Application.Current.Screen_Home_Link2_Text.length() > 0) {
			button2.setOnClickListener(m_clickListener);
			button2.setText(Application.Current.Screen_Home_Link2_Text);
		} else {
			button2.setVisibility(View.GONE);
		}
		
		if(Application.Current.Screen_Home_Link3_Text.length() > 0) {
			button3.setOnClickListener(m_clickListener);
			button3.setText(Application.Current.Screen_Home_Link3_Text);
		} else {
			button3.setVisibility(View.GONE);
		}
	}
}
