/*
 * Invoice reference holding only its id, used to build payment URLs.
 */
package com.obmedex.wallet.client.dto;

import java.util.UUID;

public class Invoice {

    public UUID uuid;

    public Invoice() {
    }

    public Invoice(UUID uuid) {
        this.uuid = uuid;
    }
}
