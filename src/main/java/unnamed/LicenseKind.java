/*
 * Lists three licence kinds as pairs of the demo and serialized flags.
 */
package unnamed;

public enum LicenseKind {
	DEMO_SERIALIZED,
	DEMO_NOT_SERIALIZED,
	NORMAL_SERIALIZED;
}
