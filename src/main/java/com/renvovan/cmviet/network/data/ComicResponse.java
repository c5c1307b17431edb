/*
 * Generic response envelope holding a typed data payload, an error code defaulting to 0 and a
 * message defaulting to empty.
 */
package com.renvovan.cmviet.network.data;

public class ComicResponse<T> {
    public T data;
    public int error;

    public String message;

    public ComicResponse() {
        error = 0;
        message = "";
    }
}
