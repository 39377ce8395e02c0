/*
 * Two login field names, login and password, as plain constants.
 */
package unnamed;

enum LoginField {
    login,
    password
}
