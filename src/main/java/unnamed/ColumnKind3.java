/*
 * Kinds of table column; NONE fills slots that show nothing.
 */
package unnamed;

enum ColumnKind3 {
    NONE,
    NAME,
    DISPLAYFORMAT,
    WEIGHTPARTINTERPRETATION,
    WEIGHTPARTPRECISION;
}
