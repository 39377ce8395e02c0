/*
 * Kinds of resource that a ResourceSession reports through getResourceType.
 */
package unnamed;

public enum ResourceType {
	UdrStruct,
	UdrClosableIterator
}
