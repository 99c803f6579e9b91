/*
 * Runs a Spring Boot application whose run method walks through the wallet client once. It passes
 * the client id and secret from the command line to the injected WalletApiBuilder and builds a
 * BalanceApi and an InvoiceApi from it. It then creates a balance, reads it back, creates an
 * invoice on it, prints both payment URLs from the injected PaymentUrlGenerator, and reads the
 * invoice's detail. Each call's payload is taken from the data field of the Response it returns.
 * Access is set before the clients are built.
 */
package com.obmedex.wallet.example;

import com.obmedex.wallet.client.BalanceApi;
import com.obmedex.wallet.client.BalanceKey;
import com.obmedex.wallet.client.InvoiceApi;
import com.obmedex.wallet.client.PaymentUrlGenerator;
import com.obmedex.wallet.client.WalletAccess;
import com.obmedex.wallet.client.WalletApiBuilder;
import com.obmedex.wallet.client.dto.Balance;
import com.obmedex.wallet.client.dto.BalanceSettings;
import com.obmedex.wallet.client.dto.Invoice;
import com.obmedex.wallet.client.dto.InvoiceApiDetail;
import com.obmedex.wallet.client.dto.InvoiceSettings;

import java.util.List;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Creates a balance and an invoice on it, then prints the payment URLs and the invoice's detail.
 * Arguments: --wallet.base-url=..., --wallet.processing.default=..., client id, client secret.
 */
@SpringBootApplication
public class ExampleApplication implements ApplicationRunner {

    private final WalletApiBuilder builder;

    private final PaymentUrlGenerator generator;

    public ExampleApplication(WalletApiBuilder builder, PaymentUrlGenerator generator) {
        this.builder = builder;
        this.generator = generator;
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void run(ApplicationArguments args) {
        // Options written as --name=value are not in this list, because Spring reads them as
        // properties. The id and secret are therefore the first two plain arguments, and with
        // fewer than two, get throws IndexOutOfBoundsException before any call is made.
        List<String> credentials = args.getNonOptionArgs();
        builder.withAccess(new WalletAccess(credentials.get(0), credentials.get(1)));
        BalanceApi balanceApi = builder.build(BalanceApi.class);
        InvoiceApi invoiceApi = builder.build(InvoiceApi.class);

        // Only create returns the BalanceKey with its secret, while view gives a Balance. The
        // invoice and the signed URL below both need this key.
        BalanceKey key = balanceApi.create(new BalanceSettings("Example shop")).data;
        Balance balance = balanceApi.view(key.uuid).data;
        System.out.printf("Balance %s: %d %s, %s%n", balance.uuid, balance.amount, balance.currency,
                balance.description);

        InvoiceSettings settings = new InvoiceSettings();
        settings.amount = 2500;
        settings.description = "Order 17";
        Invoice invoice = invoiceApi.create(key.uuid, settings).data;
        System.out.println("Payment URL: " + generator.getUrl(invoice));
        System.out.println("Signed payment URL: " + generator.getUrl(key, invoice));

        InvoiceApiDetail detail = invoiceApi.view(invoice.uuid).data;
        System.out.printf("Invoice %s on balance %s: amount %d, accrued %d, remaining %d, %d transactions%n",
                detail.uuid, detail.balance.uuid, detail.amount, detail.accrualAmount, detail.remainingAmount,
                detail.transactions.size());
    }
}
