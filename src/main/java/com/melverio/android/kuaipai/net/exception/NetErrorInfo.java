package com.melverio.android.kuaipai.net.exception;

/**
 * A request that got no usable answer: code -100 when the network failed, -101 otherwise.
 */
public class NetErrorInfo {

    private int mCode;
    private String mMessage;
    private Exception mException;

    public NetErrorInfo(int code, String message, Exception exception) {
        mCode = code;
        mMessage = message;
        mException = exception;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * The text shown to the user.
     */
    public String getMessage() {
        return mMessage;
    }

    public Exception getException() {
        return mException;
    }
}
