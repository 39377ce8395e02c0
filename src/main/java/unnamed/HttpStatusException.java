/*
 * An exception that carries an HTTP status and the request path, and builds its message on demand
 * from that pair. Known status and path combinations map to fixed Polish messages, and any other
 * pair gives an unknown-reason message with the status in brackets. A status of 0 returns the
 * empty default message instead.
 */
package unnamed;

public class HttpStatusException extends Exception {

    private final int httpStatus;
    private final String defaultMessage;
    private String path = "";

    public HttpStatusException(int httpStatus, String path) {
        this.httpStatus = httpStatus;
        this.defaultMessage = "";
        this.path = path;
    }

    @Override
    public String getMessage() {
        if (httpStatus != 0) {
            return describeError();
        } else {
            return defaultMessage;
        }
    }

    private String describeError() {
        String errMessage = null;
        // Paths are compared exactly, so "/cards/" matches only that literal. For example, 404
        // with "/cards/123" falls through to the unknown-reason text ending "[404]".
        switch (httpStatus) {
            case 400:
                if (path.equals("/transactions")) {
                    errMessage = "Wystąpił błąd przy naliczaniu / odejmowaniu punktów";
                }
                break;
            case 401:
                if (path.equals("/login")) {
                    errMessage = "Podane hasło lub nazwa użytkownika są nieprawidłowe";
                } else if (path.equals("/cards/") || path.equals("/products")) {
                    errMessage = "Brak autoryzji";
                }
                break;
            case 404:
                if (path.equals("/cards/") || path.equals("/products")) {
                    errMessage = "Nie znaleziono karty";
                }
                break;
        }

        // This also catches recognised statuses whose path does not match, such as 400 on
        // "/login".
        if (errMessage == null || errMessage.length() == 0) {
            errMessage = "Nieznany powód odrzucenia operacji [" + httpStatus + "]";
        }

        return errMessage;
    }
}
