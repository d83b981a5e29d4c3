/*
 * Supplies Retrofit with Jackson-based converters for request and response bodies, all built from
 * one shared ObjectMapper. For each type Retrofit asks about, it resolves a JavaType through the
 * mapper's type factory. It then hands a reader or writer bound to that type to the custom
 * converter classes, which handle the bodies. Instances come only from the create methods, because
 * the constructor is private.
 */
package xin.dayukeji.chengguo.net.converter;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义处理实现 Jackson 对 retrofit 的自定义格式返回包装
 */
public final class CustomJacksonConverterFactory extends Converter.Factory {

    private final ObjectMapper mapper;

    public static CustomJacksonConverterFactory create() {
        return create(new ObjectMapper());
    }

    @SuppressWarnings("ConstantConditions") // Guarding public API nullability.
    public static CustomJacksonConverterFactory create(ObjectMapper mapper) {
        // A null mapper is rejected here, so the failure shows up when the factory is built rather
        // than on the first converted call.
        if (mapper == null) {
            throw new NullPointerException("mapper == null");
        }
        return new CustomJacksonConverterFactory(mapper);
    }

    private CustomJacksonConverterFactory(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Generic types such as a List of some model keep their type parameters in the JavaType,
        // so the reader is bound to the full element type.
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectReader reader = mapper.readerFor(javaType);
        return new CustomJacksonResponseBodyConverter<>(reader);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectWriter writer = mapper.writerFor(javaType);
        return new CustomJacksonRequestBodyConverter<>(writer);
    }
}
