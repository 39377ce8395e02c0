/*
 * Exposes whether the PayOut document type is enabled in the application's document params as a
 * Boolean, writes it back from the editor, and on revert reloads the application's settings.
 */
package unnamed;

import unnamed.ApplicationException;

class PayOutOption implements ParamAccessor{
	
	final PosSettingsPage owner;
	
	PayOutOption(PosSettingsPage page){
		owner=page;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getDocumentParams().isDocumentEnabled(DocumentType8.PayOut);
	}

	@Override
	public void setValue(Object value) throws ApplicationException {
		try {
			owner.context.getApplication().getDocumentParams().setDocumentEnabled(DocumentType8.PayOut, ((Boolean)value).booleanValue());
		} catch(ApplicationException e) {
			e.printStackTrace();
			// The exception is printed and then rethrown unchanged, so the caller sees the
			// failure.
			throw e;
		}
	}

	@Override
	public void revert() {
		owner.context.getApplication().reloadSettings();
	}
	
}
