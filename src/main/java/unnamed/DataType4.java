/*
 * Lists the kinds of value a field or column can hold.
 */
package unnamed;

public enum DataType4 {
	IDENTIFIER,
	DATE,
	BIGDECIMAL,
	BOOLEAN,
	INTEGER,
	STRING,
	STRUCT,
	TABLE,
	BYTEA;
}
