/*
 * Reply with an operation result and text; each getter throws its own exception.
 */
package unnamed;

public interface TextResponse {
	OperationResult getResult() throws FiscaltrustException;
	String getText() throws DiscountException3;
}
