/*
 * View contract that lets a presenter of type T be attached.
 */
package com.velvitra.gp.base;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
