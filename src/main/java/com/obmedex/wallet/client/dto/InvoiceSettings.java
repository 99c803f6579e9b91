/*
 * Request body for creating an invoice: amount, description, lifetime, metadata, optional payouts
 * to other balances, and the callback URLs.
 */
package com.obmedex.wallet.client.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InvoiceSettings {

    /**
     * One share of the invoice sent to another balance, named by its UUID.
     */
    public static class Payout {

        public UUID balance;

        public long amount;

        public String description;

        public Payout() {
        }

        public Payout(UUID balance, long amount, String description) {
            this.balance = balance;
            this.amount = amount;
            this.description = description;
        }
    }

    /**
     * 7200 seconds is two hours.
     */
    public static final long INVOICE_LIFETIME_SEC = 7200L;

    public long amount;

    public String description;

    public String externalId;

    /**
     * Boxed, so it can be set to null, unlike the primitive amount.
     */
    public Long lifetime = INVOICE_LIFETIME_SEC;

    /**
     * Starts empty, while payout below stays null until set.
     */
    public Map<String, String> meta = new HashMap<>();

    public List<Payout> payout;

    public String successUrl;

    public String errorUrl;

    public String statusUrl;
}
