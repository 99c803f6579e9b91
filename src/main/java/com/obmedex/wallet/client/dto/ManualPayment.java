/*
 * Request data holding an amount and a description for a payment.
 */
package com.obmedex.wallet.client.dto;

public class ManualPayment {

    public long amount;

    public String description;

    public ManualPayment() {
    }

    public ManualPayment(long amount, String description) {
        this.amount = amount;
        this.description = description;
    }
}
