/*
 * Holds an import name and a converter created during construction.
 */
package unnamed;

public class ImportContext {

  protected String name = "";
  ValueConverter settings = null;

  public ImportContext(String name) {
    this.name = name;
    settings = UdrXmlConverter.createConverter();
  }
}
