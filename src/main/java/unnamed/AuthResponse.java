/*
 * Gson target for the NMV auth reply; token stays empty when absent.
 */
package unnamed;

class AuthResponse {
    public String token = "";
}
