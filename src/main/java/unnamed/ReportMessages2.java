/*
 * Lazily created singleton message bundle for report texts, named by getBundleNameJar. getInstance
 * calls createBundle on every call, not just when the instance is first made.
 */
package unnamed;

public class ReportMessages2
  extends MessageBundle
{
  private static ReportMessages2 instance = null;
  
  private ReportMessages2() {}
  
  public static ReportMessages2 getInstance()
  {
    if (instance == null) {
      instance = new ReportMessages2();
    }
    instance.createBundle();
    return instance;
  }
  
  @Override
  public String getBundleNameJar()
  {
    return "pl.com.galnolix.pcpos7.application.ui.reports.messages";
  }
}
