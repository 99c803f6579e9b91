/*
 * Pairs a balance id with its secret, as returned when a balance is created.
 */
package com.obmedex.wallet.client;

import java.util.UUID;

public class BalanceKey {

    public UUID uuid;

    /**
     * The secret is appended to the signed string but never placed in a URL itself.
     */
    public String secret;

    public BalanceKey() {
    }

    public BalanceKey(UUID uuid, String secret) {
        this.uuid = uuid;
        this.secret = secret;
    }
}
