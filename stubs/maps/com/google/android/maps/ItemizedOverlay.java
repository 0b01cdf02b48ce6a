/*
 * Stand-in for the Google Maps v1 add-on's ItemizedOverlay: keeps the items that populate reads
 * from createItem. The host calls onTap(index) when a pin is tapped; nothing is drawn.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private ArrayList<Item> m_items = new ArrayList<Item>();

	/**
	 * The marker is ignored and nothing is drawn, unlike the add-on, which draws items with it.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected static Drawable boundCenter(Drawable marker) {
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight() / 2, marker.getIntrinsicWidth() / 2, marker.getIntrinsicHeight() / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		ArrayList<Item> items = new ArrayList<Item>();
		for (int i = 0; i < size(); i++)
			items.add(createItem(i));
		m_items = items;
	}

	public final Item getItem(int position) {
		return m_items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
