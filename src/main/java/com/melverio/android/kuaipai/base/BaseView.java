package com.melverio.android.kuaipai.base;

/**
 * The view side of a contract: it is handed its presenter, names itself for request tags and
 * shows toasts.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    String getPagerTag();

    void showToast(String text);
}
