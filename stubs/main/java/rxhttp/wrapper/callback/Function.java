// Stand-in for the RxHttp library (not served by any registry): a small working replacement over OkHttp, Gson and RxJava 3, written from this app's calls.
package rxhttp.wrapper.callback;

/** A one-argument function, used for the request assembly hook. */
public interface Function<T, R> {
    R apply(T t);
}
