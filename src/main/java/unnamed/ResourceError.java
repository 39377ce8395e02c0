/*
 * Causes that ResourceException2 turns into a message naming the resource.
 */
package unnamed;

public enum ResourceError {
	RESOURCE_NOT_FIND,
	RESOURCE_NOT_INITIALIZED 
}
