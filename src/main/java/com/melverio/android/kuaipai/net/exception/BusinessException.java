/*
 * Checked exception for business-level errors, with an optional detail message.
 */
package com.melverio.android.kuaipai.net.exception;

public class BusinessException extends Exception {
    public BusinessException() {
        super();
    }

    public BusinessException(String detailMessage) {
        super(detailMessage);
    }
}
