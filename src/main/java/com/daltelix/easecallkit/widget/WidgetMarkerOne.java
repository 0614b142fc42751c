package com.daltelix.easecallkit.widget;

/** Empty marker class. */
public final class WidgetMarkerOne {
}
