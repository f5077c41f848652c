package com.bumptech.glide.request;

/**
 * Stand-in for Glide's RequestOptions (see BaseRequestOptions).
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
