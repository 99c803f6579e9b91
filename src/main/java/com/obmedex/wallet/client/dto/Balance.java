/*
 * Balance as returned by the wallet's view endpoint.
 */
package com.obmedex.wallet.client.dto;

import java.util.UUID;

public class Balance {

    public UUID uuid;

    public String currency;

    public long amount;

    public String description;
}
