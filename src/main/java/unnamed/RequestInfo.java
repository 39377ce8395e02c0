/*
 * Identifies the request a call belongs to: operator id and request number.
 */
package unnamed;

public interface RequestInfo
{
    String getOperatorId();
    int getRequestId();
}
