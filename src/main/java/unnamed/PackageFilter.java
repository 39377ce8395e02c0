/*
 * Three filter settings, named ALL, NONE and ONLYPACKAGES.
 */
package unnamed;

public enum PackageFilter {
	ALL,
	NONE,
	ONLYPACKAGES,
}
