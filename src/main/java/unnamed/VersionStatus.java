/*
 * Lists the possible results of comparing two versions.
 */
package unnamed;

/**
 * Wyliczenie statusow porownania wersji
 *
 */
public enum VersionStatus {
	STATUS_INI,
	STATUS_VERSIONSEQUAL,
	STATUS_VERSIONNEWER,
	STATUS_SOURCEINVALID,
	STATUS_TARGETEMPTY,
    STATUS_TARGETINVALID,
    STATUS_VERSIONSDIFFERENT,
    STATUS_ERROR
}
