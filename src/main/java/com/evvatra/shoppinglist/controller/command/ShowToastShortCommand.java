/*
 * Shows a short toast for a string resource id sent in a "ShowToastShortCommand" notification,
 * using the activity that the facade holds as its context.
 */
package com.evvatra.shoppinglist.controller.command;

import android.content.Context;
import android.widget.Toast;

import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Shows the string resource id in the body as a short toast over the current activity.
 */
public class ShowToastShortCommand extends SimpleCommand {
    public static final String NAME = "ShowToastShortCommand";

    @Override
    public void execute(INotification notification) {
        // A body that isn't an Integer, or an activity that isn't a Context, throws here; the
        // error goes on as a LogCommand notification so that the sender carries on.
        try {
            Context context = (Context) ApplicationFacade.getInstance().getActivity();
            Toast.makeText(context, (Integer) notification.getBody(), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show toast", ex));
        }
    }
}
