/*
 * Reads and writes the WriteDocumentFormula setting of the session's application settings for the
 * settings page, through the get, set and revert calls of ParamAccessor.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.NumberingMode;

/**
 * Binds when automatic formulas are written with the document (WriteDocumentFormula) as a NumberingMode.
 */
class AutoFormulaBinding implements ParamAccessor
{
  final PosSettingsPage page;

  AutoFormulaBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    return this.page.context.getSession().getApplicationSettings().getWriteDocumentFormula();
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // A value that is not a NumberingMode fails the cast; null passes the cast unchanged.
    this.page.context.getSession().getApplicationSettings().setWriteDocumentFormula((NumberingMode) value);
  }

  @Override
  public void revert()
  {
    // Revert calls the session's refresh; this binding keeps no copy of the earlier value.
    this.page.context.getSession().refresh();
  }
}
