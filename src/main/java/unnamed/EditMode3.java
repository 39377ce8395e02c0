/*
 * Tells an editor whether it edits an existing entry or creates a new one; the add listener always
 * passes NEW.
 */
package unnamed;

enum EditMode3 {
   EDIT, NEW
}
