/*
 * Column kinds for NamePrecisionTableModel; NONE marks an unused column slot.
 */
package unnamed;

enum ColumnKind4 {
	NONE,
	NAME,
	PRECSSION
}
