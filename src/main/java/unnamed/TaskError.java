/*
 * Reasons a TaskException can carry; there is one value, meaning nothing to do.
 */
package unnamed;

enum TaskError {
	NOTHING_TO_DO
}
