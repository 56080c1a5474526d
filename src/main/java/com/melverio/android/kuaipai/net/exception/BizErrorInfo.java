package com.melverio.android.kuaipai.net.exception;

/**
 * An answer whose code is not 0, with the server's message.
 */
public class BizErrorInfo {

    private int mCode;
    private String mMessage;

    public BizErrorInfo(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
