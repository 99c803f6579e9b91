/*
 * Stand-in of the wallet server, for tests and the example: not the real service. It keeps
 * balances and invoices in memory and serves the API that BalanceApi and InvoiceApi call, behind
 * HTTP Basic credentials, and the payment gate that PaymentUrlGenerator's URLs open.
 * Arguments: port, client id, client secret.
 */
package com.obmedex.wallet.stub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.obmedex.wallet.client.BalanceKey;
import com.obmedex.wallet.client.dto.Balance;
import com.obmedex.wallet.client.dto.BalanceSettings;
import com.obmedex.wallet.client.dto.Invoice;
import com.obmedex.wallet.client.dto.InvoiceApiDetail;
import com.obmedex.wallet.client.dto.InvoiceSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WalletServerStub {

    private final ObjectMapper mapper = new ObjectMapper().findAndRegisterModules()
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

    private final String authorization;

    private final Map<UUID, Balance> balances = new HashMap<>();

    private final Map<UUID, String> secrets = new HashMap<>();

    private final Map<UUID, InvoiceApiDetail> invoices = new HashMap<>();

    private final Map<UUID, InvoiceSettings> invoiceSettings = new HashMap<>();

    private WalletServerStub(String clientId, String clientSecret) {
        authorization = "Basic " + Base64.getEncoder()
                .encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Wallet server stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Port 0 takes a free port; the returned server tells which.
     */
    public static HttpServer start(int port, String clientId, String clientSecret) throws IOException {
        WalletServerStub stub = new WalletServerStub(clientId, clientSecret);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        try {
            if (path.length > 1 && path[1].equals("v1")
                    && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                text(exchange, 401, "Unauthorized");
            } else if (method.equals("POST") && path.length == 3 && path[2].equals("balance")) {
                createBalance(exchange);
            } else if (method.equals("GET") && path.length == 4 && path[2].equals("balance")) {
                json(exchange, balances.get(UUID.fromString(path[3])));
            } else if (method.equals("POST") && path.length == 4 && path[2].equals("invoice")) {
                createInvoice(exchange, UUID.fromString(path[3]));
            } else if (method.equals("GET") && path.length == 5 && path[2].equals("invoice")
                    && path[4].equals("detail")) {
                json(exchange, invoices.get(UUID.fromString(path[3])));
            } else if (method.equals("GET") && exchange.getRequestURI().getPath().equals("/interaction/gate")) {
                gate(exchange);
            } else {
                text(exchange, 404, "Not found");
            }
        } catch (IllegalArgumentException | NullPointerException | JsonProcessingException e) {
            text(exchange, 400, "Bad request: " + e.getMessage());
        }
    }

    private void createBalance(HttpExchange exchange) throws IOException {
        BalanceSettings settings = mapper.readValue(exchange.getRequestBody(), BalanceSettings.class);
        Balance balance = new Balance();
        balance.uuid = UUID.randomUUID();
        balance.currency = settings.currency.name();
        balance.description = settings.description;
        balances.put(balance.uuid, balance);
        String secret = UUID.randomUUID().toString().replace("-", "");
        secrets.put(balance.uuid, secret);
        json(exchange, new BalanceKey(balance.uuid, secret));
    }

    private void createInvoice(HttpExchange exchange, UUID balanceUuid) throws IOException {
        InvoiceSettings settings = mapper.readValue(exchange.getRequestBody(), InvoiceSettings.class);
        if (settings.payout == null) {
            settings.payout = List.of();
        }
        if (!balances.containsKey(balanceUuid) || settings.payout.stream().anyMatch(p -> !balances.containsKey(p.balance))) {
            text(exchange, 404, "Unknown balance");
            return;
        }
        if (settings.amount <= 0) {
            text(exchange, 400, "Amount must be positive");
            return;
        }
        InvoiceApiDetail detail = new InvoiceApiDetail();
        detail.uuid = UUID.randomUUID();
        detail.balance = new InvoiceApiDetail.Balance();
        detail.balance.uuid = balanceUuid;
        detail.balance.currency = balances.get(balanceUuid).currency;
        detail.amount = settings.amount;
        detail.remainingAmount = settings.amount;
        invoices.put(detail.uuid, detail);
        invoiceSettings.put(detail.uuid, settings);
        json(exchange, new Invoice(detail.uuid));
    }

    /**
     * Pays the invoice's remaining amount once. A signed request must name the invoice's balance
     * and carry Base64(SHA-512(i, b, p sorted and joined, then the balance's secret)).
     */
    private void gate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        InvoiceApiDetail detail = invoices.get(UUID.fromString(query.get("i")));
        UUID.fromString(query.get("p"));
        if (detail == null) {
            text(exchange, 404, "Unknown invoice");
            return;
        }
        String signature = query.get("s");
        if (signature != null && !(detail.balance.uuid.toString().equals(query.get("b"))
                && signature.equals(sign(query.get("i"), query.get("b"), query.get("p"), secrets.get(detail.balance.uuid))))) {
            text(exchange, 403, "Bad signature");
            return;
        }
        long amount = detail.remainingAmount;
        if (amount > 0) {
            InvoiceSettings settings = invoiceSettings.get(detail.uuid);
            InvoiceApiDetail.Transaction transaction = new InvoiceApiDetail.Transaction();
            transaction.uuid = UUID.randomUUID();
            transaction.amount = amount;
            transaction.status = "SUCCESS";
            transaction.type = "PAYMENT";
            transaction.description = settings.description;
            transaction.createdAt = LocalDateTime.now();
            detail.transactions.add(transaction);
            detail.accrualAmount += amount;
            detail.remainingAmount -= amount;
            long credit = amount;
            for (InvoiceSettings.Payout payout : settings.payout) {
                balances.get(payout.balance).amount += payout.amount;
                credit -= payout.amount;
            }
            balances.get(detail.balance.uuid).amount += credit;
        }
        text(exchange, 200, "Invoice " + detail.uuid + " paid " + detail.accrualAmount + " of " + detail.amount);
    }

    private static String sign(String i, String b, String p, String secret) {
        try {
            String original = List.of(i, b, p).stream().sorted().reduce("", String::concat) + secret;
            byte[] hash = MessageDigest.getInstance("SHA-512").digest(original.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers {"data": data}, or 404 when data is null.
     */
    private void json(HttpExchange exchange, Object data) throws IOException {
        if (data == null) {
            text(exchange, 404, "Not found");
            return;
        }
        send(exchange, 200, "application/json", mapper.writeValueAsBytes(Map.of("data", data)));
    }

    private static void text(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
