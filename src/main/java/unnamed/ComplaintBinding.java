/*
 * Toggles whether DocumentType8.Complaint is enabled in the document settings. getValue reads that
 * flag, setValue writes it, and revert reloads the settings held by the page's context.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ComplaintBinding implements ParamAccessor {
	ComplaintBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDocumentSettings().isEnabled(DocumentType8.Complaint);
	}

	@Override
	public void setValue(final Object value) throws DbController {
		// A DbController thrown by setEnabled is printed and then rethrown, so the caller still
		// learns that the write failed. A null value throws NullPointerException at unboxing,
		// before the try can catch anything of its own type.
		try {
			context.context.getSettings().getDocumentSettings().setEnabled(DocumentType8.Complaint, ((Boolean) value).booleanValue());
		} catch (final DbController e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
