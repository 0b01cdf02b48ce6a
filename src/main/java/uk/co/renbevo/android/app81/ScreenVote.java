/*
 * Shows a poll from AppVote.json in one of two modes chosen by the show_results extra. One mode is
 * a radio list of answers with Vote and Results buttons; the other is a results page fetched from
 * the vote web service. ContentID selects the poll, and if no entry matches, only the bare layout
 * is shown. m_options holds the radio buttons built in onCreate, and the click listener reads the
 * checked one to send a vote or reopens this screen in results mode.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScreenVote extends ScreenBase
{
	/**
	 * Radio buttons in display order, each tagged with its answer's ID.
	 */
	ArrayList<RadioButton> m_options = new ArrayList<RadioButton>(); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.screen_widget_vote);
		super.onCreate(savedInstanceState);
		
	    boolean bShowResults = getIntent().getBooleanExtra("show_results", false);
	    int idContent = getIntent().getIntExtra("ContentID", 0);
	    RadioGroup container = (RadioGroup)findViewById(R.id.containerRadioGroup);
	    TextView title = (TextView)findViewById(R.id.textViewTitle);	    
		
	    Db.AppVote item = null;
	    try {
	    	// The scan stops at the first entry whose ID equals ContentID; a JSON error leaves
	    	// item null and the screen empty.
	    	JSONArray array = new JSONArray(Db.readResourceContent("AppVote.json"));
	    	for (int i = 0; i < array.length(); i++) {
		    	JSONObject json = array.getJSONObject(i);
	    		if (json.getInt("ID") == idContent) {
	    			item = new Db().new AppVote();
	    			item.ID = json.getInt("ID");
	    			item.QuestionText = json.getString("QuestionText");
	    			break;
	    		}
	    	}
	    }
	    catch (JSONException e) {
	    	e.printStackTrace();
	    }
	    
	    
	    if (item != null) {
	    	title.setText(item.QuestionText);
	    	
	    	if (!bShowResults) {
	    		ArrayList<Db.AppVoteAnswer> options = null;				
				try {
					// If loading fails, an alert is shown and the method returns, leaving the
					// question text with no answers.
					options = Db.loadVoteAnswers(this, idContent);
				} catch (JSONException e) {
					e.printStackTrace();
					Application.alert(this, "Could not load the vote. Please try again later.");
					return;
				}
				for (int i = 0; i < options.size(); i++) {
					RadioButton option = new RadioButton(this);
					option.setText(options.get(i).AnswerText);
					option.setTag(options.get(i).ID);
					option.setTextColor(getResources().getColor(R.color.text_color));
					m_options.add(option);
	    			container.addView(option);
				}
	    		// Preselects the first answer, so Vote sends it unless another is picked.
	    		m_options.get(0).setChecked(true);
		    	
		    	Button vote = (Button)findViewById(R.id.buttonVote);
		    	Button results = (Button)findViewById(R.id.buttonResults);
		    	vote.setOnClickListener(m_clickListener);
		    	results.setOnClickListener(m_clickListener);
	    	}
	    	else {
	    		// When offline, only a toast warns; the request below is still tried, and its
	    		// failure is reported by alert.
	    		if (!Application.isOnline(this))
					Toast.makeText(ScreenBase.ACTIVITY, "No internet connectivity", Toast.LENGTH_SHORT).show();
		    	
				WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				// The WiFi MAC address is sent as MobileID to identify the device to the service.
				String uid = wm.getConnectionInfo().getMacAddress();
		    	
		    	String baseURL = "http://vote.example/app_helper/app_service/wsVote.aspx";
				baseURL += "?Type=RESULTS";
				baseURL += "&Platform=1";
				baseURL += "&Username=YOUR_USERNAME";
				baseURL += "&Password=YOUR_PASSWORD";
				baseURL += "&AppID=" + Integer.toString(Application.Current.ID); 
				// CustomID is always -1 from this screen.
				baseURL += "&CustomID=" + Integer.toString(-1);
				baseURL += "&MobileID=" + uid;				
		    	
		    	Button vote = (Button)findViewById(R.id.buttonVote);
				Button results = (Button)findViewById(R.id.buttonResults);
		    	// In results mode both buttons are hidden, so the page is read-only.
		    	vote.setVisibility(View.GONE);
		    	results.setVisibility(View.GONE);
		    	
				try {
			        URL url = new URL(baseURL);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {					
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						try {
							// Turns off DOCTYPE declarations where the parser supports it;
							// otherwise parsing goes on with the default settings.
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							// Parser does not support the feature; it keeps its defaults
						}
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(conn.getInputStream());
			            doc.getDocumentElement ().normalize ();
						// Each VoteResult becomes a vertical column holding the answer in bold and
						// a line built from PC and VoteCount.
						NodeList nodes = doc.getElementsByTagName("VoteResult");
				
						//  <VoteResult>
						//    <AnswerText>Yes</AnswerText>
						//    <VoteCount>1</VoteCount>
						//    <PC>50</PC>
						//  </VoteResult>			
			            for (int i = 0; i < nodes.getLength(); i++) {
			            	Element node = (Element)nodes.item(i);
			            	// Reads the first text child of each tag, which gives "Yes", "1" and
			            	// "50" for the sample above.
			            	String answer = node.getElementsByTagName("AnswerText").item(0).getChildNodes().item(0).getNodeValue();
			            	String voteCount = node.getElementsByTagName("VoteCount").item(0).getChildNodes().item(0).getNodeValue();
			            	String pc = node.getElementsByTagName("PC").item(0).getChildNodes().item(0).getNodeValue();
			            	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			            	// A top margin of 20 separates each answer from the one before it.
			            	layoutParams.setMargins(0, 20, 0, 0);
			            	LinearLayout column = new LinearLayout(this);
			            	column.setOrientation(LinearLayout.VERTICAL);
			            	
			                TextView answerView = new TextView(this);
			                SpannableString spannable = SpannableString.valueOf(answer);
			                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), 0);
			                answerView.setText(spannable);
			                answerView.setTextColor(getResources().getColor(R.color.text_color));			             			                
			                answerView.setTextSize(18.0f);

			                TextView countView = new TextView(this);
			                // With the sample values this reads "50% with 1 of the votes."
			                countView.setText(pc + "% with " + voteCount + " of the votes.");
			                countView.setTextColor(getResources().getColor(R.color.text_color));

			                column.addView(answerView, layoutParams);
			                column.addView(countView);	
			        	    container.addView(column);			                
			            }
					}
					else 
						Application.alert(this, "Could not load results. Please try again later.");
					conn.disconnect();
					
				} catch (Exception e) {
					// A failure in connecting, parsing or building views ends here with the same
					// alert as a non-OK response.
					e.printStackTrace();
					Application.alert(this, "Could not load results. Please try again later.");
				}
	    	}
	    }
	}
	private View.OnClickListener m_clickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			
	    	switch (v.getId()) {
		    	
	    		case R.id.buttonVote:
	    			
	    			WifiManager wm = (WifiManager)v.getContext().getSystemService(Context.WIFI_SERVICE);
	    			String uid = wm.getConnectionInfo().getMacAddress();
	    				    			
					// Stays -1 if no option is checked, and that value is then sent as VoteID.
					Integer idVote = -1; 
					for (int i = 0; i < m_options.size(); i++) {
						if (m_options.get(i).isChecked()) {
							idVote = (Integer)m_options.get(i).getTag();
							break;
						}
					}
	    			String baseURL = "http://vote.example/app_helper/app_service/wsVote.aspx";
	    			baseURL += "?Type=VOTE";
	    			baseURL += "&Platform=1";
	    			baseURL += "&Username=YOUR_USERNAME";
	    			baseURL += "&Password=YOUR_PASSWORD";
	    			baseURL += "&AppID=" + Integer.toString(Application.Current.ID); 
					baseURL += "&VoteID=" + Integer.toString(idVote);
					baseURL += "&CustomID=" + Integer.toString(-1);
					baseURL += "&MobileID=" + uid;
					
					boolean bSuccess = false;
					try {
				        URL url = new URL(baseURL);
				        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				        // Only HTTP 200 counts as success; any other code or an exception falls
				        // through to the failure alert.
				        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				        	Application.alert(v.getContext(), "Your 'Vote' has been sent.");
				        	bSuccess = true;
				        }
				        conn.disconnect();
				    } catch (Exception e) {
				        e.printStackTrace();
				    }
					if (!bSuccess) {
						Application.alert(v.getContext(), "We could not record your 'Vote'. Please try again later.");
					}
					break;

	    		case R.id.buttonResults:
	    			
	    			// Reopens the vote screen with show_results set, so the same activity class
	    			// renders the results branch.
	    			Intent intent = Application.getNavigationIntent(v.getContext(), Application.getScreenByType(Application.Screens.WidgetVote));
	    			intent.putExtra("show_results", true);
	    			intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	    			startActivity(intent);
	    			break;    			
	    	}
		}
	};
}
