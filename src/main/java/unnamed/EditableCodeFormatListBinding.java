/*
 * Presents the barcode format list's stored read-only flag inverted, turning it into an editable
 * flag for the settings page, while revert hands off to a session refresh.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Binds whether the barcode format list may be edited, the inverse of the ReadOnlyListBarcodeFormat setting.
 */
class EditableCodeFormatListBinding implements ParamAccessor
{
  final PosSettingsPage page;

  EditableCodeFormatListBinding(PosSettingsPage settingsPage)
  {
    this.page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    // Example: a stored read-only false comes back here as Boolean true.
    return Boolean.valueOf(!this.page.context.getSession().getApplicationSettings().isReadOnlyListBarcodeFormat());
  }

  @Override
  public void setValue(Object value) throws DbController
  {
    // Storing the negation keeps get and set symmetric; a null or non-Boolean value throws here.
    this.page.context.getSession().getApplicationSettings().setReadOnlyListBarcodeFormat(!((Boolean) value).booleanValue());
  }

  @Override
  public void revert()
  {
    this.page.context.getSession().refresh();
  }
}
