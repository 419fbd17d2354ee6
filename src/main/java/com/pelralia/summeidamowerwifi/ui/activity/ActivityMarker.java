/*
 * Declares an empty abstract class with no members.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

public abstract class ActivityMarker {
}
