/*
 * Starts auto-configured contexts with wallet.base-url and wallet.processing.default set. It
 * checks that a WalletApiBuilder and a PaymentUrlGenerator exist and that the generator takes
 * those values. It also checks that an application's own PaymentUrlGenerator is used instead of
 * the default.
 */
package com.obmedex.wallet.client.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.obmedex.wallet.client.PaymentUrlGenerator;
import com.obmedex.wallet.client.WalletApiBuilder;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

class WalletConfigTest {

    static final String PROCESSING = "3f2c6a8e-6f53-4b8e-9a1e-2b1d4c5e6f70";

    @EnableAutoConfiguration
    @Configuration
    static class Application {
    }

    @Configuration
    static class OwnGenerator {
        @Bean
        PaymentUrlGenerator ownGenerator() {
            // The constructor accepts a null processing here; the test reads only baseUrl.
            return new PaymentUrlGenerator("http://own", null);
        }
    }

    /**
     * Each run starts a fresh context. withUserConfiguration below returns a new runner and leaves
     * this one unchanged for the other test.
     */
    final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(Application.class)
            .withPropertyValues("wallet.base-url=http://wallet", "wallet.processing.default=" + PROCESSING);

    @Test
    void beansFromProperties() {
        runner.run(context -> {
            assertThat(context).hasSingleBean(WalletApiBuilder.class);
            PaymentUrlGenerator generator = context.getBean(PaymentUrlGenerator.class);
            assertThat(generator.baseUrl).isEqualTo("http://wallet");
            assertThat(generator.processing).isEqualTo(UUID.fromString(PROCESSING));
        });
    }

    @Test
    void ownGeneratorReplacesDefault() {
        // getBean by type throws when more than one bean matches and none is primary, so this
        // passes only if the default generator was not created alongside.
        runner.withUserConfiguration(OwnGenerator.class).run(context ->
                assertThat(context.getBean(PaymentUrlGenerator.class).baseUrl).isEqualTo("http://own"));
    }
}
