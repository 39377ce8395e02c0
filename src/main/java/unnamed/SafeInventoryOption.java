/*
 * Exposes whether the SafeInventory document type is enabled in the application's document params
 * as a Boolean, writes it back from the editor, and on revert reloads the application's settings.
 */
package unnamed;

import unnamed.ApplicationException;

class SafeInventoryOption implements ParamAccessor{

	final PosSettingsPage owner;

	SafeInventoryOption(PosSettingsPage owner){
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getDocumentParams().isDocumentEnabled(DocumentType8.SafeInventory);
	}

	//throws ApplicationException
	@Override public void setValue(Object obj) throws ApplicationException {
		try {
			owner.context.getApplication().getDocumentParams().setDocumentEnabled(DocumentType8.SafeInventory, ((Boolean)obj).booleanValue());
			} catch(ApplicationException e) {
				e.printStackTrace();
				// The exception is printed and then rethrown unchanged, so the caller still sees
				// the failed write.
				throw e;
			}
		}

	public void revert() {
		owner.context.getApplication().reloadSettings();
	}
}
