package com.welrivel.magazinecover.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Keeps the real TabSpec.setIndicator; Robolectric's own shadow drops it. */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpecShadow {
}
