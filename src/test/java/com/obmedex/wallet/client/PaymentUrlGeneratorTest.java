/*
 * Pins PaymentUrlGenerator's output for fixed UUIDs: the unsigned gate URL, the signed URL with
 * balance and signature, the bare signature, and WalletAccess's header text.
 */
package com.obmedex.wallet.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obmedex.wallet.client.dto.Invoice;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class PaymentUrlGeneratorTest {

    // The balance sorts before the invoice, the invoice before processing.
    static final String BALANCE = "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa";

    static final String INVOICE = "bbbbbbbb-bbbb-bbbb-bbbb-bbbbbbbbbbbb";

    static final String PROCESSING = "cccccccc-cccc-cccc-cccc-cccccccccccc";

    final PaymentUrlGenerator generator = new PaymentUrlGenerator("http://wallet", UUID.fromString(PROCESSING));

    final BalanceKey key = new BalanceKey(UUID.fromString(BALANCE), "secret");

    final Invoice invoice = new Invoice(UUID.fromString(INVOICE));

    @Test
    void unsignedUrl() {
        // Without a key, the URL carries only the invoice and processing, in that order, after the
        // base URL plus /interaction/gate.
        assertEquals("http://wallet/interaction/gate?i=" + INVOICE + "&p=" + PROCESSING, generator.getUrl(invoice));
    }

    @Test
    void signedUrlSignsSortedInvoiceBalanceAndProcessing() {
        // This s value differs from the one generate(key, invoice) gives below, so the URL's
        // signature is not simply that bare signature appended.
        assertEquals("http://wallet/interaction/gate?i=" + INVOICE + "&b=" + BALANCE + "&p=" + PROCESSING
                + "&s=Q4KeOb2LdA6XKbTLRXSsE3k70puknyhVYnNonRRwJRtk/AQ8sFrn8srGzmzWLDnTZz62/WGILHn67Ec+4Bnvjw==",
                generator.getUrl(key, invoice));
    }

    @Test
    void signatureOfSortedInvoiceAndBalance() {
        assertEquals("4OI97TNX3zTi2UU+ISuO6IyS0/Wc0GQGVlSFYQxn4PmS1ZNIYCDMR4YRJvpAEF5B5K/wuxHJgdwezkBXBDF8nA==",
                generator.generate(key, invoice));
    }

    @Test
    void basicHeaderValue() {
        // toString yields the whole Authorization header value, scheme included.
        assertEquals("Basic aWQ6cHc=", new WalletAccess("id", "pw").toString());
    }
}
