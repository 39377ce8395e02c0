/*
 * Outcome of a server operation: a result code plus a message.
 */
package unnamed;

public interface OperationResult {
	ResultCode2 getCode();
	String getMessage();
}
