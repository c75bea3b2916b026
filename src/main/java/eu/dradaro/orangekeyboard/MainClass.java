/*
 * Implements the input method service: it builds the keyboard layouts, picks one for each editor
 * field, and turns key codes into committed text, key events or layout switches. onStartInput
 * selects inputKeyboard from the field's input type and reloads preferences. onStartInputView then
 * applies that layout through switchKeyboard. switchKeyboard swaps in the landscape variant when
 * needed, recomputes shift, and relabels the action and symbol keys. The shift state spans
 * shiftLocked and the view's shifted flag, and updateShiftState and updateShiftIcon keep the two
 * in step after each edit.
 */
package eu.dradaro.orangekeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import androidx.core.content.res.ResourcesCompat;

import core.CustomKeyboard;

import java.util.Calendar;

public final class MainClass extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    /**
     * Vibration length in milliseconds for Vibrator.vibrate. onStartInput replaces this from
     * preferences and caps it at 1000.
     */
    public int vibratorIntensity = 15;
    public boolean vibrateOnKey = false;
    public boolean soundOnKey = false;
    public boolean previewOnKey = true;
    public boolean leftSwipeDelete = false;
    public boolean landscapeKeyboard = false;

    /**
     * When false, the action key on a send field hides the keyboard and reads "Done" instead of
     * sending.
     */
    public boolean sendKey = false;

    public MyKeyboardView keyboardView;
    public CustomKeyboard mainKeyboard;

    /**
     * The landscape instances are built only when onInitializeInterface runs in landscape
     * orientation. switchKeyboard maps the portrait instances to them.
     */
    public CustomKeyboard landscapeMainKeyboard, landscapeMainKeyboard2;

    public CustomKeyboard numKeyboard, landscapeNumKeyboard, webKeyboard, landscapeWebKeyboard, landscapeWebKeyboard2;

    public CustomKeyboard sym1Keyboard, sym2Keyboard, sym3Keyboard, landscapeSym1Keyboard, landscapeSym2Keyboard, landscapeSym3Keyboard;

    public Vibrator vibrator;
    public AudioManager audioManager;


    public Drawable shiftIcon, shiftHalfIcon, shiftFullIcon, searchIcon;
    /**
     * inputKeyboard is the layout chosen for the current field in onStartInput. currentKeyboard is
     * the layout last applied by switchKeyboard, possibly a landscape variant, and onPress reads
     * it.
     */
    public CustomKeyboard inputKeyboard, currentKeyboard;

    /**
     * Example: on the first call mainKeyboard is null, so this stays 0 and every layout is built.
     * On a later call returning 1080, 1080 != 0, so it is stored and everything is rebuilt.
     * Another call returning 1080 returns early.
     */
    public int lastMaxWidth;

    @Override
    public void onCreate() {
        super.onCreate();

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        shiftIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.sym_shift, null);
        shiftHalfIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.sym_shift_half_blue, null);
        shiftFullIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.sym_shift_full_blue, null);
        searchIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.sym_search_white, null);


        getResources().getString(R.string.app_name);
        SharedPreferences sharedPref = getSharedPreferences("keyboard-prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        // The install time is written only once, the first time the key is absent, and apply saves
        // it asynchronously.
        if (!sharedPref.contains("DateInstall")) {
            Calendar c = Calendar.getInstance();
            long dateInstall = c.getTimeInMillis();
            editor.putLong("DateInstall", dateInstall);
            editor.apply();
        }
    }

    @Override
    public void onInitializeInterface() {
        if (mainKeyboard != null) {
            // Configuration changes can happen after the keyboard gets recreated,
            // so we need to be able to re-build the keyboards if the available
            // space has changed.
            int displayWidth = getMaxWidth();
            if (displayWidth == lastMaxWidth) {
                return;
            }
            lastMaxWidth = displayWidth;
        }
        // Initialize all keyboards
        mainKeyboard = new CustomKeyboard(this, R.xml.qwerty, R.integer.orientation_normal, "main");

        numKeyboard = new CustomKeyboard(this, R.xml.numbers, R.integer.orientation_normal, "num");

        sym1Keyboard = new CustomKeyboard(this, R.xml.symbols, R.integer.orientation_normal, "sym1");

        sym2Keyboard = new CustomKeyboard(this, R.xml.symbols_2, R.integer.orientation_normal, "sym2");

        sym3Keyboard = new CustomKeyboard(this, R.xml.symbols_3, R.integer.orientation_normal, "sym3");

        webKeyboard = new CustomKeyboard(this, R.xml.web_qwerty, R.integer.orientation_normal, "web");


        // The landscape set is created only when the current orientation is landscape; otherwise
        // those fields keep their previous values.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            landscapeMainKeyboard = new CustomKeyboard(this, R.xml.qwerty, R.integer.orientation_landscape, "main");

            landscapeMainKeyboard2 = new CustomKeyboard(this, R.xml.qwerty_2, R.integer.orientation_landscape, "main");


            landscapeNumKeyboard = new CustomKeyboard(this, R.xml.numbers, R.integer.orientation_landscape, "num");

            landscapeSym1Keyboard = new CustomKeyboard(this, R.xml.symbols, R.integer.orientation_landscape, "sym1");

            landscapeSym2Keyboard = new CustomKeyboard(this, R.xml.symbols_2, R.integer.orientation_landscape, "sym2");

            landscapeSym3Keyboard = new CustomKeyboard(this, R.xml.symbols_3, R.integer.orientation_landscape, "sym3");
            landscapeWebKeyboard = new CustomKeyboard(this, R.xml.web_qwerty, R.integer.orientation_landscape, "web");

            landscapeWebKeyboard2 = new CustomKeyboard(this, R.xml.web_qwerty_2, R.integer.orientation_landscape, "web");

        }
    }

    @Override
    public View onCreateInputView() {
        keyboardView = (MyKeyboardView) this.getLayoutInflater().inflate(
                R.layout.keyboard_view_tema, null);


        keyboardView.setOnKeyboardActionListener(this);
        // Preview starts disabled. onPress enables it per key according to the preference, and
        // onRelease turns it off again.
        keyboardView.setPreviewEnabled(false);
        return keyboardView;

    }


    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Deletion goes through a DEL key event pair rather than text removal. Shift is
                // recomputed afterwards so auto-capitalisation follows the new cursor position.
                InputConnection inputCon = getCurrentInputConnection();
                if (inputCon != null) {
                    final KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    inputCon.sendKeyEvent(downEvent);

                    final KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    inputCon.sendKeyEvent(upEvent);
                    updateShiftState(getCurrentInputEditorInfo());

                }
                break;
            case -1002:
                // Cycle through the symbols pages
                if (keyboardView != null) {
                    CustomKeyboard keyboard = (CustomKeyboard) keyboardView.getKeyboard();

                    CustomKeyboard switchCurrentKeyboard;
                    // Cycles sym1 to sym2, sym2 to sym3 and sym3 back to sym1, matching the
                    // landscape instances too. The target is always the portrait instance, which
                    // switchKeyboard remaps in landscape.
                    if (keyboard == sym1Keyboard || keyboard == landscapeSym1Keyboard) {
                        switchCurrentKeyboard = sym2Keyboard;
                    } else if (keyboard == sym2Keyboard || keyboard == landscapeSym2Keyboard) {
                        switchCurrentKeyboard = sym3Keyboard;
                    } else if (keyboard == sym3Keyboard || keyboard == landscapeSym3Keyboard) {
                        switchCurrentKeyboard = sym1Keyboard;
                    } else {
                        switchKeyboard(mainKeyboard);
                        Log.w("OrangeKeyboard", "handleChangeSym() -> Setting mainKeyboard because of an unknown error; Seems that the actual keyboard is not a symbols keyboard");
                        // This break leaves the case early, so the switchKeyboard call after this
                        // branch does not run with an unassigned target.
                        break;
                    }

                    switchKeyboard(switchCurrentKeyboard);
                }
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                if (keyboardView != null) {
                    CustomKeyboard keyboard = (CustomKeyboard) keyboardView.getKeyboard();

                    // From any symbols page this returns to the field's own layout; from any other
                    // layout it opens the first symbols page.
                    CustomKeyboard targetKeyboard = inputKeyboard;
                    if (!keyboard.isSymbols()) {
                        targetKeyboard = sym1Keyboard;
                    }

                    switchKeyboard(targetKeyboard);

                }
                break;
            case -107:
            case -106:
            case -105:
            case -104:
            case -103:
            case -102:
            case -101:
            case -100:
                // Quick domain keys
                int code;
                switch (primaryCode) {
                    case -100:
                        code = R.string.http;
                        // newCursorPosition 1 places the cursor just after the inserted text.
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                    case -101:
                        code = R.string.www;
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                    case -102:
                        code = R.string.gmail;
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                    case -103:
                        code = R.string.com;
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                    case -104:
                        code = R.string.net;
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                    case -105:
                        code = R.string.org;
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                    case -106:
                        code = R.string.eu;
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                    case -107:
                        code = R.string.couk;
                        getCurrentInputConnection().commitText(getText(code), 1);
                        break;
                }

                updateShiftState(getCurrentInputEditorInfo());
                break;
            case -1003:
                // Action key
                int action = getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;
                switch (action) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        getCurrentInputConnection().performEditorAction(action);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        if (sendKey) {
                            getCurrentInputConnection().performEditorAction(action);
                        } else {
                            // With sendKey off, a send field is treated like an unknown action,
                            // and the keyboard is hidden instead of sending.
                            requestHideSelf(0);
                            keyboardView.closing();
                        }
                        break;
                    default:
                        requestHideSelf(0);
                        keyboardView.closing();
                        break;
                }
                break;
            case -1001:
                // Shift key
                if (keyboardView != null) {
                    CustomKeyboard keyboard = (CustomKeyboard) keyboardView.getKeyboard();

                    // Shift runs in three states on alphabetic layouts. Unshifted becomes shifted
                    // for one character, a second press locks it, and a third press clears both. A
                    // non-locked shift is cleared by the updateShiftState call after the next
                    // character, unless the field requests caps at that position.
                    if (keyboard.isAlphabetic()) {
                        if (!keyboardView.isShifted()) {
                            // Shift down: make it uppercase
                            keyboardView.setShifted(true);

                        } else if (!shiftLocked) {
                            // Locked
                            shiftLocked = true;
                            keyboardView.setShifted(true);

                        } else {
                            // Shift up
                            shiftLocked = false;
                            keyboardView.setShifted(false);

                        }
                    }

                    boolean isShifted = keyboardView.isShifted();
                    // When a key popup is open, its keyboard takes the same shift state, so its
                    // characters show in the matching case.
                    if (keyboardView.popupWindow.isShowing()) {
                        keyboardView.popupKeyboard.setShifted(isShifted);
                        keyboardView.invalidateAllKeys();
                    }

                    updateShiftIcon();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Arrow keys move the cursor through key events; caps mode is then re-read for the
                // new position.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                updateShiftState(getCurrentInputEditorInfo());
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                updateShiftState(getCurrentInputEditorInfo());
                break;
            case -200:
                // Settings key
                requestHideSelf(0);
                keyboardView.closing();
                Intent intent = new Intent();
                intent.setClass(MainClass.this, Setari.class);
                // NEW_TASK is required to start an activity from a service context. CLEAR_TASK
                // replaces any existing task stack of the settings activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            default:
                // Any other code is committed as a single char. It is uppercased only when the
                // keyboard is visible and shifted.
                int charCode = primaryCode;
                if (isInputViewShown()) {
                    if (keyboardView.isShifted()) {
                        charCode = Character.toUpperCase(charCode);
                    }
                }
                getCurrentInputConnection().commitText(String.valueOf((char) charCode), 1);
                updateShiftState(getCurrentInputEditorInfo());

        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Any open popup is dismissed on a new key press, except for shift, which instead updates
        // the popup's case in onKey.
        if (keyboardView.getPopupStatus()) {
            if (primaryCode != -1001) {
                if (keyboardView != null) {
                    keyboardView.dismissPopup();
                }
            }
        }

        // Code 0 gets no sound, vibration or preview.
        if (primaryCode == 0) {
            return;
        }


        if (soundOnKey) {
            int sound;
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    sound = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case Keyboard.KEYCODE_DONE:
                // 10 is the newline character and 32 the space, so Enter and space get their own
                // system sound effects.
                case 10:
                    sound = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case 32:
                    sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                default:
                    sound = AudioManager.FX_KEYPRESS_STANDARD;
                    break;
            }
            audioManager.playSoundEffect(sound, 1f);
        }

        if (vibrateOnKey) {
            vibrator.vibrate(vibratorIntensity);
        }

        switch (primaryCode) {
            case -200:
            case Keyboard.KEYCODE_DELETE:
            case Keyboard.KEYCODE_MODE_CHANGE:
            case 10:
            case 32:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case -1003:
            case -1002:
            case -1001:
            case -107:
            case -106:
            case -105:
            case -104:
            case -103:
            case -102:
            case -101:
            case -100:
                // Special keys leave the preview unchanged
                break;
            default:
                // Get the keyboard
                CustomKeyboard keyboard = currentKeyboard;
                if (keyboard != null) {
                    // Number mode for numbers on non numeric keyboard
                    if (!keyboard.keyboardType.equals("num")) {
                        // Preview follows the preference only for non-digit keys on non-numeric
                        // layouts. Every other key keeps the disabled state that onRelease left.
                        if (!(primaryCode >= 48 && primaryCode <= 57)) {
                            keyboardView.setPreviewEnabled(previewOnKey);
                        }
                    }
                }
                break;
        }

    }


    public void switchKeyboard(CustomKeyboard switchCurrentKeyboard) {


        if (keyboardView != null) {
            keyboardView.dismissPopup();
        }
        // In landscape the portrait layout is replaced by its landscape twin. The
        // landscapeKeyboard preference picks the alternate main or web layout instead; any layout
        // not listed here is used as passed.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (switchCurrentKeyboard == mainKeyboard) {
                switchCurrentKeyboard = landscapeMainKeyboard;
                if (landscapeKeyboard) { // if landscapeKeyboard preference is true set landscapeKeyboard2 as main keyboard
                    switchCurrentKeyboard = landscapeMainKeyboard2;
                }
            } else if (switchCurrentKeyboard == webKeyboard) {
                switchCurrentKeyboard = landscapeWebKeyboard;
                if (landscapeKeyboard) { // if landscapeKeyboard preference is true set landscapeWebKeyboard2 as web keyboard
                    switchCurrentKeyboard = landscapeWebKeyboard2;
                }
            } else if (switchCurrentKeyboard == sym1Keyboard) {
                switchCurrentKeyboard = landscapeSym1Keyboard;
            } else if (switchCurrentKeyboard == sym2Keyboard) {
                switchCurrentKeyboard = landscapeSym2Keyboard;
            } else if (switchCurrentKeyboard == sym3Keyboard) {
                switchCurrentKeyboard = landscapeSym3Keyboard;
            } else if (switchCurrentKeyboard == numKeyboard) {
                switchCurrentKeyboard = landscapeNumKeyboard;
            }
        }
        // The new layout must be set first, because updateShiftState and the relabelling below
        // read it back through keyboardView.getKeyboard.
        keyboardView.setKeyboard(switchCurrentKeyboard);


        updateShiftState(getCurrentInputEditorInfo());

        // Recreate the action button, because the next state can be different
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        CustomKeyboard keyboard = (CustomKeyboard) keyboardView.getKeyboard();

        //  ACTION BTN
        Keyboard.Key actionKey = keyboard.actionKey;
        if (actionKey == null) {
            Log.e("OrangeKeyboard", "Error, actionKey is missing; createActionBTN() aborted !");
        } else {
            // Example: a search field gets the search icon and no label, a send field gets "Send"
            // only when sendKey is on, and unknown actions fall through to "Done".
            switch (editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) {
                case EditorInfo.IME_ACTION_GO:
                    actionKey.icon = null;
                    actionKey.label = "GO!";
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    actionKey.label = null;
                    actionKey.icon = searchIcon;
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    if (sendKey) {
                        actionKey.label = "Send";
                        actionKey.icon = null;
                    } else {
                        actionKey.label = "Done";
                        actionKey.icon = null;
                    }
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    actionKey.label = "Next";
                    actionKey.icon = null;
                    break;
                case EditorInfo.IME_ACTION_DONE:
                default:
                    actionKey.label = "Done";
                    actionKey.icon = null;
                    break;
            }

            // SYM BTN
            Keyboard.Key symKey = keyboard.symKey;
            // The symbol key is relabelled only when the action key exists, since this check sits
            // inside that branch.
            if (symKey == null) {
                Log.e("OrangeKeyboard", "Error, symKey is missing; createActionBTN() aborted !");
            } else {
                // "123" appears on symbol pages opened from a numeric field, "SYM" on numeric and
                // alphabetic layouts, and "ABC" on all others.
                if (keyboard.isSymbols() && inputKeyboard.keyboardType.equals("num")) {
                    symKey.label = "123";

                } else if (keyboard.keyboardType.equals("num") || keyboard.isAlphabetic()) {
                    symKey.label = "SYM";

                } else {
                    symKey.label = "ABC";

                }
            }
        }

        // The remapped instance is stored, not the argument as passed, so onPress sees the layout
        // on screen.
        currentKeyboard = switchCurrentKeyboard;
    }


    /**
     * Recomputes shift for alphabetic layouts only, and always refreshes the shift icon
     * afterwards.
     */
    public void updateShiftState(EditorInfo attribute) {
        CustomKeyboard keyboard = (CustomKeyboard) keyboardView.getKeyboard();

        // Update shift state
        if (attribute != null && keyboard.isAlphabetic()) {
            int caps = 0;

            int inType = attribute.inputType;
            if (inType != EditorInfo.TYPE_NULL) {
                try {
                    // getCursorCapsMode returns non-zero when the field's caps flags apply at the
                    // cursor, for example at a sentence start in a sentence-capitalising field.
                    caps = getCurrentInputConnection().getCursorCapsMode(attribute.inputType);
                } catch (NullPointerException e) {
                    // With no input connection the call throws, and caps stays 0, so only
                    // shiftLocked decides the shift state.
                    e.printStackTrace();
                }
            }

            // Lock always wins; otherwise the editor's caps request decides.
            keyboardView.setShifted(shiftLocked || caps != 0);
        }
        updateShiftIcon();

    }

    /**
     * True only while shift is locked; the third shift press clears it, and onStartInput resets it
     * for each new field.
     */
    public boolean shiftLocked;

    public void updateShiftIcon() {

        CustomKeyboard keyboard = (CustomKeyboard) keyboardView.getKeyboard();
        if (keyboard.isAlphabetic()) {
            // Update shift icon
            if (keyboard.shiftKey == null) {
                // Shift wasn't found
                Log.e("OrangeKeyboard", "Error, shiftKey is missing; updateShiftIcon() aborted !");
            } else {



                // The full icon shows lock, the half icon shows one-shot shift, and the plain icon
                // shows no shift.
                if (shiftLocked && keyboardView.isShifted()) {
                    keyboard.shiftKey.icon = shiftFullIcon;
                } else if (!shiftLocked && keyboardView.isShifted()) {
                    keyboard.shiftKey.icon = shiftHalfIcon;
                } else {
                    keyboard.shiftKey.icon = shiftIcon;
                }
            }
        }

    }


    @Override
    public void onRelease(int primaryCode) {
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void onWindowHidden() {
        if (keyboardView != null) {
            keyboardView.dismissPopup();
        }
        super.onWindowHidden();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Only the class bits choose the layout. Phone, number and date fields get the numeric
        // layout, and unknown classes get the main one.
        int inType = attribute.inputType & InputType.TYPE_MASK_CLASS;
        switch (inType) {
            case InputType.TYPE_NULL:
                inputKeyboard = mainKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
                inputKeyboard = numKeyboard;
                break;
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_NUMBER:
                inputKeyboard = numKeyboard;
                break;

            case InputType.TYPE_CLASS_TEXT:
                // For text fields the variation decides: address, URI, visible-password and
                // web-edit fields get the web layout.
                inType = attribute.inputType & InputType.TYPE_MASK_VARIATION;

                switch (inType) {
                    case InputType.TYPE_TEXT_VARIATION_URI:
                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                    case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                    case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                        inputKeyboard = webKeyboard;

                        break;
                    default:
                        inputKeyboard = mainKeyboard;
                }
                break;

            default:
                inputKeyboard = mainKeyboard;
        }

        shiftLocked = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            // These defaults apply when a preference was never written, and they replace the field
            // initialisers from the first field onward.
            vibrateOnKey = prefs.getBoolean("vibrator", true);
            soundOnKey = prefs.getBoolean("sound", true);
            previewOnKey = prefs.getBoolean("preview", false);
            landscapeKeyboard = prefs.getBoolean("landscapeKeyboard", false);
            sendKey = prefs.getBoolean("sendKey", false);
            leftSwipeDelete = prefs.getBoolean("leftSwipe", false);


            String intensityString = prefs.getString("vibrator-intensity", "15");

            // Example: "2500" becomes 1000, "abc" falls back to 15, and an empty string keeps the
            // previous value.
            if (intensityString != null && !intensityString.isEmpty()) {
                try {
                    vibratorIntensity = Integer.parseInt(intensityString);
                    if (vibratorIntensity > 1000) {
                        vibratorIntensity = 1000;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    vibratorIntensity = 15;
                }
            }


        }


    }

    @Override
    public void onStartInputView(EditorInfo ei, boolean restarting) {
        super.onStartInputView(ei, restarting);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The default colour is used unless the user turned it off, in which case the stored
        // colour or the default applies.
        boolean useDefaultBackground = prefs.getBoolean("use-default-background", true);
        if (useDefaultBackground) {
            keyboardView.setBackgroundColor(getResources().getColor(R.color.back_color));


        } else {
            int backColor = prefs.getInt("background-color", getResources().getColor(R.color.back_color));
            keyboardView.setBackgroundColor(backColor);

        }

        // The framework calls onStartInput before this method, so inputKeyboard is already chosen
        // here for the new field.
        switchKeyboard(inputKeyboard);
    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeLeft() {
        if (leftSwipeDelete) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // The extracted text length only bounds the before and after reads. Example: for
                // "hello world" with the cursor after "hello", 5 characters before and 6 after are
                // deleted, which clears the field.
                ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
                if (et == null || et.text == null) {
                    return;
                }
                CharSequence charSequence = et.text;
                if (charSequence.length() > 0) {
                    ic.deleteSurroundingText(ic.getTextBeforeCursor(charSequence.length(), 0).length(), ic.getTextAfterCursor(charSequence.length(), 0).length());
                    updateShiftState(getCurrentInputEditorInfo());
                }
            }
        }
    }

    @Override
    public void swipeDown() {
        // A downward swipe hides the keyboard, the same as the non-send action key does.
        requestHideSelf(0);
        keyboardView.closing();
    }

    @Override
    public void swipeUp() {
    }


}
