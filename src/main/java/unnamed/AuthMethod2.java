/*
 * Lists the cardholder verification outcomes: PIN, signature or none.
 */
package unnamed;

enum AuthMethod2 {
    am_PIN,
    am_Signature,
    am_NoAuthorization
}
