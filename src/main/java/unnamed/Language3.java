/*
 * The two language constants an operator record can hold.
 */
package unnamed;

public enum Language3 {

	PL,
	EN

}
