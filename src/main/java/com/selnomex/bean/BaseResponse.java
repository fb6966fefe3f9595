/*
 * Holds the status and error message that every response type below inherits; it has no setters.
 */
package com.selnomex.bean;

public class BaseResponse {
    private String status;
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
