package com.solrevik.homepatient.retrofit.entity;

/**
 * The envelope of every REST answer: {"code": int, "message": String, "data": T}.
 * {@link #SUCCESS} (200) means the call succeeded and data holds its result; any other code is a
 * failure whose message the server wrote for the user.
 */
public class HttpRequestResult<T> {

    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private T data;

    public HttpRequestResult() {
    }

    public HttpRequestResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
