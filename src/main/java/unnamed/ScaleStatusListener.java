/*
 * Callbacks for connect and disconnect, status reports with the scale address, and errors.
 */
package unnamed;

public interface ScaleStatusListener
{
  public void onConnected();

  public void onDisconnected();

  public void onStatus( ScaleStatus receiptStatus, String ipAddress );

  public void onError();
}
