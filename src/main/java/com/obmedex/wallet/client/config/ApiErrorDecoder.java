/*
 * Maps failed wallet HTTP responses to client exceptions by status code: 404 becomes
 * ResourceNotFoundException and all others become WalletException. Only the status is read; the
 * response body is ignored.
 */
package com.obmedex.wallet.client.config;

import com.obmedex.wallet.client.exception.ResourceNotFoundException;
import com.obmedex.wallet.client.exception.WalletException;

import feign.Response;
import feign.codec.ErrorDecoder;

import org.springframework.http.HttpStatus;

public class ApiErrorDecoder implements ErrorDecoder {

    @Override
    public Exception decode(String methodKey, Response response) {
        // Feign hands this decoder only responses it treats as errors, so the 2xx codes never
        // reach it.
        HttpStatus responseStatus = HttpStatus.valueOf(response.status());

        if (responseStatus.equals(HttpStatus.NOT_FOUND)) {
            return new ResourceNotFoundException("Waller response not found result");
        }

        if (responseStatus.equals(HttpStatus.BAD_REQUEST)) {
            return new WalletException("Waller response error");
        }

        // Any status other than 404 and 400, such as 500 or 401, ends here.
        return new WalletException("Wallet response fail");
    }
}
