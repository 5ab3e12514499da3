// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfRealBothWay extends Effect {
    public EffectOfRealBothWay(Context context) { super(context); }
}
