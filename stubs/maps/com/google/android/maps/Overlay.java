package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 add-on's Overlay: a layer that a MapView holds. Nothing is drawn.
 */
public abstract class Overlay {
}
