/*
 * Exposes whether the SafePayIn document type is enabled in the application's document params as a
 * Boolean, writes it back from the editor, and on revert reloads the application's settings.
 */
package unnamed;

import unnamed.ApplicationException;

class SafePayInOption implements ParamAccessor{

	final PosSettingsPage owner;

	SafePayInOption(PosSettingsPage owner){
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return this.owner.context.getApplication().getDocumentParams().isDocumentEnabled(DocumentType8.SafePayIn);
	}

	@Override
	public void setValue(Object value) throws ApplicationException {
		try {
			this.owner.context.getApplication().getDocumentParams().setDocumentEnabled(DocumentType8.SafePayIn, ((Boolean)value).booleanValue());
			return;
		} catch(ApplicationException e){
			e.printStackTrace();
			// The exception is printed and then rethrown unchanged, so the caller still sees the
			// failed write.
			throw e;
		}
	}

	@Override
	public void revert() {
		this.owner.context.getApplication().reloadSettings();
	}
	
}
