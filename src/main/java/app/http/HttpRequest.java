/*
 * Immutable request description: a RequestBuilder collects the URL and two timeouts, and the
 * constructor copies them into final fields.
 */
package app.http;

public final class HttpRequest {

  /** 请求 URL */
  public final String url;

  /** 链接超时时间 */
  public final int connectTimeout;

  /** 读取超时时间 */
  public final int readTimeout;

  /**
   * Reads the builder's public fields once, so assigning to the builder afterwards does not change
   * this request.
   */
  public HttpRequest(RequestBuilder builder) {
    url = builder.url;
    connectTimeout = builder.connectTimeout;
    readTimeout = builder.readTimeout;
  }

  @Override
  public String toString() {
    // Only url and the two timeouts come from this object; the method, streaming modes, flags,
    // properties and parameters are printed as fixed literals.
    return "Request{"
        + "url='"
        + url
        + '\''
        + ", requestMethod='GET"
        + '\''
        + ", connectTimeout='"
        + connectTimeout
        + '\''
        + ", readTimeout='"
        + readTimeout
        + '\''
        + ", chunkedStreamingMode='"
        + 0
        + '\''
        + ", fixedLengthStreamingMode='"
        + 0
        + '\''
        + ", useCaches="
        + false
        + '\''
        + ", doInput="
        + true
        + '\''
        + ", doOutput='"
        + false
        + '\''
        + ", requestProperties='"
        + null
        + '\''
        + ", parameters='"
        + null
        + '\''
        + '}';
  }

  /**
   * Timeouts start at 0 and are set by assigning the public fields before the builder is passed to
   * HttpRequest.
   */
  public static final class RequestBuilder {

    /** 请求 URL */
    public final String url;

    /** 链接超时时间 */
    public int connectTimeout = 0;

    /** 读取超时时间 */
    public int readTimeout = 0;

    public RequestBuilder(String uri) {
      url = uri;
    }
  }
}
