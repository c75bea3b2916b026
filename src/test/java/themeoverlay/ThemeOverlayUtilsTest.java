/*
 * Checks under Robolectric that wrapWithThemeOverlay wraps a context in the materialThemeOverlay
 * style with the view's android:theme layered over it, returns an already wrapped context as is,
 * and returns the given context when the attributes name no overlay.
 */
package themeoverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import eu.dradaro.orangekeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayUtilsTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void wrapsInTheOverlayWithTheViewThemeOnTopAndOtherwiseKeepsTheContext() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light")
                .build();
        Context wrapped = ThemeOverlayUtils.wrapWithThemeOverlay(app, attrs, 0, 0);
        // The wrapper records the Dark overlay, yet isLightTheme reads true, so the Light
        // android:theme was applied last and wins.
        assertEquals(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        TypedArray a = wrapped.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.isLightTheme});
        assertEquals(true, a.getBoolean(0, false));
        a.recycle();

        // Passing the wrapper back in returns the same object, so wrapping twice does not nest
        // overlays.
        assertSame(wrapped, ThemeOverlayUtils.wrapWithThemeOverlay(wrapped, attrs, 0, 0));
        assertSame(app, ThemeOverlayUtils.wrapWithThemeOverlay(app, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
