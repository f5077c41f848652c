package net.request;

/**
 * Identifies the requests a cache matcher is registered for (MatcherRegistry.register); the
 * registry only stores it.
 */
public class RequestInfo {
}
