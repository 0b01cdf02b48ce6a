/*
 * Lists every FAQ loaded by Db.loadFAQs as a bold question followed by its answer text, both added
 * in order to the container layout. A JSON parse failure prints the stack trace and leaves an
 * empty list, so the screen shows no entries instead of failing.
 */
package uk.co.renbevo.android.app81;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

public class ScreenFAQ extends ScreenBase 
{
	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.screen_faq);
		
		super.onCreate(savedInstanceState);
	
		//
		// Load FAQs
		//
		
		ArrayList<Db.AppFAQ> faqs = null;
		
		try {
			faqs = Db.loadFAQs(this);
		}catch (JSONException e) {
			e.printStackTrace();
			faqs = new ArrayList<Db.AppFAQ>();
		}
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.containerLayout);
				
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance, full width and wrapped height with 10-pixel top and bottom
		// margins, is shared by every added view.
		layoutParams.setMargins(0,10,0,10);
		
		for (int i=0; i < faqs.size(); i++) {
			
			Db.AppFAQ faq = faqs.get(i);
						
            TextView tvTitle = new TextView(this);
            TextView tvDescr = new TextView(this);

            SpannableString str = SpannableString.valueOf(faq.Name);
            // The bold span covers the whole title, from index 0 to its length.
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
            
            tvTitle.setText(str);            
            tvDescr.setText(faq.Summary);

            tvTitle.setTextColor(getResources().getColor(R.color.text_color));
            tvDescr.setTextColor(getResources().getColor(R.color.text_color));
            
            layout.addView(tvTitle, layoutParams);
            layout.addView(tvDescr, layoutParams);
 		}		
	}
}
