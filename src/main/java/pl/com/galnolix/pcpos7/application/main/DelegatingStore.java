/*
 * Adapts a ConfigStore5 to MainContext by passing each call through and turning ConfigException2
 * into DbController with the same message and cause.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;
import unnamed.ConfigStore5;

class DelegatingStore implements MainContext {

  private ConfigStore5 delegate = null;

  public DelegatingStore(ConfigStore5 delegate) {
    this.delegate = delegate;
  }

  @Override
  public String getRequiredValue(String section, String key) throws DbController {
    try {
      return delegate.getString2(section, key);
    } catch (ConfigException2 ex) {
      throw new DbController(ex.getMessage(), ex);
    }
  }

  @Override
  public String getValue(String section, String key, String defaultValue) {
    // This read has no exception path; missing values are left to the delegate's default handling
    // in getStringOr.
    return delegate.getStringOr(section, key, defaultValue);
  }

  @Override
  public void setValue(String section, String key, String value) throws DbController {
    try {
      delegate.setString(section, key, value);
    } catch (ConfigException2 ex) {
      throw new DbController(ex.getMessage(), ex);
    }
  }

  @Override
  public void removeValue(String section, String key) throws DbController {
    try {
      delegate.removeKey(section, key);
    } catch (ConfigException2 ex) {
      throw new DbController(ex.getMessage(), ex);
    }
  }
}
