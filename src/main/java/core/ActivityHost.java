/*
 * Lets helpers show dialogs on an activity and then end it.
 */
package core;

import android.app.Activity;

/**
 * An activity that hands itself to helpers which show dialogs on it and may end it.
 */
public interface ActivityHost {
    Activity getContext();

    void finishActivity();
}
