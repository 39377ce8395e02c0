/*
 * Three export scopes: everything, only the mplatform part, or nothing.
 */
package unnamed;

public enum ExportScope {

    ALL,

    ONLY_MPLATFORM,

    NONE
}
