/*
 * Claims READ_CALENDAR and WRITE_CALENDAR below API 23; GroupChecker does the check.
 */
package permission.checker;

import android.Manifest;

/**
 * Calendar group, below API 23.
 */
public class CalendarChecker extends GroupChecker {

    public CalendarChecker() {
        super(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }
}
