/*
 * The three output destination kinds: file, single printer and POS group.
 */
package unnamed;

public enum OutputType {
	File, SinglePrinter, PosGroup;
}
