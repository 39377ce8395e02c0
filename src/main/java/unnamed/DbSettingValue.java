/*
 * Reads and writes one named setting as a string through the database, keyed by a handle taken
 * from MainAppFrame.getDefaultPrinter(). Without a handle, reads return null and writes do
 * nothing.
 */
package unnamed;

class DbSettingValue
  implements ValueHolder
{
  /**
   * The default is returned when the stored value is missing or the read fails; the one-argument
   * constructor leaves it null.
   */
  public DbSettingValue(String settingName, String defaultValue)
  {
    this(settingName);
    this.defaultValue = defaultValue;
  }
  
  public DbSettingValue(String settingName)
  {
    dbValueHandle = MainAppFrame.getDefaultPrinter();
    this.settingName = settingName;
  }
  
  @Override
  public String getValue()
  {
    if (dbValueHandle == null) {
      return null;
    }
    String str = null;
    try
    {
      str = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers().readField(dbValueHandle, pl.com.galnolix.pos72db.ConfigGroup.selectDate, settingName);
    }
    catch (Exception error)
    {
      // A read failure is printed and then falls through to the default value.
      error.printStackTrace();
    }
    if (str == null) {
      return defaultValue;
    }
    return str;
  }
  
  @Override
  public void setValue(String value)
  {
    if (dbValueHandle == null) {
      return;
    }
    try
    {
      pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers().writeField(dbValueHandle, pl.com.galnolix.pos72db.ConfigGroup.selectDate, settingName, value);
    }
    catch (Exception error)
    {
      // Write failures, unlike read failures, propagate as an unchecked exception that names the
      // setting.
      throw new IllegalStateException("Could not store setting " + settingName, error);
    }
  }
  
  private Value2 dbValueHandle = null;
  private String settingName = null;
  private String defaultValue;
}
