/*
 * Streams the reply's characters into a Jackson reader and returns the bound value, closing the
 * body whether reading succeeds or throws.
 */
package xin.dayukeji.chengguo.net.converter;

import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads a reply body through the ObjectReader bound to the declared return type.
 */
final class CustomJacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final ObjectReader adapter;

    CustomJacksonResponseBodyConverter(ObjectReader adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            return adapter.readValue(value.charStream());
        } finally {
            // Runs in finally, so malformed JSON still frees the body's resources.
            value.close();
        }
    }
}
