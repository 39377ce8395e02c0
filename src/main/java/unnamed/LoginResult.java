/*
 * Outcome of a LoginProvider login: success, login error or access error.
 */
package unnamed;

public enum LoginResult {
	OK,
	LOGIN_ERROR,
	ACCESS_ERROR;
}
