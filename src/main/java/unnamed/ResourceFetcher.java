/*
 * Looks up a resource by session id and name, returning its FieldAccessor.
 */
package unnamed;

public interface ResourceFetcher {

	public abstract FieldAccessor fetch( Long sessionId, String resourceName ) throws ResourceException, UdrXmlException;
}
