/*
 * Presenter contract of two paired calls, subscribe and unSubscribe.
 */
package com.velvitra.gp.base;

public interface IBasePresenter {
    void subscribe();
    void unSubscribe();
}
