/*
 * Builds a key layout from XML and, as each key is created, keeps the keys whose first code marks
 * them as shift, action or mode change, so callers can restyle those keys later. The type string
 * given at construction answers whether the layout is alphabetic or a symbol page.
 */
package core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * A key layout that knows its type ("main", "web", "num", "sym1", "sym2", "sym3") and remembers
 * its shift, action and symbol keys while the layout is read.
 */
public final class CustomKeyboard extends Keyboard {
    public final String keyboardType;
    // No initializers: these are set from the super constructor, before initializers would run.
    public Key shiftKey;
    public Key actionKey;
    public Key symKey;

    public CustomKeyboard(Context context, int xmlLayoutResId, int modeId, String keyboardType) {
        super(context, xmlLayoutResId, modeId);
        this.keyboardType = keyboardType;
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Only the first code decides, and if two keys share it, the one read last is kept.
        switch (key.codes[0]) {
            case -1001:
                shiftKey = key;
                break;
            case -1003:
                actionKey = key;
                break;
            case KEYCODE_MODE_CHANGE:
                symKey = key;
                break;
        }
        return key;
    }

    public boolean isAlphabetic() {
        return keyboardType.equals("main") || keyboardType.equals("web");
    }

    public boolean isSymbols() {
        // Any type that starts with "sym", such as "sym1" to "sym3", counts as a symbol page.
        return keyboardType.startsWith("sym");
    }
}
