/*
 * Change states a document line can be in. The status colorizer maps each one to a cell color.
 */
package unnamed;

public enum ItemChangeState {
    Deleted,
    New,
    Modified,
    NotModified
}
