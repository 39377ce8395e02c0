/*
 * Lazily created singleton for monitoring texts looked up by key; getInstance calls createBundle
 * on every call, not only the first.
 */
package unnamed;

public class MonitoringMessages extends MessageBundle
{
  private static MonitoringMessages instance = null;

  private MonitoringMessages()
  {
  }


  public static MonitoringMessages getInstance()
  {
    if( instance == null ) {
      instance = new MonitoringMessages();
    }
    instance.createBundle();
    return instance;
  }


  @Override
  public String getBundleNameJar()
  {
    return "pl.com.galnolix.monitoring.messages";
  }

}
