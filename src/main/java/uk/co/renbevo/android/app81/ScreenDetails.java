/*
 * Shows the full details of one item passed in the launching intent under the "Item" extra,
 * choosing a layout and a fill-in routine by the item's exact runtime class. Events, news and RSS
 * entries share one event layout and its view IDs, chamber values get their own layout, and any
 * other item is treated as a custom item. Each create method looks up its views by ID and hands
 * text, images and links to the Image and Link widgets along with m_screenIndex and a name. Views
 * can only be found after setContentView, so onCreate picks the layout first and fills it in only
 * after super.onCreate.
 */
package uk.co.renbevo.android.app81;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class ScreenDetails extends ScreenBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The chains below compare exact classes, so a subclass of AppEvent, for example, does not
		// match its parent's branch and falls through to the custom branch.
		Db.Base item = (Db.Base)getIntent().getSerializableExtra("Item");
		
		if(item.getClass() == Db.AppEvent.class) {
			setContentView(R.layout.screen_details_event);
		} else if(item.getClass() == Db.AppNews.class) {
			setContentView(R.layout.screen_details_event);
		} else if(item.getClass() == Db.AppRSS.class) {
			setContentView(R.layout.screen_details_event);
		} else if(item.getClass() == Db.ChamberValue.class) { 
			setContentView(R.layout.screen_details_chamber);
		} else { 			
			setContentView(R.layout.screen_details_custom);
		}
		
		super.onCreate(savedInstanceState);
		
		//
		// Fill in the item details
		//
		
		if(item.getClass() == Db.AppEvent.class) {
			createEvent((Db.AppEvent)item);
		} else if(item.getClass() == Db.AppNews.class) {
			createNews((Db.AppNews)item);
		} else if(item.getClass() == Db.AppRSS.class) {
			createRSS((Db.AppRSS)item);
		} else if(item.getClass() == Db.ChamberValue.class) {
			createChamberValue((Db.ChamberValue)item);
		} else { 			
			createCustom((Db.AppCustom)item);
		}
	}
	
	/**
	 * Fills the custom layout: name and summary, three images, three title and content text
	 * groups, and five links whose last two are fixed video and map entries.
	 */
	private void createCustom(Db.AppCustom custom) {

		TextView textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		TextView textViewSummary = (TextView)findViewById(R.id.textViewSummary);
		Image image1 = (Image)findViewById(R.id.image1);
		Image image2 = (Image)findViewById(R.id.image2);
		Image image3 = (Image)findViewById(R.id.image3);
		
		textViewTitle.setText(custom.Name);
		textViewSummary.setText(custom.Summary);
		
		image1.setImage(custom, 1, custom.Image1, true);
		image2.setImage(custom, 2, custom.Image2, true);
		image3.setImage(custom, 3, custom.Image3, true);
		
		TextView textViewTitle1 = (TextView)findViewById(R.id.textViewTitle1);
		TextView textViewDetails1 = (TextView)findViewById(R.id.textViewDetails1);		
		setText(custom.TextGroupTitle1,textViewTitle1);
		setText(custom.TextGroupContent1, textViewDetails1);

		TextView textViewTitle2 = (TextView)findViewById(R.id.textViewTitle2);
		TextView textViewDetails2 = (TextView)findViewById(R.id.textViewDetails2);		
		setText(custom.TextGroupTitle2,textViewTitle2);
		setText(custom.TextGroupContent2, textViewDetails2);

		TextView textViewTitle3 = (TextView)findViewById(R.id.textViewTitle3);
		TextView textViewDetails3 = (TextView)findViewById(R.id.textViewDetails3);		
		setText(custom.TextGroupTitle3,textViewTitle3);
		setText(custom.TextGroupContent3, textViewDetails3);

		//
		// Add links
		//
		
		Link link1 = (Link)findViewById(R.id.link1);
		Link link2 = (Link)findViewById(R.id.link2);
		Link link3 = (Link)findViewById(R.id.link3);
		Link link4 = (Link)findViewById(R.id.link4);
		Link link5 = (Link)findViewById(R.id.link5);

		link1.setLink(custom.LinkText1,custom.Link1, m_screenIndex, custom.Name);
		link2.setLink(custom.LinkText2,custom.Link2, m_screenIndex, custom.Name);
		link3.setLink(custom.LinkText3,custom.Link3, m_screenIndex, custom.Name);
		// The video target always carries the "video:" prefix, so a VideoLink of "abc123" becomes
		// "video:abc123"; its label is fixed text, not a stored field.
		link4.setLink("VIEW VIDEO","video:" + custom.VideoLink, m_screenIndex, custom.Name);
		link5.setLink("VIEW MAP",custom.MapLink, m_screenIndex, custom.Name);
	}

	/**
	 * Fills the shared event layout from an AppEvent, using the imageIcon IDs for its three images
	 * rather than the custom layout's image IDs.
	 */
	private void createEvent(Db.AppEvent event) {

		TextView textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		TextView textViewSummary = (TextView)findViewById(R.id.textViewSummary);
		// The date view gets EventsDate formatted as dd/MM/yyyy HH:mm in the device's default time
		// zone, with a two-digit day and month, a four-digit year and 24-hour time, so a quarter
		// past two in the afternoon shows as 14:15.
		TextView textViewDate = (TextView)findViewById(R.id.textViewDate);
		TextView textViewNotes = (TextView)findViewById(R.id.textViewNotes);
				
		textViewTitle.setText(event.Name);
		setText(event.Summary, textViewSummary);

		//
		// Add notes
		//
		
		setText(event.Description, textViewNotes);
		
		//
		// Add date
		//
		textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(event.EventsDate));
		
		//
		// Add images
		//
		
		Image image1 = (Image)findViewById(R.id.imageIcon1);
		Image image2 = (Image)findViewById(R.id.imageIcon2);
		Image image3 = (Image)findViewById(R.id.imageIcon3);
		
		image1.setImage(event, 1, event.Image1, true);
		image2.setImage(event, 2, event.Image2, true);
		image3.setImage(event, 3, event.Image3, true);
		
		//
		// Add links
		//
		
		Link link1 = (Link)findViewById(R.id.link1);
		Link link2 = (Link)findViewById(R.id.link2);
		Link link3 = (Link)findViewById(R.id.link3);
		Link link4 = (Link)findViewById(R.id.link4);
		Link link5 = (Link)findViewById(R.id.link5);

		link1.setLink(event.LinkText1,event.Link1, m_screenIndex, event.Name);
		link2.setLink(event.LinkText2,event.Link2, m_screenIndex, event.Name);
		link3.setLink(event.LinkText3,event.Link3, m_screenIndex, event.Name);
		link4.setLink("VIEW VIDEO","video:" + event.VideoLink, m_screenIndex, event.Name);
		link5.setLink("VIEW MAP",event.MapLink, m_screenIndex, event.Name);
	}
	
	/**
	 * Fills the event layout the same way as createEvent, but dates it by NewsDate and has no map
	 * link.
	 */
	private void createNews(Db.AppNews news) {

		TextView textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		TextView textViewSummary = (TextView)findViewById(R.id.textViewSummary);
		TextView textViewDate = (TextView) findViewById(R.id.textViewDate);
		TextView textViewNotes = (TextView)findViewById(R.id.textViewNotes);
		
		textViewTitle.setText(news.Name);
		setText(news.Summary, textViewSummary);
		
		//
		// Add notes
		//
		
		setText(news.Description, textViewNotes);
		
		//
		// Add date
		//
		
		textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(news.NewsDate));
		
		//
		// Add images
		//
		
		Image image1 = (Image)findViewById(R.id.imageIcon1);
		Image image2 = (Image)findViewById(R.id.imageIcon2);
		Image image3 = (Image)findViewById(R.id.imageIcon3);
		
		image1.setImage(news, 1, news.Image1, true);
		image2.setImage(news, 2, news.Image2, true);
		image3.setImage(news, 3, news.Image3, true);
		
		//
		// Add links
		//
		
		Link link1 = (Link)findViewById(R.id.link1);
		Link link2 = (Link)findViewById(R.id.link2);
		Link link3 = (Link)findViewById(R.id.link3);
		Link link4 = (Link)findViewById(R.id.link4);
		Link link5 = (Link)findViewById(R.id.link5);

		link1.setLink(news.LinkText1,news.Link1, m_screenIndex, news.Name);
		link2.setLink(news.LinkText2,news.Link2, m_screenIndex, news.Name);
		link3.setLink(news.LinkText3,news.Link3, m_screenIndex, news.Name);
		link4.setLink("VIEW VIDEO","video:" + news.VideoLink, m_screenIndex, news.Name);
		// News items carry no map field, so the fifth link slot gets an empty label and target.
		link5.setLink("","", m_screenIndex, news.Name);
	}
	
	/**
	 * RSS entries supply only a name, description, date and one link, so the shared event layout
	 * is filled partly and the rest is blanked.
	 */
	private void createRSS(Db.AppRSS news) {

		TextView textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		TextView textViewSummary = (TextView)findViewById(R.id.textViewSummary);
		TextView textViewDate = (TextView) findViewById(R.id.textViewDate);
		TextView textViewNotes = (TextView)findViewById(R.id.textViewNotes);
		
		textViewTitle.setText(news.Name);
		// Summary is set to empty text because AppRSS supplies none here.
		setText("", textViewSummary);
		
		//
		// Add notes
		//
		
		setText(news.Description, textViewNotes);
		
		//
		// Add date
		//
		
		textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(news.NewsDate));
		
		//
		// Hide images
		//
		
		Image image1 = (Image)findViewById(R.id.imageIcon1);
		Image image2 = (Image)findViewById(R.id.imageIcon2);
		Image image3 = (Image)findViewById(R.id.imageIcon3);
		
		// GONE also removes the space the images take in the layout, instead of passing them to
		// setImage.
		image1.setVisibility(View.GONE);
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		
		//
		// Add links
		//
		
		Link link1 = (Link)findViewById(R.id.link1);
		Link link2 = (Link)findViewById(R.id.link2);
		Link link3 = (Link)findViewById(R.id.link3);
		Link link4 = (Link)findViewById(R.id.link4);
		Link link5 = (Link)findViewById(R.id.link5);

		// Only the first link slot uses the item's LinkText and Link; slots two to five get empty
		// strings.
		link1.setLink(news.LinkText,news.Link, m_screenIndex, news.Name);
		link2.setLink("","", m_screenIndex, news.Name);
		link3.setLink("","", m_screenIndex, news.Name);
		link4.setLink("","", m_screenIndex, news.Name);
		link5.setLink("","", m_screenIndex, news.Name);
	}
	
	/**
	 * Fills the chamber layout from numbered fields: Value2 titles the screen, and Value11 to
	 * Value17 fill the contact name and six address lines.
	 */
	private void createChamberValue(Db.ChamberValue value) {
		
		setText(value.Value2,(TextView)findViewById(R.id.textViewTitle));
		setText(value.Value11,(TextView)findViewById(R.id.textViewContactName));
		setText(value.Value12,(TextView)findViewById(R.id.textViewAddress1));
		setText(value.Value13,(TextView)findViewById(R.id.textViewAddress2));
		setText(value.Value14,(TextView)findViewById(R.id.textViewAddress3));
		setText(value.Value15,(TextView)findViewById(R.id.textViewAddress4));
		setText(value.Value16,(TextView)findViewById(R.id.textViewAddress5));
		// Value17 is reused below for directions; in the links, Value18 "0123" becomes "tel:0123",
		// Value21 and Value22 get a "mailto:" prefix, Value23 is both label and target, and
		// Directions uses "map:" plus Value17 with Value2 as its name, each target left empty when
		// its source text is empty.
		setText(value.Value17,(TextView)findViewById(R.id.textViewAddress6));

		((Link)findViewById(R.id.link1)).setLink(value.Value18,!"".equals(value.Value18) ? "tel:" + value.Value18 : "", m_screenIndex, "");
		((Link)findViewById(R.id.link2)).setLink(value.Value19,!"".equals(value.Value19) ? "tel:" + value.Value19 : "", m_screenIndex, "");
		((Link)findViewById(R.id.link3)).setLink(value.Value21,value.Value21.length() != 0 ? "mailto:" + value.Value21 : "", m_screenIndex, "");
		((Link)findViewById(R.id.link4)).setLink(value.Value22,value.Value22.length() != 0 ? "mailto:" + value.Value22 : "", m_screenIndex, "");
		((Link)findViewById(R.id.link5)).setLink(value.Value23,value.Value23, m_screenIndex, "");
		((Link)findViewById(R.id.link6)).setLink("Directions",value.Value17.length() != 0 ? "map:" + value.Value17 : "", m_screenIndex, value.Value2);
	}
}
