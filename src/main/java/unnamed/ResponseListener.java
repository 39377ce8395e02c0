/*
 * Receives either a version-check result or the exception that stopped it.
 */
package unnamed;

public interface ResponseListener
{
    void onResult(VersionStatus status, String workStationXmlVersion, int[] serverVersion, int[] interfaceVersions);
    void onError(Exception cause);
}
