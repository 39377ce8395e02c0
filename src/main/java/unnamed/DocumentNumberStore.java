/*
 * Reads and writes one text field in the customer store, keyed by the default document settings
 * and a fixed config group, with the field name given at construction. getLines splits the stored
 * text into lines on '|', and addLine passes its argument as the field value.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ConfigGroup;

public class DocumentNumberStore implements LineSource {

	private Value2 documentKey = null;
	private String documentField = null;
	private ConfigGroup documentColumn = ConfigGroup.documentColumn;

	public DocumentNumberStore(String documentField) {
		documentKey = DocumentViewFactory.getDefaultDocumentSettings();
		this.documentField = documentField;
	}

	@Override
	public String[] getLines() {
		// Without default document settings there is no key, so getLines returns null and addLine
		// does nothing.
		if (documentKey == null) {
			return null;
		}
		String[] result = null;
		try {
			String text = MainApplication.getDatabase().getCustomers().readField(documentKey, documentColumn, documentField);
			if (text != null) {
				// "[|]" is a regex character class for a literal bar, so "a|b" gives {"a","b"};
				// split drops trailing empty parts.
				result = text.split("[|]");
			}
		} catch (Exception e) {
			// A read error is printed and gives null, the same as a missing value.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void addLine(String line) {
		if (documentKey == null) {
			return;
		}
		try {
			MainApplication.getDatabase().getCustomers().writeField(documentKey, documentColumn, documentField, line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
