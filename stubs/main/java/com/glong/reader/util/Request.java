// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.util;

/** Request description an adapter may return; this stand-in has no HTTP client and always uses downLoad. */
public class Request {
}
