package com.welrivel.magazinecover.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost add its tab views; Robolectric's own shadow fakes addTab. */
@Implements(TabHost.class)
public class PassThroughTabHostShadow extends ShadowViewGroup {
}
