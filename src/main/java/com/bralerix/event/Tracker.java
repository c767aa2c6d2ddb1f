/*
 * Defines Tracker.Extra, a plain string-to-string HashMap carrying the extras of one tracked
 * event.
 */
package com.bralerix.event;

import java.util.HashMap;

public class Tracker {
    /** The string extras of a tracked event. */
    public static class Extra extends HashMap<String, String> {
    }
}
