/*
 * Turns a past Date into a localized phrase such as "N unit, M unit" followed by the word "ago".
 * timeSince builds a table of units from years down to seconds and picks the largest unit that
 * fits at least once into the elapsed time. It then adds the remainder in the next smaller unit
 * only. Every unit word and the trailing word come from string resources through the given
 * Context.
 */
package com.evvatra.shoppinglist.model.helper;

import android.content.Context;

import com.evvatra.shoppinglist.R;
import com.evvatra.shoppinglist.model.domain.TimeStamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeHelper {

    public static String timeSince(Date date, Context context) {

        String user_time = null;
        List<TimeStamp> times = new ArrayList<>();

        try {
            times.add(new TimeStamp(60 * 60 * 24 * 365, context.getString(R.string.year)));
            times.add(new TimeStamp(60 * 60 * 24 * 7, context.getString(R.string.week)));
            times.add(new TimeStamp(60 * 60 * 24, context.getString(R.string.day)));
            times.add(new TimeStamp(60 * 60, context.getString(R.string.hour)));
            times.add(new TimeStamp(60, context.getString(R.string.minute)));
            times.add(new TimeStamp(1, context.getString(R.string.second)));

            // Both times are truncated to whole seconds before subtracting, so sub-second
            // differences are dropped.
            long secondsBetweenDates = new Date().getTime() / 1000 - date.getTime() / 1000;

            int counter = 0;
            TimeStamp interval = null;

            // Units are tried largest first. If none gives a nonzero count, the loop ends on
            // seconds, so a date equal to now yields a count of 0.
            for (TimeStamp t : times) {
                interval = t;
                counter = (int) Math.floor(secondsBetweenDates / interval.seconds);
                if (counter != 0) {
                    break;
                }
            }
            if (counter == 1) {
                user_time = "1 " + interval.description;
            } else {
                user_time = "" + counter + " " + interval.description;
            }

            int intervalIndex = times.indexOf(interval);
            if (intervalIndex < times.size() - 1) {
                // Remainder expressed in the next smaller unit
                TimeStamp smallerInterval = times.get(intervalIndex + 1);
                // Example: 90061 elapsed seconds picks day with count 1 (86400). The remainder
                // 3661 divided by 3600 gives 1, so the text becomes "1 <day>, 1 <hour>" before the
                // final word is appended.
                int smallerCounter = (int) Math.floor(secondsBetweenDates - counter * interval.seconds) / smallerInterval.seconds;
                if (smallerCounter != 0) {
                    if (smallerCounter == 1) {
                        user_time = user_time + ", 1 " + smallerInterval.description;
                    } else {
                        user_time = user_time + " " + String.valueOf(smallerCounter) + " " + smallerInterval.description;
                    }
                }
            }
            user_time = user_time + " " + context.getString(R.string.ago);
        } catch (Exception ex) {
            user_time = user_time + "Unknown";
        }
        return user_time;
    }

}
