/*
 * The 404 case, as a subclass so WalletException handlers still catch it.
 */
package com.obmedex.wallet.client.exception;

/**
 * The wallet answered 404.
 */
public class ResourceNotFoundException extends WalletException {

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
