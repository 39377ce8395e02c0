/*
 * Reasons a ResourceLockException can report; each one selects its message text.
 */
package unnamed;

enum LockError {
	WRONG_TOKEN,
	RESOURCE_LOCKED,
	NONE_TOKEN
}
