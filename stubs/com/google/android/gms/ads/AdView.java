// Stand-in for the mobile-ads SDK (no ad service here): the banner view. It shows nothing and keeps the request it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.b.b.a.a.e;

public class AdView extends View {
    public e request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request. */
    public void a(e request) {
        this.request = request;
    }
}
