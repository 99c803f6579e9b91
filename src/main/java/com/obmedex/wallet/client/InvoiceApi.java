/*
 * Feign client interface for creating invoices on a balance and reading their detail, including
 * the transactions and amounts recorded against them.
 */
package com.obmedex.wallet.client;

import com.obmedex.wallet.client.dto.Invoice;
import com.obmedex.wallet.client.dto.InvoiceApiDetail;
import com.obmedex.wallet.client.dto.InvoiceSettings;

import java.util.UUID;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface InvoiceApi {

    /**
     * The UUID fills the {invoice} segment, and the response lists amounts and the transactions
     * recorded against that invoice.
     */
    @GetMapping("/v1/invoice/{invoice}/detail")
    Response<InvoiceApiDetail> view(@PathVariable("invoice") UUID invoice);

    /**
     * The balance UUID goes in the path and the settings go in the request body, so a single call
     * both picks the target balance and describes the invoice.
     */
    @PostMapping("/v1/invoice/{balance}")
    Response<Invoice> create(@PathVariable("balance") UUID balance, @RequestBody InvoiceSettings settings);
}
