/*
 * Lazily built singleton of ISchedulerProvider; getInstance is synchronized so concurrent first
 * calls share one instance.
 */
package com.velvitra.gp.utils.schedulers;

public class SchedulerProvider implements ISchedulerProvider {

    private static SchedulerProvider INSTANCE;

    private SchedulerProvider() {
    }

    public static synchronized SchedulerProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }
}
