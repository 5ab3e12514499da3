// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfSlide extends Effect {
    public EffectOfSlide(Context context) { super(context); }
}
