package com.elvetra.libs.entry;

/**
 * A request or reply of a background task: the message id says which job it is, data carries its
 * input or result, and errorCode how it ended.
 */
public class WebserviceMess {

    private int messId;
    private Object data;
    private int errorCode;

    public int getMessId() {
        return messId;
    }

    public void setMessId(int messId) {
        this.messId = messId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
