/*
 * Runs the Spring-configured clients end to end against WalletServerStub, which is started on a
 * free port. The wallet.* properties point at it before the context is created. Each test builds
 * fresh clients through client(), using the credentials the server was started with. Each test
 * also creates its own balances, so tests share only the server's in-memory maps. The tests cover
 * balance creation, payment through the signed gate URL, the HTTP method of invoice creation, and
 * how error statuses map to exceptions.
 */
package com.obmedex.wallet.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obmedex.wallet.client.dto.Balance;
import com.obmedex.wallet.client.dto.BalanceSettings;
import com.obmedex.wallet.client.dto.Invoice;
import com.obmedex.wallet.client.dto.InvoiceApiDetail;
import com.obmedex.wallet.client.dto.InvoiceSettings;
import com.obmedex.wallet.client.exception.ResourceNotFoundException;
import com.obmedex.wallet.client.exception.WalletException;
import com.obmedex.wallet.stub.WalletServerStub;
import com.sun.net.httpserver.HttpServer;

import feign.Contract;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The clients as an application gets them, against the wallet server's stand-in.
 */
@SpringBootTest(classes = WalletApiTest.Application.class)
class WalletApiTest {

    @EnableAutoConfiguration
    @Configuration
    static class Application {
    }

    static HttpServer server;

    @Autowired
    WalletApiBuilder builder;

    @Autowired
    PaymentUrlGenerator generator;

    @Autowired
    Contract contract;

    @DynamicPropertySource
    static void wallet(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the server pick a free port, and the base URL below reads the port it got.
        // The shop and pw values match the credentials client() sends.
        server = WalletServerStub.start(0, "shop", "pw");
        registry.add("wallet.base-url", () -> "http://localhost:" + server.getAddress().getPort());
        registry.add("wallet.processing.default", () -> "3f2c6a8e-6f53-4b8e-9a1e-2b1d4c5e6f70");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    <T> T client(Class<T> type) {
        return builder.withAccess(new WalletAccess("shop", "pw")).build(type);
    }

    @Test
    void balanceCreatedAndViewed() {
        BalanceSettings settings = new BalanceSettings("Shop");
        settings.currency = BalanceSettings.Currency.EUR;
        BalanceKey key = client(BalanceApi.class).create(settings).data;
        assertNotNull(key.secret);

        Balance balance = client(BalanceApi.class).view(key.uuid).data;
        assertEquals(key.uuid, balance.uuid);
        // The server stores the currency enum's name, so EUR comes back as the string "EUR", and a
        // new balance holds 0.
        assertEquals("EUR", balance.currency);
        assertEquals(0, balance.amount);
        assertEquals("Shop", balance.description);
    }

    @Test
    void invoicePaidThroughSignedUrl() throws Exception {
        BalanceKey key = client(BalanceApi.class).create(new BalanceSettings("Shop")).data;
        InvoiceSettings settings = new InvoiceSettings();
        settings.amount = 1500;
        Invoice invoice = client(InvoiceApi.class).create(key.uuid, settings).data;

        // The gate is opened with the plain JDK client rather than Feign, as a browser would open
        // the URL. If the status is not 200, the response body becomes the failure message.
        HttpResponse<String> gate = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(generator.getUrl(key, invoice))).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, gate.statusCode(), gate.body());

        // The gate paid the whole remaining amount in one transaction: accrual 0+1500, remaining
        // 1500-1500=0. With no payouts, all 1500 is credited to the invoice's own balance.
        InvoiceApiDetail detail = client(InvoiceApi.class).view(invoice.uuid).data;
        assertEquals(key.uuid, detail.balance.uuid);
        assertEquals(1500, detail.accrualAmount);
        assertEquals(0, detail.remainingAmount);
        assertEquals(1500, detail.transactions.get(0).amount);
        assertNotNull(detail.transactions.get(0).createdAt);
        assertEquals(1500, client(BalanceApi.class).view(key.uuid).data.amount);
    }

    /**
     * Feign's default client sends a GET with a body as POST, so only the parsed contract shows the method.
     */
    @Test
    void invoiceCreatedByPost() {
        // The metadata Feign parsed for InvoiceApi is filtered to create. Expecting a one-element
        // list also fails if there are no create methods or more than one.
        assertEquals(List.of("POST"), contract.parseAndValidateMetadata(InvoiceApi.class).stream()
                .filter(method -> method.configKey().startsWith("InvoiceApi#create"))
                .map(method -> method.template().method()).toList());
    }

    @Test
    void errorsBecomeExceptions() {
        BalanceKey key = client(BalanceApi.class).create(new BalanceSettings("Shop")).data;
        assertThrows(ResourceNotFoundException.class, () -> client(BalanceApi.class).view(UUID.randomUUID()));
        WalletException zero = assertThrows(WalletException.class,
                () -> client(InvoiceApi.class).create(key.uuid, new InvoiceSettings()));
        assertEquals(WalletException.class, zero.getClass());

        // The server answers 401 on /v1 paths unless the expected Authorization value is present,
        // and that status must also give exactly WalletException.
        BalanceApi anonymous = builder.withAccess(null).build(BalanceApi.class);
        WalletException denied = assertThrows(WalletException.class, () -> anonymous.view(key.uuid));
        assertEquals(WalletException.class, denied.getClass());
    }
}
