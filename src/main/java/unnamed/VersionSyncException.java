/*
 * Checked exception whose message always starts with "[VersionSync] ", followed by the given text,
 * and which keeps the given cause.
 */
package unnamed;

public class VersionSyncException extends Exception
{
    public VersionSyncException(String message, Throwable cause)
    {
        super("[VersionSync] " + message, cause);
    }
}
