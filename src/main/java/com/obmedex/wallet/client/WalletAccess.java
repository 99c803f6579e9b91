/*
 * Holds a client id and secret and renders them as an HTTP Basic authorization header value.
 */
package com.obmedex.wallet.client;

import java.util.Base64;

@SuppressWarnings("unused")
public class WalletAccess {

    private String clientId;

    private String clientSecret;

    @Override
    public String toString() {
        // For example, id "a" and secret "b" give "a:b", which encodes to "YTpi". A null field is
        // rendered as the text "null".
        String token = Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes());

        return "Basic " + token;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public WalletAccess(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public WalletAccess() {
    }
}
