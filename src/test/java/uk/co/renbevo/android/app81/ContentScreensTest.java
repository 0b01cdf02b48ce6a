/*
 * Checks that the content screens show what the app's bundled data holds, reaching each through
 * the home or More screen. About, contact and FAQ are checked through their text views and Link
 * widgets. Link is also driven directly: the test sets an action, taps it and checks the intent
 * each action prefix starts. The web, share and donate tests read the loaded URL or the intent
 * that the screens produce.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContentScreensTest extends AppTestBase {
	@Test
	public void homeButtonsOpenScreensById() throws Exception {
		// The body buttons on the home screen open the screens their entries name.
		Activity home = launch();
		assertTrue(click(home, R.id.buttonHome1) instanceof ScreenAbout);
		Activity contact = click(home, R.id.buttonHome2);
		assertTrue(contact instanceof ScreenContact);
		// The contact screen learns which entry to show from ScreenIndex; -1 would mean the extra
		// was missing.
		assertEquals(5, contact.getIntent().getIntExtra("ScreenIndex", -1));
	}

	@Test
	public void aboutShowsTextAndLinks() throws Exception {
		// button2 is the About tab.
		Activity about = click(launch(), R.id.button2);
		assertEquals("App81 brings you our news, events and services.", text(about, R.id.textViewSummary));
		assertLink(about, R.id.link1, "Our website");
		assertLink(about, R.id.link2, "Call us");
		assertLink(about, R.id.link3, "Email us");
	}

	@Test
	public void contactShowsCustomerAndHidesEmptyLinks() throws Exception {
		// Empty address lines and links are hidden rather than shown blank, while filled ones
		// after them still show.
		Activity contact = openMore("Contact");
		assertEquals("Customer services", text(contact, R.id.textViewTitle));
		assertEquals("Jane Smith", text(contact, R.id.textViewContactName));
		assertEquals("1 High Street", text(contact, R.id.textViewAddress1));
		assertFalse(shown(contact, R.id.textViewAddress5));
		assertEquals("United Kingdom", text(contact, R.id.textViewAddress6));
		assertLink(contact, R.id.link1, "+44 20 0000 0000");
		assertFalse(shown(contact, R.id.link2));
		assertLink(contact, R.id.link3, "info@app81.example");
		assertFalse(shown(contact, R.id.link4));
		assertLink(contact, R.id.link5, "http://www.example.org/");
		assertLink(contact, R.id.link6, "Directions");
	}

	@Test
	public void faqShowsBoldQuestionsWithAnswers() throws Exception {
		Activity faq = openMore("FAQ");
		LinearLayout container = (LinearLayout)faq.findViewById(R.id.containerLayout);
		// Two questions, each a question view followed by its answer view.
		assertEquals(4, container.getChildCount());
		CharSequence question = ((TextView)container.getChildAt(0)).getText();
		assertEquals("How do I contact you?", question.toString());
		// The question is bold because of a StyleSpan in its text, not because of a bold typeface
		// on the view.
		assertEquals(Typeface.BOLD, ((Spanned)question).getSpans(0, question.length(), StyleSpan.class)[0].getStyle());
		assertEquals("Use the Contact screen.", ((TextView)container.getChildAt(1)).getText().toString());
	}

	@Test
	public void moreListsMoreScreensWithIconsAndOpensThem() throws Exception {
		Activity more = click(launch(), R.id.button5);
		ListView list = list(more);
		// Row 1 is FAQ; its view is built straight from the adapter, without list layout.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("FAQ", ((TextView)row.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals("Questions and answers", ((TextView)row.findViewById(R.id.textViewDescription)).getText().toString());
		assertNotNull(((ImageView)row.findViewById(R.id.imageViewIcon)).getDrawable());

		// A row drawn for a screen with no summary shows the next screen's summary when reused
		((Db.AppScreen)list.getAdapter().getItem(0)).Summary = "";
		// Row 0's view is passed back as convertView for row 1, so the adapter must reset the
		// description's visibility when it reuses a view.
		row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertTrue(row.findViewById(R.id.textViewDescription).getVisibility() == android.view.View.VISIBLE);
		assertTrue(openRow(more, 1) instanceof ScreenFAQ);
	}

	@Test
	public void linksStartTheirActions() throws Exception {
		Activity about = click(launch(), R.id.button2);
		// One Link is reused for every action below; setLink replaces its target each time.
		Link link = (Link)about.findViewById(R.id.link1);

		// A plain http address opens the in-app web screen.
		assertEquals(ScreenWeb.class.getName(), tap(about, link, "http://www.example.org/").getComponent().getClassName());
		// Spaces are removed from the number before the call intent is built.
		Intent call = tap(about, link, "tel:+44 20 0000");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+44200000", call.getDataString());
		// mailto: becomes a chooser wrapping an email intent with the address in EXTRA_EMAIL.
		Intent mail = tap(about, link, "mailto:info@app81.example");
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals("info@app81.example", ((Intent)mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// video:v= passes the id in a vnd.youtube: URI; any other video: target goes to an
		// activity as the URL extra.
		assertEquals("vnd.youtube:abc123", tap(about, link, "video:v=abc123").getDataString());
		Intent video = tap(about, link, "video:http://www.example.org/video");
		assertEquals("http://www.example.org/video", video.getStringExtra("URL"));
		// map: sends the address as the first string of the first entry in the MapData extra.
		Intent map = tap(about, link, "map:1 High Street, London");
		assertEquals("1 High Street, London", ((String[])((Object[])map.getSerializableExtra("MapData"))[0])[0]);

		// An unknown prefix hides the link.
		link.setLink("Nothing", "ftp:x", 1, "");
		assertFalse(link.getVisibility() == android.view.View.VISIBLE);
	}

	@Test
	public void webScreensLoadTheirUrls() throws Exception {
		Activity web = openMore("Website");
		// The Website entry loads its URL as given.
		assertEquals("http://www.example.org/", shadowOf((WebView)web.findViewById(R.id.webView)).getLastLoadedUrl());

		Activity social = openMore("Social media");
		WebView view = (WebView)social.findViewById(R.id.webView);
		assertEquals("http://social.example.org/app81", shadowOf(view).getLastLoadedUrl());
		// The Social media entry also sets a user agent that contains the checked phrase.
		assertTrue(view.getSettings().getUserAgentString().contains("Android 2.0"));

		// A .pdf address is not loaded directly; it is URL-encoded into a Google Docs viewer
		// address.
		Intent pdf = new Intent(social, ScreenWeb.class).putExtra("URL", "http://www.example.org/menu.pdf");
		WebView pdfView = (WebView)Robolectric.buildActivity(ScreenWeb.class, pdf).setup().get().findViewById(R.id.webView);
		assertEquals("http://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fwww.example.org%2Fmenu.pdf", shadowOf(pdfView).getLastLoadedUrl());

		// Without a URL extra, the screen shows an alert and finishes.
		ScreenWeb missing = Robolectric.buildActivity(ScreenWeb.class, new Intent(social, ScreenWeb.class)).setup().get();
		assertEquals("Invalid url link.", latestAlert());
		assertTrue(missing.isFinishing());
	}

	@Test
	public void shareSendsTheAppLink() throws Exception {
		Activity more = click(launch(), R.id.button5);
		ListView list = list(more);
		// Row 8 of More is the share entry; it starts a chooser instead of opening one of the
		// app's screens.
		list.performItemClick(list.getAdapter().getView(8, null, list), 8, 8);
		idle();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("App81 Android App", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text carries the app's package as the id query parameter.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=uk.co.renbevo.android.app81&"));
	}

	@Test
	public void donatePresetsAmountAndOpensPaymentPage() throws Exception {
		Activity donate = openMore("Donate");
		// The preset buttons show their amount with the currency sign.
		assertEquals("\u00A325", text(donate, R.id.buttonDonate25));
		assertEquals("\u00A3", text(donate, R.id.textViewMoneySign));
		// Submitting with no amount shows an alert and opens nothing.
		donate.findViewById(R.id.buttonDonateSubmit).performClick();
		assertEquals(donate.getString(R.string.missing_values), latestAlert());
		assertEquals(null, shadowOf(donate).getNextStartedActivity());
		// A preset fills the amount field with its bare number.
		donate.findViewById(R.id.buttonDonate25).performClick();
		assertEquals("25", text(donate, R.id.editDonateValue));
		Activity page = click(donate, R.id.buttonDonateSubmit);
		assertTrue(page instanceof ScreenWeb);
		// The payment page receives the app ID, amount and currency as query parameters.
		assertTrue(page.getIntent().getStringExtra("URL").endsWith("?AppID=81&Amount=25&Currency=GBP"));
	}

	/**
	 * A Link's label is its second child view.
	 */
	private static void assertLink(Activity a, int id, String label) {
		Link link = (Link)a.findViewById(id);
		assertTrue(link.getVisibility() == android.view.View.VISIBLE);
		assertEquals(label, ((TextView)link.getChildAt(1)).getText().toString());
	}

	//sets and taps a link, returning the intent it starts
	private static Intent tap(Activity a, Link link, String action) {
		link.setLink("Link", action, 1, "Title");
		link.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		return shadowOf(a).getNextStartedActivity();
	}
}
