/*
 * Request body for creating a balance, whose currency defaults to UAH.
 */
package com.obmedex.wallet.client.dto;

public class BalanceSettings {

    /**
     * The trailing comma after the last constant is allowed by Java.
     */
    public enum Currency {
        USD,
        EUR,
        UAH,
    }

    public Currency currency;

    public String description;

    /**
     * Both constructors set UAH, so a caller must overwrite currency to choose another.
     */
    public BalanceSettings(String description) {
        this.currency = Currency.UAH;
        this.description = description;
    }

    public BalanceSettings() {
        this.currency = Currency.UAH;
    }
}
