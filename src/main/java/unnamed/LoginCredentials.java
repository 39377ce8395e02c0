package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Dane logowania do serwisu PIM (REST): nazwa użytkownika i hasło.
 */
public class LoginCredentials {

    private String username;
    private String password;

    public LoginCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Buduje parametry zapytania /login w postaci form-encoded.
     */
    public String buildQuery() {
        String query = "";
        try {
            query += "username=" + URLEncoder.encode(this.username, "UTF-8");
            query += "&";
            query += "password=" + URLEncoder.encode(this.password, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return query;
    }
}
