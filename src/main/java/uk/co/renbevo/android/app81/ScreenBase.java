/*
 * Base activity for screens that share a five-button top navigation bar. onCreate reads the screen
 * index from the intent extra "ScreenIndex", wires every button to one shared click listener, and
 * labels each button through setUpMenu, which loads its icon from a file under
 * Application.CurrentPath. Subclasses must call setContentView before super.onCreate, since the
 * buttons are looked up there. setSelectedMenuItem marks one button as selected when the screen is
 * resumed and when a button is clicked.
 */
package uk.co.renbevo.android.app81;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScreenBase extends Activity {
	/**
	 * Index 0 to 3 matches buttons 1 to 4; any other value marks button 5.
	 */
	protected int m_screenIndex;
	/**
	 * Replaced on every onCreate, so it holds the most recently created screen, which may not be
	 * the one on display.
	 */
	public static ScreenBase ACTIVITY;

	@Override
	protected void onResume() {
		super.onResume();

		// Restores the highlight, which a click on another button changes on this instance before
		// it leaves.
		setSelectedMenuItem(m_screenIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Receive the instructions for building the screen
		super.onCreate(savedInstanceState);

		// A missing extra gives 0, so the screen is treated as the first navigation entry.
		m_screenIndex = getIntent().getIntExtra("ScreenIndex", 0);

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		setSelectedMenuItem(m_screenIndex);

		ACTIVITY = this;

		// Set the event handlers for the top navigation buttons
		Button btn1 = (Button) findViewById(R.id.button1);
		Button btn2 = (Button) findViewById(R.id.button2);
		Button btn3 = (Button) findViewById(R.id.button3);
		Button btn4 = (Button) findViewById(R.id.button4);
		Button btn5 = (Button) findViewById(R.id.button5);

		btn1.setOnClickListener(m_menuClickListener);
		btn2.setOnClickListener(m_menuClickListener);
		btn3.setOnClickListener(m_menuClickListener);
		btn4.setOnClickListener(m_menuClickListener);
		btn5.setOnClickListener(m_menuClickListener);

		// This resets the highlight set just above; onResume, which runs after onCreate, applies
		// it again.
		btn1.setBackgroundResource(R.drawable.menu_button);
		btn2.setBackgroundResource(R.drawable.menu_button);
		btn3.setBackgroundResource(R.drawable.menu_button);
		btn4.setBackgroundResource(R.drawable.menu_button);
		btn5.setBackgroundResource(R.drawable.menu_button);

		setUpMenu();
	}

	protected void setUpMenu() {
		// An index above 4 is clamped to 4 for the icon pass only, so screens reached through More
		// still show button 5 as selected. For example, index 7 becomes 4, so button 5 gets the
		// full-opacity icon and white text, and then temp restores 7.
		int temp = m_screenIndex;

		if (m_screenIndex > 4)
			m_screenIndex = 4;

		setNavigationButtonImage((Button) findViewById(R.id.button1), 0);
		setNavigationButtonImage((Button) findViewById(R.id.button2), 1);
		setNavigationButtonImage((Button) findViewById(R.id.button3), 2);
		setNavigationButtonImage((Button) findViewById(R.id.button4), 3);
		setNavigationButtonImage((Button) findViewById(R.id.button5), 4);

		m_screenIndex = temp;
	}

	private Button.OnClickListener m_menuClickListener = new Button.OnClickListener() {
		public void onClick(View v) {
			Intent intent = null;

			switch (v.getId()) {
			case R.id.button1:
				intent = Application.getNavigationIntentByIndex(v.getContext(),
						0);
				setSelectedMenuItem(0);
				break;
			case R.id.button2:
				intent = Application.getNavigationIntentByIndex(v.getContext(),
						1);
				setSelectedMenuItem(1);
				break;
			case R.id.button3:
				intent = Application.getNavigationIntentByIndex(v.getContext(),
						2);
				setSelectedMenuItem(2);
				break;
			case R.id.button4:
				intent = Application.getNavigationIntentByIndex(v.getContext(),
						3);
				setSelectedMenuItem(3);
				break;
			case R.id.button5:
				intent = Application.getNavigationIntent(v.getContext(),
						Application.getScreenByType(Application.Screens.More));
				setSelectedMenuItem(4);
				break;
			}

			if (intent == null) return;
			// With CLEAR_TOP, if the target is already in the back stack, the activities above it
			// are finished instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
		}
	};

	/**
	 * All five buttons are reset before one is marked, so only one ever looks selected; any index
	 * outside 0 to 3 selects button 5.
	 */
	private void setSelectedMenuItem(int screenIndex) {
		Button btn1 = (Button) findViewById(R.id.button1);
		Button btn2 = (Button) findViewById(R.id.button2);
		Button btn3 = (Button) findViewById(R.id.button3);
		Button btn4 = (Button) findViewById(R.id.button4);
		Button btn5 = (Button) findViewById(R.id.button5);

		btn1.setBackgroundResource(R.drawable.menu_button);
		btn2.setBackgroundResource(R.drawable.menu_button);
		btn3.setBackgroundResource(R.drawable.menu_button);
		btn4.setBackgroundResource(R.drawable.menu_button);
		btn5.setBackgroundResource(R.drawable.menu_button);

		switch (screenIndex) {
		case 0:
			btn1.setBackgroundResource(R.drawable.menu_button_selected);
			break;
		case 1:
			btn2.setBackgroundResource(R.drawable.menu_button_selected);
			break;
		case 2:
			btn3.setBackgroundResource(R.drawable.menu_button_selected);
			break;
		case 3:
			btn4.setBackgroundResource(R.drawable.menu_button_selected);
			break;
		default:
			btn5.setBackgroundResource(R.drawable.menu_button_selected);
			break;
		}
	}

	private void setNavigationButtonImage(Button button, int screenIndex) {
		Db.AppScreen navScreen = null;

		// Buttons 1 to 4 show CurrentScreens entries 0 to 3. Button 5 shows the More screen,
		// the same one its click opens.
		if (screenIndex < 4)
			navScreen = Application.CurrentScreens.get(screenIndex);
		else
			navScreen = Application.getScreenByType(Application.Screens.More);

		Drawable image = null;

		FileInputStream fis = null;

		try {
			// If the file is missing, the trace is logged and fis stays null, so the button gets
			// neither label nor icon.
			fis = new FileInputStream(Application.CurrentPath + "/app_icon/"
					+ navScreen.Icon);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (fis != null) {
			TypedValue tv = new TypedValue();
			// DENSITY_NONE decodes the icon without density scaling.
			tv.density = TypedValue.DENSITY_NONE;
			image = Drawable.createFromResourceStream(null, tv, fis, "icon");

			if (image != null) {
				// mutate() keeps the filter and alpha from reaching other drawables that share
				// this image's state.
				Drawable selectedImage = image.mutate();

				// Both branches use the same filter, which multiplies by white and then adds
				// white, so every visible pixel turns white while its alpha is kept. Only the
				// unselected icons then get alpha 70 of 255, about 27% opacity.
				if (m_screenIndex == screenIndex) {
					selectedImage
							.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
									0xFFFFFFFF));
				} else {
					selectedImage
							.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
									0xFFFFFFFF));

					selectedImage.setAlpha(70);
				}

			}

			// Only the selected button's text is set to white; the others keep the colour they
			// already have.
			if (m_screenIndex == screenIndex) {
				button.setTextColor(Color.WHITE);
			}

			button.setText(navScreen.ScreenName);
			button.setCompoundDrawablesWithIntrinsicBounds(null, image, null,
					null);

			// The stream is closed only on this path, and a failure to close is only logged.
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns true after showing non-empty text. Null or empty text hides the view with GONE, so
	 * it takes no layout space; the method never sets it visible again.
	 */
	protected boolean setText(String text, TextView target) {
		if (text != null && text.length() > 0) {
			target.setText(text);

			return true;
		} else {
			target.setVisibility(View.GONE);

			return false;
		}
	}

}
