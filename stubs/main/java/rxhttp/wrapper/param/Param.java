// Stand-in for the RxHttp library (not served by any registry): a small working replacement over OkHttp, Gson and RxJava 3, written from this app's calls.
package rxhttp.wrapper.param;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/** One GET request being assembled: its url, query parameters and headers. */
public class Param {
    private final String url;
    private final Map<String, Object> queryParams;
    private final Headers.Builder headers = new Headers.Builder();

    public Param(String url, Map<String, ?> queryParams) {
        this.url = url;
        this.queryParams = new LinkedHashMap<>(queryParams);
    }

    /** Adds a header; a null value is skipped. */
    public Param addHeader(String key, String value) {
        if (value != null) headers.add(key, value);
        return this;
    }

    public String getUrl() { return url; }

    public Map<String, Object> getQueryParams() { return Collections.unmodifiableMap(queryParams); }

    public Headers getHeaders() { return headers.build(); }
}
