/*
 * Stand-in for the Google Maps v1 add-on's Overlay: a layer that a MapView holds. Nothing is drawn.
 */
package com.google.android.maps;

public abstract class Overlay {
}
