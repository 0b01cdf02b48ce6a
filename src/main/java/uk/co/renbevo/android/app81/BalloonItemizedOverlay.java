/*
 * Shows one reusable popup over the map for whichever overlay item was tapped last. onTap stores
 * the tapped index and item in fields, creates the popup only on the first tap, fills its title
 * and snippet from the item, shows it and pans the map to the item. The popup's click listeners
 * read those fields when clicked, so a tap on the popup always reports the most recently tapped
 * item. The close button only hides the view, so the next tap can show it again.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * An ItemizedOverlay that shows a balloon with the tapped item's title and snippet over the map.
 * A tap on the balloon calls onBalloonTap; the close button hides it.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	/**
	 * Supplies the context for inflating the popup, the parent it is attached to, and the
	 * controller used for panning.
	 */
	private MapView m_mapView;
	/**
	 * Null until the first tap; after that the same view is refilled on every tap instead of being
	 * inflated again.
	 */
	private View m_balloonView;
	/**
	 * Written by onTap before the popup is shown and read by its click listener, so both fields
	 * always describe the latest tapped item.
	 */
	private int m_currentIndex;
	private Item m_currentItem;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		m_mapView = mapView;
	}

	/**
	 * The default ignores the tap and reports it as unhandled; subclasses override it to act on
	 * the item.
	 */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	/**
	 * Returns true so the map treats the tap as consumed.
	 */
	@Override
	protected boolean onTap(int index) {
		m_currentIndex = index;
		m_currentItem = getItem(index);

		// Inflation, listeners and addView run once only, because adding a view that already has a
		// parent would throw.
		if (m_balloonView == null) {
			LayoutInflater inflater = (LayoutInflater)m_mapView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_balloonView = inflater.inflate(R.layout.balloon_overlay, null);
			m_balloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the fields at click time rather than at creation, so later taps change
					// what this reports.
					onBalloonTap(m_currentIndex, m_currentItem);
				}
			});
			m_balloonView.findViewById(R.id.close_img_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only hides the view; it stays attached to the map, and the next onTap makes
					// it visible again.
					m_balloonView.setVisibility(View.GONE);
				}
			});
			m_mapView.addView(m_balloonView);
		}

		((TextView)m_balloonView.findViewById(R.id.balloon_item_title)).setText(m_currentItem.getTitle());
		((TextView)m_balloonView.findViewById(R.id.balloon_item_snippet)).setText(m_currentItem.getSnippet());
		// Needed after the close button has set the view to GONE.
		m_balloonView.setVisibility(View.VISIBLE);
		// Moves the map smoothly until the tapped item's point is centred.
		m_mapView.getController().animateTo(m_currentItem.getPoint());
		return true;
	}
}
