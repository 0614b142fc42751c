/*
 * Generic envelope whose fields are only read here, since nothing in this class sets them; each
 * caller picks data's type through T.
 */
package com.norviza.clubprogram.entiy;

/**
 * Envelope of every backend answer: {code, msg, data}. Code 1 is success, 101 and 102 mean the
 * session is no longer valid; for any other code msg tells why.
 */
public class BaseData<T> {

    /**
     * Reads 0 if never set, which is neither the success code nor a session code.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
