/*
 * Read model for an invoice: its balance, its amounts and the transactions made against it.
 */
package com.obmedex.wallet.client.dto;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InvoiceApiDetail {

    /**
     * A nested type with just id and currency, separate from dto.Balance.
     */
    public static class Balance {
        public UUID uuid;

        public String currency;
    }

    public static class Transaction {
        public UUID uuid;

        public long amount;

        public String status;

        public String type;

        public String description;

        public LocalDateTime createdAt;
    }

    public UUID uuid;

    public Balance balance;

    public long amount;

    public long accrualAmount;

    public long remainingAmount;

    /**
     * Starts as an empty list, so an instance built without transactions holds no null.
     */
    public List<Transaction> transactions = new ArrayList<>();
}
