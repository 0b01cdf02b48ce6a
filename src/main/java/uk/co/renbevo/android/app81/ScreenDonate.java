/*
 * Lets the user pick or type a whole-number donation amount and opens a payment page for it in
 * ScreenWeb. One click listener serves both the six preset buttons, which write their amount into
 * the edit field, and the submit button, which reads the field back through donate. Button labels
 * and the currency sign follow the app's currency setting.
 */
package uk.co.renbevo.android.app81;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ScreenDonate extends ScreenBase {

	/**
	 * Each preset case overwrites the field text, so the submitted amount is whatever the field
	 * holds at submit time, whether typed or preset.
	 */
	private View.OnClickListener m_clickListener = new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {  
        	EditText edit =  (EditText)findViewById(R.id.editDonateValue);
        	switch (v.getId()) {
			case R.id.buttonDonate1: edit.setText("1"); break;
			case R.id.buttonDonate5: edit.setText("5"); break;
			case R.id.buttonDonate10: edit.setText("10"); break;
			case R.id.buttonDonate25: edit.setText("25"); break;
			case R.id.buttonDonate50: edit.setText("50"); break;
			case R.id.buttonDonate100: edit.setText("100"); break;
			case R.id.buttonDonateSubmit: donate(edit); break;
			}
        }  
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.screen_donate);
		
		super.onCreate(savedInstanceState);

		//
		// Set view defaults
		//

		EditText edit =  (EditText)findViewById(R.id.editDonateValue);
		TextView sign =  (TextView)findViewById(R.id.textViewMoneySign); 
				
		// The default DigitsKeyListener accepts only the digits 0 to 9, with no sign or decimal
		// point, so donate sees either empty text or a non-negative integer string.
		edit.setKeyListener(new DigitsKeyListener());

		Button btn1 = (Button)findViewById(R.id.buttonDonate1); 
		Button btn2 = (Button)findViewById(R.id.buttonDonate5); 
		Button btn3 = (Button)findViewById(R.id.buttonDonate10); 
		Button btn4 = (Button)findViewById(R.id.buttonDonate25); 
		Button btn5 = (Button)findViewById(R.id.buttonDonate50); 
		Button btn6 = (Button)findViewById(R.id.buttonDonate100); 
		
		btn1.setOnClickListener(m_clickListener);  
		btn2.setOnClickListener(m_clickListener);  
		btn3.setOnClickListener(m_clickListener);  
		btn4.setOnClickListener(m_clickListener);  
		btn5.setOnClickListener(m_clickListener);  
		btn6.setOnClickListener(m_clickListener);  

		// Only GBP and USD get a symbol, matched case-sensitively; the symbol is prefixed to the
		// existing label, so a button reading 10 becomes £10, and any other currency leaves labels
		// and sign as laid out.
		if(Application.Current.AppCurrency.contentEquals("GBP")) {
			btn1.setText("\u00A3" + btn1.getText()); 
			btn2.setText("\u00A3" + btn2.getText()); 
			btn3.setText("\u00A3" + btn3.getText()); 
			btn4.setText("\u00A3" + btn4.getText()); 
			btn5.setText("\u00A3" + btn5.getText()); 
			btn6.setText("\u00A3" + btn6.getText()); 
			
			sign.setText("\u00A3");
		} else if(Application.Current.AppCurrency.contentEquals("USD")) {
			btn1.setText("$" + btn1.getText()); 
			btn2.setText("$" + btn2.getText()); 
			btn3.setText("$" + btn3.getText()); 
			btn4.setText("$" + btn4.getText()); 
			btn5.setText("$" + btn5.getText()); 
			btn6.setText("$" + btn6.getText()); 
			
			sign.setText("$");
		}
		
		Button submit = (Button)findViewById(R.id.buttonDonateSubmit); 
		submit.setOnClickListener(m_clickListener);  
	}

	private void donate(EditText edit) {
		// An empty field or a value beyond int range, e.g. 3000000000, asks for a valid amount.
		int amount;
		try {
			amount = Integer.parseInt(edit.getText().toString());
		} catch (NumberFormatException e) {
			Application.alert(this, getString(R.string.missing_values));
			return;
		}

		// The amount is parsed and re-rendered, so a typed 007 is sent as 7; with app ID 81,
		// amount 25 and GBP the query reads AppID=81&Amount=25&Currency=GBP.
		String url = "https://payments.example/app_helper/app_service/paypaldonate/setCheckOutURL.aspx?AppID=";
		url += Integer.toString(Application.Current.ID);
		url += "&Amount=" + Integer.toString(amount);
		url += "&Currency=" + Application.Current.AppCurrency;

		// Start webview
		Intent intent = new Intent(this, ScreenWeb.class);
		intent.putExtra("URL", url);
		// The current m_screenIndex travels with the URL to ScreenWeb.
		intent.putExtra("ScreenIndex", m_screenIndex);
		startActivity(intent); 
	}
}
