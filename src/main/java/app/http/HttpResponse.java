package app.http;

import java.util.Map;

/**
 * Fields are copied from a ResponseBuilder at construction. Builder fields left unset carry
 * through as null, or as 0 for code.
 */
public final class HttpResponse {

  /** 请求 Request 信息 */
  public final HttpRequest request;

  /** 请求返回的 HTTP 状态码 */
  public final int code;

  /** 请求返回的 HTTP 消息（如：“Not Modified”） */
  public final String message;

  /** 请求返回 HTTP 消息体字符串 */
  public final String body;

  /** 请求返回的 HTTP 头字段 */
  public final Map headerFields;

  /** 请求异常信息 */
  public final Exception exception;

  public HttpResponse(ResponseBuilder builder) {
    this.request = builder.request;
    this.code = builder.code;
    this.message = builder.message;
    this.body = builder.body;
    this.headerFields = builder.headerFields;
    this.exception = builder.exception;
  }

  /**
   * headerFields and exception are printed through their own toString. When they were never set
   * they appear as "null".
   */
  @Override
  public String toString() {
    return "Response{"
        + "request='"
        + request
        + '\''
        + ", code='"
        + code
        + '\''
        + ", message='"
        + message
        + '\''
        + ", body='"
        + body
        + '\''
        + ", "
        + " headerFields='"
        + headerFields
        + '\''
        + ", "
        + " exception='"
        + exception
        + '\''
        + '}';
  }

  /**
   * Mutable holder with public fields. Any field may be left unset before it is passed to the
   * HttpResponse constructor.
   */
  public static final class ResponseBuilder {
    /** 请求 Request 信息 */
    public HttpRequest request;

    /** 请求返回的 HTTP 状态码 */
    public int code;

    /** 请求返回的 HTTP 消息（如：“Not Modified”） */
    public String message;

    /** 请求返回 HTTP 消息体字符串 */
    public String body;

    /** 请求返回的 HTTP 头字段 */
    public Map headerFields;

    /** 请求异常信息 */
    public Exception exception;
  }
}
