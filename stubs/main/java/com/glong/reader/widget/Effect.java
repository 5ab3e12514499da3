// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.widget;

import android.content.Context;

/** Page-turn effect; the stand-in keeps the choice but does not animate. */
public abstract class Effect {
    protected final Context context;

    protected Effect(Context context) { this.context = context; }
}
