/*
 * Reads and writes one stored text value, keyed by settingKey in the document list column group,
 * for the document that is current at construction time. getLines splits the stored value on the
 * pipe character, and addLine writes its argument to the same key.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ConfigGroup;

public class DocumentColumnValues implements LineSource {

	private Value2 documentId = null;
	private String settingKey = null;
	private ConfigGroup column = ConfigGroup.documentListColumn;
	
	public DocumentColumnValues(String settingKey) {
		// The current document is captured once here, so later changes of the current document are
		// not followed.
		documentId = DocumentListActions.getCurrentDocument();
		this.settingKey = settingKey;
	}
	
	@Override
	public String[] getLines() {
		// With no current document null is returned, the same result as a missing value or a
		// failed read.
		if (documentId == null) return null;
		
		String[] lines = null;
		try {
			// A stored value "a|b" yields the lines "a" and "b"; any error is printed and leaves
			// the result null.
			String result = MainApplication.getDatabase().getCustomers().readField(documentId, column, settingKey);
			
			if (result != null)
				lines = result.split("[|]");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lines;
	}

	@Override
	public void addLine(String line) {
		// Without a current document the write is skipped silently.
		if (documentId == null) return;
		
		try {
			MainApplication.getDatabase().getCustomers().writeField(documentId, column, settingKey, line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
