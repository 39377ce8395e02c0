/*
 * Column kinds; SafeParameterModel picks header text from NAME and CASH.
 */
package unnamed;

enum ColumnType2 {
    NONE,
    NAME,
    CASH,
    DATE
}
