/*
 * Separates text values from numeric ones, matching FieldList's text and number changes.
 */
package unnamed;

public enum ValueType {
    Text,
    Number
}
