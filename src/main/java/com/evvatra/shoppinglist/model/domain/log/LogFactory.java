/*
 * Builds LogEntry objects for the LogCommand notification: errors carry their exception, and debug
 * entries carry none.
 */
package com.evvatra.shoppinglist.model.domain.log;

import android.util.Log;

public class LogFactory {

    public static LogEntry newLogError(String source, String message, Exception ex) {
        return new LogEntry(Log.ERROR, source, message, ex);
    }

    public static LogEntry newLogDebug(String source, String message) {
        return new LogEntry(Log.DEBUG, source, message, null);
    }
}
