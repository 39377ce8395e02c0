/*
 * Message direction; CommandHeader writes the ordinal, so Request is 0.
 */
package unnamed;

public enum MessageKind {
	Request,
	Answer,
	Error
}
