/*
 * Kinds of receipt text line: none, five description slots, text, and code.
 */
package unnamed;

public enum ReceiptTextLineType {
    NONE,
    DESC1,
    DESC2,
    DESC3,
    DESC4,
    DESC5,
    TEXT,
    CODE
}
