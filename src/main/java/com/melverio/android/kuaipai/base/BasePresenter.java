/*
 * Presenter side of a contract: start() is its one entry point.
 */
package com.melverio.android.kuaipai.base;

public interface BasePresenter {

    void start();
}
