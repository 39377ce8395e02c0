/*
 * Binds one settings control to the session's application settings, carrying the two lookup tokens
 * together in one NameValuePair: name holds the CEIDG token and value the GUS token, both read and
 * written as that pair.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class CeidgGusBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  CeidgGusBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    ApplicationSettings settings = this.page.context.getSession().getApplicationSettings();
    NameValuePair tokens = new NameValuePair();
    tokens.name = settings.getCEIDGToken();
    tokens.value = settings.getGUSToken();
    return tokens;
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    ApplicationSettings settings = this.page.context.getSession().getApplicationSettings();
    // A null value fails on the first field read, before either token is written.
    NameValuePair tokens = (NameValuePair) value;
    settings.setCEIDGToken(tokens.name);
    settings.setGUSToken(tokens.value);
  }
}
