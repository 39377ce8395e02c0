/*
 * Callback that processes one document and may reject it with a ValidationException.
 */
package unnamed;

public interface DocumentHandler
{
	void handle(Document2 doc) throws ValidationException;
}
