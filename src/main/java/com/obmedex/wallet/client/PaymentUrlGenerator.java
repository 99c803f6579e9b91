/*
 * Builds the gate URL that sends a payer to pay an invoice, either unsigned or signed with a
 * balance secret. A signature is SHA-512 over the sorted UUID strings joined together and followed
 * by the secret, Base64 encoded. The base URL and processing id are fixed at construction and
 * added to every URL.
 */
package com.obmedex.wallet.client;

import com.obmedex.wallet.client.dto.Invoice;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class PaymentUrlGenerator {

    public String baseUrl;

    public UUID processing;

    /**
     * The unsigned form carries only the invoice and processing ids, with no balance parameter and
     * no signature.
     */
    public String getUrl(Invoice invoice) {
        return new StringBuilder()
                .append(baseUrl)
                .append("/interaction/gate")
                .append("?i=")
                .append(invoice.uuid)
                .append("&p=")
                .append(processing)
                .toString();
    }

    /**
     * The signature includes the processing id, so the URL is signed over three UUIDs: invoice,
     * balance and processing.
     */
    public String getUrl(BalanceKey balanceKey, Invoice invoice) {
        String signature = generate(balanceKey, invoice, processing);

        return new StringBuilder()
                .append(baseUrl)
                .append("/interaction/gate")
                .append("?i=")
                .append(invoice.uuid)
                .append("&b=")
                .append(balanceKey.uuid)
                .append("&p=")
                .append(processing)
                .append("&s=")
                .append(signature)
                .toString();
    }

    public String generate(BalanceKey balanceKey, Invoice invoice) {
        List<String> data = new ArrayList<>();
        data.add(invoice.uuid.toString());
        data.add(balanceKey.uuid.toString());

        // Sorting makes the result independent of the order the ids were added; for example, a
        // balance id starting "1" comes before an invoice id starting "9". No separator is used
        // between the ids.
        String signString = data.stream().sorted().collect(Collectors.joining()) + balanceKey.secret;

        return sign(signString);
    }

    /**
     * Same scheme as the two-id form, with the processing id added to the sorted set.
     */
    public String generate(BalanceKey balanceKey, Invoice invoice, UUID processing) {
        List<String> data = new ArrayList<>();
        data.add(invoice.uuid.toString());
        data.add(balanceKey.uuid.toString());
        data.add(processing.toString());

        String signString = data.stream().sorted().collect(Collectors.joining()) + balanceKey.secret;

        return sign(signString);
    }

    /**
     * SHA-512 gives 64 bytes, which standard Base64 turns into 88 characters ending in one "=".
     */
    private String sign(String original) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hashBytes = digest.digest(original.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hashBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public PaymentUrlGenerator(String baseUrl, UUID processing) {
        this.baseUrl = baseUrl;
        this.processing = processing;
    }
}
