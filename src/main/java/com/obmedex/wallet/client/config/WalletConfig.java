/*
 * Spring configuration that reads the wallet base URL and the default processing id from
 * properties. It exposes a WalletApiBuilder and a PaymentUrlGenerator that share the same base
 * URL.
 */
package com.obmedex.wallet.client.config;

import com.obmedex.wallet.client.PaymentUrlGenerator;
import com.obmedex.wallet.client.WalletApiBuilder;

import feign.Contract;
import feign.codec.Decoder;
import feign.codec.Encoder;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.FeignClientsConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * FeignClientsConfiguration supplies the Contract, Encoder and Decoder beans that walletApiBuilder
 * takes as parameters.
 */
@Import(FeignClientsConfiguration.class)
@Configuration
public class WalletConfig {

    @Value("${wallet.base-url}")
    private String baseUrl;

    /**
     * Spring converts the property text to a UUID, and context startup fails if the text is not a
     * valid UUID.
     */
    @Value("${wallet.processing.default}")
    public UUID processing;

    /**
     * The conditional lets an application provide its own builder instead; this default then is
     * not created.
     */
    @Bean
    @ConditionalOnMissingBean(WalletApiBuilder.class)
    WalletApiBuilder walletApiBuilder(Contract contract, Encoder encoder, Decoder decoder) {
        return new WalletApiBuilder(contract, encoder, decoder, baseUrl);
    }

    /**
     * The processing id passed here is included in every URL, and in every signature, that this
     * generator produces.
     */
    @Bean
    @ConditionalOnMissingBean(PaymentUrlGenerator.class)
    PaymentUrlGenerator paymentUrlGenerator() {
        return new PaymentUrlGenerator(baseUrl, processing);
    }
}
