/*
 * Lazily creates a single instance naming the VAT rate message bundle; getInstance runs
 * createBundle on every call, not only the first.
 */
package unnamed;

public class VatRateMessages extends MessageBundle
{
  private VatRateMessages() 
  {
  }
  public static VatRateMessages getInstance() 
  {
    if(instance == null) instance = new VatRateMessages();
    instance.createBundle();
    return instance;
  }
  @Override
  public String getBundleNameJar() 
  {
    return "pl.com.galnolix.retail.vatrate.messages";
  }
  private static VatRateMessages instance = null;
}
