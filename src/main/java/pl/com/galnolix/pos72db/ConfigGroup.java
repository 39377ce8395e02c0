/*
 * Names the parameter groups that OperatorConfigDao stores, each written to ParamGroup as its
 * constant name.
 */
package pl.com.galnolix.pos72db;

public enum ConfigGroup {
	userinteraface,
	selectDate,
	documentListColumn,
	documentColumn
}
