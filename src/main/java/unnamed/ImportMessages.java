/*
 * Localized texts for the import module, read from the bundle named by getBundleNameJar.
 */
package unnamed;

public class ImportMessages extends MessageBundle {

  public static ImportMessages getInstance() {
    if (instance == null) {
      instance = new ImportMessages();
    }
    // createBundle runs on every call, not only when the instance is first made.
    instance.createBundle();
    return instance;
  }

  private ImportMessages() {
  }

  private static ImportMessages instance = null;

  public String getBundleNameJar() {
    return "pl.com.galnolix.retail.documentimport.messages";
  }

}
