package unnamed;

public class ElementMessages
  extends MessageBundle
{
  private static ElementMessages instance = null;
  
  private ElementMessages() {}
  
  /**
   * Lazily creates the shared instance. createBundle runs on every call, not only the first, and
   * there is no synchronization.
   */
  public static ElementMessages getInstance()
  {
    if (instance == null) {
      instance = new ElementMessages();
    }
    instance.createBundle();
    return instance;
  }

  /**
   * The texts of the print elements, read through getString; the same shared instance as getInstance.
   */
  public static ElementMessages getBundle()
  {
    return getInstance();
  }
  
  @Override
  public String getBundleNameJar()
  {
    return "pl.com.galnolix.minimarket.ui.visualeditors.elements.messages";
  }
}
