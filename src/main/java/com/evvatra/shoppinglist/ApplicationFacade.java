package com.evvatra.shoppinglist;

import android.content.Context;

import com.evvatra.shoppinglist.controller.command.LogCommand;
import com.evvatra.shoppinglist.controller.command.ShowToastShortCommand;
import com.evvatra.shoppinglist.model.helper.DatabaseManager;

import org.puremvc.java.multicore.patterns.facade.Facade;

/**
 * The application's PureMVC core. Its commands are registered with the controller, so logging and
 * toasts work before startUp. It also holds the activity on screen, which starts the next one.
 */
public class ApplicationFacade extends Facade {
    public static final String NAME = "ApplicationFacade";

    private Object activity;

    public ApplicationFacade(String key) {
        super(key);
    }

    public static ApplicationFacade getInstance() {
        return (ApplicationFacade) Facade.getInstance(NAME, ApplicationFacade::new);
    }

    @Override
    protected void initializeController() {
        super.initializeController();
        registerCommand("LogCommand", LogCommand::new);
        registerCommand("ShowToastShortCommand", ShowToastShortCommand::new);
    }

    /**
     * Opens the database on each launch.
     */
    public void startUp(Context context) {
        DatabaseManager.open(context);
    }

    public Object getActivity() {
        return activity;
    }

    public void setActivity(Object activity) {
        this.activity = activity;
    }
}
