/*
 * Each client method answers one of these, with the payload in data.
 */
package com.obmedex.wallet.client;

/**
 * The envelope every wallet answer comes in: {"data": ...}.
 */
public class Response<T> {

    public T data;
}
