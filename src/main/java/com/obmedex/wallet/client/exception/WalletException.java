/*
 * Base class of client errors; statuses other than 404 produce exactly this class.
 */
package com.obmedex.wallet.client.exception;

/**
 * Unchecked, so Feign can throw it from client methods that declare nothing.
 */
public class WalletException extends RuntimeException {

    public WalletException(String message) {
        super(message);
    }
}
