/*
 * Lists the three ways a card payment is authorized: PIN, signature, or no authorization.
 */
package unnamed;

enum AuthMethod {
    am_PIN, am_Signature, am_NoAuthorization
}
