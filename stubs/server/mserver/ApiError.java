// Stand-in for the mall backend's error answer: thrown by an endpoint, sent as the error envelope.
package mserver;

public class ApiError extends RuntimeException {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
