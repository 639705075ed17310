/*
 * Writes a LogEntry that arrives in a "LogCommand" notification to the Android log.
 */
package com.evvatra.shoppinglist.controller.command;

import android.util.Log;

import com.evvatra.shoppinglist.model.domain.log.LogEntry;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Writes the LogEntry in the body to the Android log at its level.
 */
public class LogCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        LogEntry entry = (LogEntry) notification.getBody();
        // Errors go through Log.e so that the attached exception's stack trace is logged too;
        // println takes no throwable, so entries at other levels drop it.
        if (entry.getLevel() == Log.ERROR) {
            Log.e(entry.getSource(), entry.getMessage(), entry.getException());
        } else {
            Log.println(entry.getLevel(), entry.getSource(), entry.getMessage());
        }
    }
}
