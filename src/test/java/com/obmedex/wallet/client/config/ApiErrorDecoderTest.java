/*
 * Feeds ApiErrorDecoder responses that carry only a status and checks which exception each status
 * maps to.
 */
package com.obmedex.wallet.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.obmedex.wallet.client.exception.ResourceNotFoundException;
import com.obmedex.wallet.client.exception.WalletException;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ApiErrorDecoderTest {

    /**
     * The URL, config key and empty headers are fixed, and the response carries a minimal GET
     * request, so only the status varies between calls.
     */
    static Exception decode(int status) {
        Request request = Request.create(Request.HttpMethod.GET, "http://wallet/v1/balance", Map.of(), null,
                StandardCharsets.UTF_8, null);
        return new ApiErrorDecoder().decode("BalanceApi#view", Response.builder().status(status)
                .request(request).headers(Map.of()).build());
    }

    @Test
    void statusesBecomeExceptions() {
        assertInstanceOf(ResourceNotFoundException.class, decode(404));
        // Comparing classes, unlike assertInstanceOf above, rejects subclasses, so 400 and 500
        // must not become ResourceNotFoundException.
        assertEquals(WalletException.class, decode(400).getClass());
        assertEquals(WalletException.class, decode(500).getClass());
    }
}
