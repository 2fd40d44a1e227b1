package com.solmeren.publicdomainbible.billing;

/**
 * The store's answer: code 0 is success, any other code a failure.
 */
public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailure() {
        return code != 0;
    }

    @Override
    public String toString() {
        return "ErrorInfo: " + code + " " + message;
    }
}
