package pl.com.galnolix.pcpos7.application.main;

/**
 * Access to the application's parameters, addressed by section and key.
 */
public interface MainContext {

  public String getRequiredValue(String section, String key) throws DbController;

  public String getValue(String section, String key, String defaultValue);

  public void setValue(String section, String key, String value) throws DbController;

  public void removeValue(String section, String key) throws DbController;
}
