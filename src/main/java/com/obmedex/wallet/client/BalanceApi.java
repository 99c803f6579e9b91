/*
 * Spring MVC mapping annotations describe the wallet's balance endpoints, and WalletApiBuilder
 * turns this interface into a client through the Feign contract it is given.
 */
package com.obmedex.wallet.client;

import com.obmedex.wallet.client.dto.Balance;
import com.obmedex.wallet.client.dto.BalanceSettings;

import java.util.UUID;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface BalanceApi {

    /**
     * The UUID is placed into the {balance} path segment, so the call fetches the balance with
     * that id.
     */
    @GetMapping("/v1/balance/{balance}")
    Response<Balance> view(@PathVariable("balance") UUID uuid);

    /**
     * The returned BalanceKey carries the secret that PaymentUrlGenerator needs to sign URLs for
     * this balance.
     */
    @PostMapping("/v1/balance")
    Response<BalanceKey> create(@RequestBody BalanceSettings settings);

}
