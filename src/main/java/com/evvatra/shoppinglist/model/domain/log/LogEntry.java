package com.evvatra.shoppinglist.model.domain.log;

/**
 * One log line: its android.util.Log level, its source, its message and, for errors, the cause.
 */
public class LogEntry {
    private final int level;
    private final String source;
    private final String message;
    private final Exception exception;

    public LogEntry(int level, String source, String message, Exception exception) {
        this.level = level;
        this.source = source;
        this.message = message;
        this.exception = exception;
    }

    public int getLevel() {
        return level;
    }

    public String getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
