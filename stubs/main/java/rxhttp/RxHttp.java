// Stand-in for the RxHttp library (not served by any registry): a small working replacement over OkHttp, Gson and RxJava 3, written from this app's calls.
package rxhttp;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.param.Param;

/**
 * Builder for one GET request. The request runs when the returned Observable is subscribed:
 * on Schedulers.io(), or in the subscribing thread after subscribeOnCurrent(). Every failure
 * (bad url, IO error, non-2xx status, unparseable body) is delivered as onError.
 */
public final class RxHttp {
    private static final Gson GSON = new Gson();
    private static volatile OkHttpClient client;
    private static volatile Function<Param, Param> onParamAssembly;

    private final String url;
    private final Map<String, Object> queryParams = new LinkedHashMap<>();
    private boolean current;

    private RxHttp(String url) { this.url = url; }

    /**
     * The debug flag is ignored here, unlike in RxHttp, which turns on request logging.
     */
    public static void init(OkHttpClient okHttpClient, boolean debug) { client = okHttpClient; }

    /** The hook is applied to every request when it is built, that is on each subscription. */
    public static void setOnParamAssembly(Function<Param, Param> hook) { onParamAssembly = hook; }

    /**
     * Only GET exists in this stub, while RxHttp also builds POST and other methods.
     */
    public static RxHttp get(String url) { return new RxHttp(url); }

    /** Adds a query parameter; the value is sent as String.valueOf(value), a null value as a bare key. */
    public RxHttp add(String key, Object value) {
        queryParams.put(key, value);
        return this;
    }

    public RxHttp addAll(Map<String, ?> params) {
        queryParams.putAll(params);
        return this;
    }

    public RxHttp subscribeOnCurrent() {
        current = true;
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return schedule(Observable.fromCallable(() -> {
            T value = GSON.fromJson(execute(), type);
            if (value == null) throw new IOException("Empty body from " + url);
            return value;
        }));
    }

    public Observable<String> asString() { return schedule(Observable.fromCallable(this::execute)); }

    private <T> Observable<T> schedule(Observable<T> source) {
        return current ? source : source.subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        Param param = new Param(url, queryParams);
        Function<Param, Param> hook = onParamAssembly;
        if (hook != null) param = hook.apply(param);
        HttpUrl.Builder httpUrl = HttpUrl.get(param.getUrl()).newBuilder();
        for (Map.Entry<String, Object> e : param.getQueryParams().entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        Request request = new Request.Builder().url(httpUrl.build()).headers(param.getHeaders()).get().build();
        OkHttpClient c = client;
        if (c == null) {
            synchronized (RxHttp.class) {
                if (client == null) client = new OkHttpClient();
                c = client;
            }
        }
        try (Response response = c.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + request.url());
            return body == null ? "" : body.string();
        }
    }
}
