/*
 * Sender of a message; CommandHeader writes the ordinal, so Pos is 0.
 */
package unnamed;

public enum TerminalKind {
	Pos,
	Epos
}
