/*
 * Callback contract for activity lifecycle events (start, stop, abort, done), plus a map of extra
 * values.
 */
package com.cyvavex.dynamicfeedback.viewdelegates;

import java.util.HashMap;

public interface FeedbackViewDelegates {

    void activityStarted();
    void activityStopped();
    void activityAborted();
    void activityDone();
    HashMap<String, Object> getExtras();

}
