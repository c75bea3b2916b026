/*
 * Replaces the default long-press handling for keys that carry popup characters. It builds a small
 * keyboard from those characters, matches its shift state to this view, and shows it at the key's
 * position in one popup window that is reused. The popup's keys pass releases, key codes and text
 * on to this view's own listener, and choosing a key closes the popup, so one listener serves both
 * keyboards.
 */
package eu.dradaro.orangekeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The keyboard view. A long press on a key with popup characters opens them as a small keyboard
 * in popupWindow; its keys reach the same listener as the main keys.
 */
public final class MyKeyboardView extends KeyboardView {
    public final PopupWindow popupWindow;
    public Keyboard popupKeyboard;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new PopupWindow(context);
    }

    @Override
    public boolean onLongPress(Keyboard.Key key) {
        if (key.popupCharacters == null) {
            return super.onLongPress(key);
        }
        // A column count of -1 lets each row fit as many keys as the width allows, with no
        // horizontal padding.
        popupKeyboard = new Keyboard(getContext(), key.popupResId, key.popupCharacters, -1, 0);
        // The shift state is copied when the popup opens, so the popup shows capitals whenever
        // this view is shifted.
        popupKeyboard.setShifted(isShifted());
        final KeyboardView popupView = new KeyboardView(getContext(), null);
        popupView.setPreviewEnabled(false);
        popupView.setKeyboard(popupKeyboard);
        // The listener is read once here, so a listener set on this view later is not seen by a
        // popup that is already open.
        final OnKeyboardActionListener listener = getOnKeyboardActionListener();
        popupView.setOnKeyboardActionListener(new OnKeyboardActionListener() {
            // Not handed on: the service closes any open popup on a press.
            public void onPress(int primaryCode) {
            }

            public void onRelease(int primaryCode) {
                listener.onRelease(primaryCode);
            }

            public void onKey(int primaryCode, int[] keyCodes) {
                listener.onKey(primaryCode, keyCodes);
                // Dismissing after the key is passed on means one chosen character both commits
                // and closes the popup.
                dismissPopup();
            }

            public void onText(CharSequence text) {
                listener.onText(text);
            }

            public void swipeLeft() {
            }

            public void swipeRight() {
            }

            public void swipeDown() {
            }

            public void swipeUp() {
            }
        });
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, key.x, key.y);
        // Returning true tells KeyboardView the long press was handled.
        return true;
    }

    public boolean getPopupStatus() {
        return popupWindow.isShowing();
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }
}
