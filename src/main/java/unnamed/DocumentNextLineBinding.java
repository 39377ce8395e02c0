/*
 * Adapts one boolean application setting to the settings page's ParamAccessor. getValue and
 * setValue read and write the setting through the page's session, and revert refreshes that
 * session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the GotoNextLineAfterInsertBarcodeOnDocument application setting: other documents move to the next line after a scanned code.
 */
class DocumentNextLineBinding implements ParamAccessor
{
  final PosSettingsPage page;

  DocumentNextLineBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isGotoNextLineAfterInsertBarcodeOnDocument());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Casts to Boolean, so a null or non-Boolean value throws before anything is stored.
    this.page.context.getSession().getApplicationSettings().setGotoNextLineAfterInsertBarcodeOnDocument(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    // Keeps no earlier value of its own; revert relies on the session refresh to bring the setting
    // back.
    this.page.context.getSession().refresh();
  }
}
