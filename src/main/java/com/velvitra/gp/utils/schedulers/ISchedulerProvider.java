package com.velvitra.gp.utils.schedulers;

/**
 * The threads the presenters' work runs on.
 */
public interface ISchedulerProvider {
}
