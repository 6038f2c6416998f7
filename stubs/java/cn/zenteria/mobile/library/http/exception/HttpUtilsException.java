// Replaces the maker's HTTP library exception (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http.exception;

public class HttpUtilsException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;

    public HttpUtilsException(String message, String code) {
        super(message);
        this.code = code;
    }

    public HttpUtilsException(String message, String code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
