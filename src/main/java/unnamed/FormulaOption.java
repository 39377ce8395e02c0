/*
 * Exposes whether the Formula document type is enabled in the application's document params as a
 * Boolean, writes it back from the editor, and on revert reloads the application's settings.
 */
package unnamed;

import unnamed.ApplicationException;

class FormulaOption implements ParamAccessor{

	final PosSettingsPage owner;

	FormulaOption(PosSettingsPage owner){
		this.owner=owner;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getDocumentParams().isDocumentEnabled(DocumentType8.Formula);
	}

	@Override
	public void setValue(Object value) throws ApplicationException {
		try {
			owner.context.getApplication().getDocumentParams().setDocumentEnabled(DocumentType8.Formula, ((Boolean)value).booleanValue());
		} catch(ApplicationException e) {
			// The exception is printed and then rethrown unchanged, so the caller still sees the
			// failed write.
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void revert() {
		owner.context.getApplication().reloadSettings();
	}
}
