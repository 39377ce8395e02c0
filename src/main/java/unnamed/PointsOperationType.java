/*
 * Enumerates three points operation kinds: None, Emission and Consuption.
 */
package unnamed;

public enum PointsOperationType {
	None,
	Emission,
	Consuption
}
