/*
 * Three-way answer returned by ConfigStore3.loadValue: NO, YES or OPTION1.
 */
package unnamed;

public enum YesNoOption2
{
	NO, YES, OPTION1
}
