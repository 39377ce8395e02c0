/*
 * Adapts a Boolean flag of the session's application settings to the Object-based ParamAccessor
 * contract. getValue boxes the flag, setValue unboxes it, and revert refreshes the whole session
 * rather than restoring a kept value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds the GotoNextLineAfterInsertBarcodeOnInventory application setting: the stocktaking moves to the next line after a scanned code.
 */
class InventoryNextLineBinding implements ParamAccessor
{
  final PosSettingsPage page;

  InventoryNextLineBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return Boolean.valueOf(this.page.context.getSession().getApplicationSettings().isGotoNextLineAfterInsertBarcodeOnInventory());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A null or non-Boolean value throws before the setting is touched.
    this.page.context.getSession().getApplicationSettings().setGotoNextLineAfterInsertBarcodeOnInventory(((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
