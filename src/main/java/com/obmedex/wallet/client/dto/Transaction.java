/*
 * Transaction reference that holds only its id.
 */
package com.obmedex.wallet.client.dto;

import java.util.UUID;

public class Transaction {

    public UUID uuid;

}
