/*
 * Holds a response's raw body together with its headers in two forms, a case-insensitive map and a
 * read-only list. Each public constructor builds the missing form from the one it is given.
 */
package app.net;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Data and headers of a network response. */
public class NetworkResponse {

  /** Raw data from this response. */
  public final byte[] data;

  /** Response headers. */
  public final Map<String, String> headers;

  /**
   * Creates a new network response.
   */
  public NetworkResponse(int statusCode, byte[] data, boolean notModified,
                         long networkTimeMs, List<Header> headers) {
    // The map is built from the list, so when a header name repeats, the last value wins in the
    // map while the list keeps every header.
    this(statusCode, data, toHeaderMap(headers), headers, notModified, networkTimeMs);
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  public NetworkResponse(byte[] data, Map<String, String> headers) {
    // Legacy form: assumes HTTP 200 and derives the header list from the map.
    this(HttpURLConnection.HTTP_OK, data, headers, toHeaderList(headers), false, 0);
  }

  public NetworkResponse(
      int statusCode,
      byte[] data,
      Map<String, String> headers,
      List<Header> allHeaders,
      boolean allHeadersVisible,
      long requestTime) {
    this.data = data;
    this.headers = headers;
    // The list is wrapped read-only but not copied, so later changes to the caller's list show
    // through.
    this.headerList = allHeaders == null ? null : Collections.unmodifiableList(allHeaders);
    this.notModified = allHeadersVisible;
  }

  public final List<Header> headerList;

  public final boolean notModified;
    
  private static Map<String, String> toHeaderMap(List<Header> allHeaders) {
    if (allHeaders == null) {
      return null;
    }
    // An empty list gives an empty immutable map, while a null list stays null.
    if (allHeaders.isEmpty()) {
      return Collections.emptyMap();
    }
    // Case-insensitive keys let a lookup for content-type match Content-Type; e.g. [X-A: 1, x-a:
    // 2] gives one entry, keyed X-A, with value 2.
    Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    for (Header header : allHeaders) {
      headers.put(header.name, header.value);
    }
    return headers;
  }

  private static List<Header> toHeaderList(Map<String, String> headers) {
    if (headers == null) {
      return null;
    }
    if (headers.isEmpty()) {
      return Collections.emptyList();
    }
    // The list follows the map's iteration order, one Header per entry.
    List<Header> allHeaders = new ArrayList<>(headers.size());
    for (Map.Entry<String, String> header : headers.entrySet()) {
      allHeaders.add(new Header(header.getKey(), header.getValue()));
    }
    return allHeaders;
  }
}
