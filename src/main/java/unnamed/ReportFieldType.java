/*
 * Field types: a static label or a combo box.
 */
package unnamed;

public enum ReportFieldType {
	LABEL, COMBOBOX
}
