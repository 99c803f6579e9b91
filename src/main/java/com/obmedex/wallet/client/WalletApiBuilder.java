/*
 * Creates Feign clients for the wallet API interfaces from a shared contract, encoder, decoder and
 * base URL. Each client maps errors through ApiErrorDecoder. Optional credentials can be set first
 * with withAccess and then apply to every later build call.
 */
package com.obmedex.wallet.client;

import com.obmedex.wallet.client.config.ApiErrorDecoder;

import feign.Contract;
import feign.Feign;
import feign.auth.BasicAuthRequestInterceptor;
import feign.codec.Decoder;
import feign.codec.Encoder;

public class WalletApiBuilder {

    private final Contract contract;

    private final Encoder encoder;

    private final Decoder decoder;

    private final String baseUrl;

    /**
     * Mutable and kept across builds, so when one builder instance is shared, setting access
     * affects all clients built after that.
     */
    private WalletAccess access;

    /**
     * Returns this so a call can be chained, as in withAccess(a).build(InvoiceApi.class).
     */
    public WalletApiBuilder withAccess(WalletAccess access) {
        this.access = access;

        return this;
    }

    /**
     * A fresh Feign builder is made on each call, so earlier clients keep the settings they were
     * built with.
     */
    public <T> T build(Class<T> tClass) {
        Feign.Builder builder = Feign.builder()
                .contract(contract)
                .encoder(encoder)
                .decoder(decoder)
                .errorDecoder(new ApiErrorDecoder());

        // Without access, requests go out with no Authorization header.
        if (access != null) {
           builder.requestInterceptor(new BasicAuthRequestInterceptor(access.getClientId(), access.getClientSecret()));
        }

        return builder.target(tClass, baseUrl);
    }


    public WalletApiBuilder(Contract contract, Encoder encoder, Decoder decoder, String baseUrl) {
        this.contract = contract;
        this.encoder = encoder;
        this.decoder = decoder;
        this.baseUrl = baseUrl;
    }
}
