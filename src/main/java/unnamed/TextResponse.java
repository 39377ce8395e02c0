package unnamed;

/**
 * Server reply with a result and text.
 */
public interface TextResponse {
	OperationResult getResult();
	String getText();
}
