/*
 * Wraps a context in a ContextThemeWrapper for the materialThemeOverlay attribute taken from a
 * view's attributes and styles. It then re-applies the view's own theme attribute on top, so that
 * theme's values override the overlay. When no overlay is set, or the context already carries the
 * same overlay, the original context is returned.
 */
package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import eu.dradaro.orangekeyboard.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayUtils {
    /**
     * Index 0 is android:theme and index 1 is the app theme attribute; the reads below depend on
     * this order.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {
            R.attr.materialThemeOverlay
    };

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs,
                                               int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlayId = a.getResourceId(0, 0);
        a.recycle();

        // Skip contexts that already carry this overlay
        boolean alreadyOverlaid = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;

        // A zero id means no overlay was set, so no wrapper is created.
        if (themeOverlayId != 0 && !alreadyOverlaid) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayId);

            a = context.obtainStyledAttributes(attrs, themeAttrs);
            int themedContextThemeId = a.getResourceId(0, 0);
            int baseThemeId = a.getResourceId(1, 0);
            a.recycle();

            // android:theme takes priority, and the app theme attribute is used only when the
            // first is unset.
            int themeId = themedContextThemeId != 0 ? themedContextThemeId : baseThemeId;
            if (themeId != 0) {
                // force=true lets the view's theme replace values the overlay already set.
                contextThemeWrapper.getTheme().applyStyle(themeId, true);
            }

            return contextThemeWrapper;
        }

        return context;
    }
}
