package app.model;

/**
 * The outcome of one request as the callbacks see it: the converted body, or the failure.
 */
public class Response {

    /**
     * The factories set exactly one of these; a success may still carry a null body.
     */
    private Object body;
    private Throwable exception;

    public static Response success(Object body) {
        Response response = new Response();
        response.body = body;
        return response;
    }

    public static Response error(Throwable exception) {
        Response response = new Response();
        response.exception = exception;
        return response;
    }

    /**
     * Null for an error response.
     */
    public Object getBody() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
