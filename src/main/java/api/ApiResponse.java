/*
 * Immutable result of an API call: a status code, the body text, an optional throwable and an
 * optional retry delay in seconds. isSuccess treats the status codes 200, 201, 202 and 304 as
 * success, so a not-modified reply counts as success.
 */
package api;

import runtime.SyntheticMarker;

public final class ApiResponse {
    private final int statusCode;
    private final String payload;
    private final Throwable throwable;
    private final Integer retryAfterSeconds;

    public ApiResponse(int statusCode, String payload, Throwable throwable, Integer retryAfterSeconds) {
        this.statusCode = statusCode;
        this.payload = payload;
        this.throwable = throwable;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    public final String getPayload() {
        return payload;
    }

    public final Integer getRetryAfterSeconds() {
        return retryAfterSeconds;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    /**
     * Any other code is a failure, including other 2xx codes. For example, 204 returns false.
     */
    public final boolean isSuccess() {
        return statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201;
    }

    // Default-arguments constructor: mask bits 4 and 8 leave throwable and retryAfterSeconds null.
    public ApiResponse(int statusCode, String payload, Throwable throwable, Integer retryAfterSeconds, int mask, SyntheticMarker marker) {
        // For example, mask 4 passes null for throwable but keeps retryAfterSeconds, and mask 12
        // passes null for both. Bits other than 4 and 8 have no effect here.
        this(statusCode, payload, (mask & 4) != 0 ? null : throwable, (mask & 8) != 0 ? null : retryAfterSeconds);
    }
}
