/*
 * Builds a Retrofit client whose OkHttp interceptor fills in the subclass's default headers, and
 * whose converters read String replies and write request bodies as JSON. getRetrofit asks
 * getBaseApiServerUrl and builds a new OkHttpClient on every call. The interceptor asks
 * getSettingHeaders again for every request it sees. Declared reply types other than String get
 * null from this factory, so they are left to Retrofit's built-in converters. RxJava's call
 * adapter lets service methods return Observables.
 */
package com.zenvetra.api;

import com.google.gson.Gson;
import com.zenvetra.api.other.WLResponseBodyConverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit client of a backend: its base URL and default headers come from the
 * subclass. Replies are read as String through WLResponseBodyConverter, @Body objects are sent as
 * JSON, and query values as their toString(), which for a JSONObject is its JSON text.
 */
public abstract class BaseApi {
    /**
     * The single media type given to every request body, with UTF-8 stated explicitly.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    protected abstract String getBaseApiServerUrl();

    /**
     * Headers every request carries unless the request sets them itself.
     */
    protected abstract Map<String, String> getSettingHeaders();

    protected Retrofit getRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        // A header the request already carries wins over the default of the same
                        // name. For example, a request setting its own Content-Type keeps it.
                        // header() replaces rather than appends, so defaults are never duplicated.
                        for (Map.Entry<String, String> header : getSettingHeaders().entrySet()) {
                            if (request.header(header.getKey()) == null) {
                                builder.header(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseApiServerUrl())
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Only a declared reply type of String gets a converter. For an
                        // Observable<String> method, Retrofit passes the inner type String here.
                        return type == String.class ? new WLResponseBodyConverter<String>() : null;
                    }

                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
                        // A fresh Gson per method. The converter is returned for every @Body type,
                        // so even a String body is written as a quoted JSON string.
                        final Gson gson = new Gson();
                        return new Converter<Object, RequestBody>() {
                            @Override
                            public RequestBody convert(Object value) {
                                return RequestBody.create(JSON, gson.toJson(value));
                            }
                        };
                    }
                })
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
