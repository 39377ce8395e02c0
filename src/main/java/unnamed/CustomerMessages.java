/*
 * Singleton message bundle of the customer module, created on the first getInstance call.
 * createBundle runs on every getInstance call, not only the first one.
 */
package unnamed;

public class CustomerMessages extends MessageBundle {

  private static CustomerMessages instance = null;

  private CustomerMessages() {

  }

  public static CustomerMessages getInstance() {

    if (instance == null) {
      instance = new CustomerMessages();
    }

    instance.createBundle();

    return instance;

  }

  @Override
  public String getBundleNameJar() {
    return "pl.com.galnolix.retail.customers.messages";
  }

}
