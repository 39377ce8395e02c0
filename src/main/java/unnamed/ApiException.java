/*
 * Checked exception carrying a numeric service code and a short description; the response text
 * becomes its message.
 */
package unnamed;

public class ApiException extends Exception {

    public int code = 0;
    public String description;

    public ApiException(int code, String description, String message) {
        super(message);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

}
