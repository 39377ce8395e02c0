/*
 * Exposes whether the SafeAcceptation document type is enabled in the application's document
 * params as a Boolean, writes it back from the editor, and on revert reloads the application's
 * settings.
 */
package unnamed;

import unnamed.ApplicationException;

class SafeAcceptationOption implements ParamAccessor {
  final PosSettingsPage owner;

  SafeAcceptationOption(PosSettingsPage owner)
  {
    this.owner = owner;
  }

  public Object getValue() {
    return this.owner.context.getApplication().getDocumentParams().isDocumentEnabled(DocumentType8.SafeAcceptation);
  }

  public void setValue(Object value) throws ApplicationException {
    try {
      this.owner.context.getApplication().getDocumentParams().setDocumentEnabled(DocumentType8.SafeAcceptation, (
        (Boolean)value).booleanValue());
    } catch (ApplicationException e) {
      e.printStackTrace();
      // The exception is printed and then rethrown unchanged, so the caller still sees the failed
      // write.
      throw e;
    }
  }

  public void revert() {
    this.owner.context.getApplication().reloadSettings();
  }
}
