package unnamed;

/**
 * Naruszenie reguły biznesowej (np. stan zmiany kasjerskiej nie pozwala na operację).
 */
public class BusinessException extends Exception {

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
