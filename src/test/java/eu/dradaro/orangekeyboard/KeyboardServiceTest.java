/*
 * Drives the MainClass input method service directly under Robolectric. start builds the service
 * once and swaps its privileged-operations channel for a proxy that records method names and
 * completes any future argument. For each test field, start then connects a fresh EditText and
 * begins input on it. tap mimics the keyboard view's press, key and release callbacks for a key
 * found on the layout being shown. Editor actions and key-down codes that reach the field are
 * recorded in lists, so the checks read what the service sent to the field.
 */
package eu.dradaro.orangekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    MainClass ime;
    EditText editor;
    List<Integer> editorActions = new ArrayList<>();
    List<Integer> keysDown = new ArrayList<>();
    List<String> privilegedCalls = new ArrayList<>();
    /**
     * The service reads its settings from the default shared preferences, and the tests write them
     * with commit before starting a field.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Starts the service on a new text field, shown in a window, the way the system does. */
    void start(int inputType, int imeOptions) {
        // The service is created only once per test, so later calls reuse it and just switch to a
        // new field, which is how changed settings get picked up.
        if (ime == null) {
            ime = Robolectric.buildService(MainClass.class).create().get();
            // Reflection swaps the target of mPrivOps so that calls such as hiding the keyboard
            // are captured instead of reaching the system.
            InputMethodPrivilegedOperations ops = ReflectionHelpers.getField(ime, "mPrivOps");
            ops.set((IInputMethodPrivilegedOperations) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {IInputMethodPrivilegedOperations.class}, (proxy, method, args) -> {
                        privilegedCalls.add(method.getName());
                        for (Object arg : args) {
                            // Completing any future argument keeps callers that wait for a result
                            // from blocking.
                            if (arg instanceof CompletableFuture) ((CompletableFuture<?>) arg).complete(null);
                        }
                        return null;
                    }));
        }
        editor = new EditText(ime);
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        editor.setOnEditorActionListener((view, action, event) -> editorActions.add(action));
        // The && chain always ends in false, so key-down codes are recorded while the field still
        // handles each key itself.
        editor.setOnKeyListener((view, code, event) -> event.getAction() == KeyEvent.ACTION_DOWN && keysDown.add(code) && false);
        // The field is placed in a focused activity window so it can take focus and give an input
        // connection.
        Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get().setContentView(editor);
        editor.requestFocus();
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        info.imeOptions = imeOptions;
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        ime.onCreateInputView();
        ime.onStartInputView(info, false);
        // Makes the service act as though its input window is showing.
        ReflectionHelpers.setField(ime, "mDecorViewVisible", true);
    }

    void startText() {
        start(InputType.TYPE_CLASS_TEXT, 0);
    }

    /** Presses the key with this code on the shown layout, as the keyboard view reports it. */
    void tap(int code) {
        Keyboard.Key key = find(code);
        // Calls follow the order KeyboardView uses, press then key then release, and queued work
        // is run afterwards.
        ime.onPress(code);
        ime.onKey(code, key.codes);
        ime.onRelease(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Keyboard.Key find(int code) {
        for (Keyboard.Key key : ime.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) return key;
        }
        // The message names the type of the layout on show, to tell which layout lacked the key.
        throw new AssertionError("no key " + code + " on " + ime.currentKeyboard.keyboardType);
    }

    String text() {
        return editor.getText().toString();
    }

    boolean hid() {
        // True once the service has asked, through the recorded proxy, to hide its own window.
        return privilegedCalls.contains("hideMySoftInput");
    }

    @Test
    public void typesLettersWithShiftCycleDeleteAndCursorKeys() {
        startText();
        assertEquals("main", ime.currentKeyboard.keyboardType);
        tap('h');
        tap('i');
        assertEquals("hi", text());
        Keyboard.Key shift = find(-1001);
        // Shift cycles through three states, shown by the key's icon. One tap capitalises only the
        // next letter, two more taps lock capitals, and a further tap returns to lower case.
        tap(-1001);
        assertSame(ime.shiftHalfIcon, shift.icon);
        tap('a');
        tap('b');
        assertEquals("hiAb", text());
        assertSame(ime.shiftIcon, shift.icon);
        tap(-1001);
        tap(-1001);
        assertSame(ime.shiftFullIcon, shift.icon);
        tap('c');
        tap('d');
        tap(-1001);
        tap('e');
        assertSame(ime.shiftIcon, shift.icon);
        assertEquals("hiAbCDe", text());
        // -5 deletes by sending a DEL key event rather than editing the text itself, as keysDown
        // shows.
        tap(-5);
        assertEquals("hiAbCD", text());
        tap(KeyEvent.KEYCODE_DPAD_LEFT);
        tap(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT), keysDown);

        // A field that asks for sentence capitals starts shifted, and the shift drops after one
        // letter.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        assertTrue(ime.keyboardView.isShifted());
        tap('o');
        assertEquals("O", text());
        assertFalse(ime.keyboardView.isShifted());
    }

    @Test
    public void fieldClassesPickNumOrWebLayoutAndQuickDomainsCommitTheirTexts() {
        // Number, phone and date fields all get the num layout, while the URI, email,
        // visible-password and web-edit text variations get the web layout.
        for (int type : new int[] {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME}) {
            start(type, 0);
            assertEquals("num", ime.currentKeyboard.keyboardType);
        }
        for (int variation : new int[] {InputType.TYPE_TEXT_VARIATION_URI, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT}) {
            start(InputType.TYPE_CLASS_TEXT | variation, 0);
            assertEquals("web", ime.currentKeyboard.keyboardType);
        }
        // Each of the web layout's quick keys, codes -100 down to -107, commits a piece of text,
        // and the expected string joins them in that order.
        for (int code = -100; code >= -107; code--) {
            tap(code);
        }
        assertEquals("http://www.@gmail.com.com.net.org.eu.co.uk", text());
    }

    @Test
    public void modeChangeAndSymbolPagesCycleWithTheirLabels() {
        startText();
        // The label of the mode-change key names the layout it leads to.
        assertEquals("SYM", find(Keyboard.KEYCODE_MODE_CHANGE).label);
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(ime.sym1Keyboard, ime.currentKeyboard);
        assertEquals("ABC", find(Keyboard.KEYCODE_MODE_CHANGE).label);
        // -1002 steps through the three symbol pages in a ring.
        tap(-1002);
        assertSame(ime.sym2Keyboard, ime.currentKeyboard);
        tap(-1002);
        assertSame(ime.sym3Keyboard, ime.currentKeyboard);
        tap(-1002);
        assertSame(ime.sym1Keyboard, ime.currentKeyboard);
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(ime.mainKeyboard, ime.currentKeyboard);

        // On the num layout, mode change toggles between num and one symbol page, and the key
        // reads "123" while the symbol page is showing.
        start(InputType.TYPE_CLASS_NUMBER, 0);
        assertEquals("SYM", find(Keyboard.KEYCODE_MODE_CHANGE).label);
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals("123", find(Keyboard.KEYCODE_MODE_CHANGE).label);
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(ime.numKeyboard, ime.currentKeyboard);
    }

    @Test
    public void actionKeyFollowsTheFieldsImeAction() {
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        // -1003 is the action key, and its label or icon follows the field's IME action.
        assertEquals("GO!", find(-1003).label);
        tap(-1003);
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_GO), editorActions);

        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        assertSame(ime.searchIcon, find(-1003).icon);

        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEND);
        assertEquals("Done", find(-1003).label);
        // Without the sendKey setting, a send field shows "Done", and a tap hides the keyboard
        // instead of sending an action.
        tap(-1003);
        assertEquals(1, editorActions.size());
        assertTrue(hid());

        prefs.edit().putBoolean("sendKey", true).commit();
        // With sendKey stored, the same field shows "Send" and performs the send action.
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEND);
        assertEquals("Send", find(-1003).label);
        tap(-1003);
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEND), editorActions);
    }

    @Test
    public void settingsApplyFromTheNextField() {
        List<Integer> sounds = new ArrayList<>();
        prefs.edit().putBoolean("sound", false).putBoolean("vibrator", false).commit();
        startText();
        // The service's audio manager is replaced after start so that the sound effects it plays
        // are recorded.
        ime.audioManager = new AudioManager(ime) {
            @Override
            public void playSoundEffect(int effectType, float volume) {
                sounds.add(effectType);
            }
        };
        tap('a');
        assertTrue(sounds.isEmpty());
        // With sound and vibration off, nothing plays and the vibrator stays unused.
        assertEquals(0, shadowOf(ime.vibrator).getMilliseconds());

        // 2500 is stored, yet the vibration lasts 1000 ms, so the value read is capped there.
        prefs.edit().putBoolean("sound", true).putBoolean("vibrator", true).putString("vibrator-intensity", "2500")
                .putBoolean("preview", true).putBoolean("leftSwipe", true).commit();
        startText();
        tap('a');
        tap(' ');
        assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_SPACEBAR), sounds);
        assertEquals(1000, shadowOf(ime.vibrator).getMilliseconds());
        // With preview on, the preview is enabled only between press and release.
        ime.onPress('b');
        assertTrue(ime.keyboardView.isPreviewEnabled());
        ime.onRelease('b');
        assertFalse(ime.keyboardView.isPreviewEnabled());
        // With leftSwipe on and the cursor after the first character, a left swipe leaves the
        // field empty, and a swipe down hides the keyboard.
        editor.setSelection(1);
        ime.swipeLeft();
        assertEquals("", text());
        ime.swipeDown();
        assertTrue(hid());

        // An intensity that is not a number falls back to 15 ms.
        prefs.edit().putString("vibrator-intensity", "abc").commit();
        startText();
        tap('a');
        assertEquals(15, shadowOf(ime.vibrator).getMilliseconds());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeUsesTheAlternateLayoutsWhenSet() {
        startText();
        // In landscape the default is landscapeMainKeyboard, and the landscapeKeyboard setting
        // switches to the second landscape set, for web fields too.
        assertSame(ime.landscapeMainKeyboard, ime.currentKeyboard);
        prefs.edit().putBoolean("landscapeKeyboard", true).commit();
        startText();
        assertSame(ime.landscapeMainKeyboard2, ime.currentKeyboard);
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, 0);
        assertSame(ime.landscapeWebKeyboard2, ime.currentKeyboard);
    }

    @Test
    public void settingsKeyHidesAndOpensSetari() {
        startText();
        // -200 hides the keyboard and starts Setari.
        tap(-200);
        assertTrue(hid());
        assertEquals(Setari.class.getName(), shadowOf(ime).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOpensPopupCharactersThatShiftAndCommit() {
        startText();
        Keyboard.Key e = find('e');
        // The e key carries popup characters, so the long press is handled and the popup opens.
        assertTrue(ime.keyboardView.onLongPress(e));
        assertTrue(ime.keyboardView.getPopupStatus());
        // Shifting after the popup has opened also shifts the popup keyboard.
        tap(-1001);
        assertTrue(ime.keyboardView.popupKeyboard.isShifted());
        KeyboardView popup = (KeyboardView) ime.keyboardView.popupWindow.getContentView();
        // The popup's listener is fetched by reflection because KeyboardView's getter for it is
        // protected.
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(popup, "getOnKeyboardActionListener");
        Keyboard.Key accent = popup.getKeyboard().getKeys().get(1);
        // With shift on, the second popup key commits a capital E with an acute accent and closes
        // the popup.
        listener.onKey(accent.codes[0], accent.codes);
        assertEquals("\u00c9", text());
        assertFalse(ime.keyboardView.getPopupStatus());

        ime.keyboardView.onLongPress(e);
        // Pressing a main key while the popup is open closes it.
        tap('a');
        assertFalse(ime.keyboardView.getPopupStatus());
    }

    @Test
    public void backgroundIsBackColorUnlessStoredOtherwise() {
        startText();
        // With no stored choice, the background is the back_color resource.
        assertEquals(ime.getColor(R.color.back_color), ((ColorDrawable) ime.keyboardView.getBackground()).getColor());
        // Turning the default background off makes the stored background-color apply from the next
        // field.
        prefs.edit().putBoolean("use-default-background", false).putInt("background-color", 0xFF000000).commit();
        startText();
        assertEquals(0xFF000000, ((ColorDrawable) ime.keyboardView.getBackground()).getColor());
    }
}
