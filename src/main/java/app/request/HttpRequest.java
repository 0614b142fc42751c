/*
 * Only a namespace for two empty nested types; neither type holds fields or methods.
 */
package app.request;

/**
 * The outcome types of a raw HTTP request that HttpCallback receives: the response body, and the
 * error answer of a request the server refused.
 */
public class HttpRequest {

    public static class ResponseBody {
    }

    public static class ErrorResponse {
    }
}
