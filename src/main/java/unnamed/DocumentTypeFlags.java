/*
 * Says whether a document type code is enabled: the constructor marks five codes true, and accepts
 * returns false for any other code.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class DocumentTypeFlags {
	
	Map<Integer, Boolean> flags = new HashMap<Integer, Boolean>();
	
	DocumentTypeFlags(ConfigStore5 config) {
		
		flags.put(1009, true);
		flags.put(1001, true);
		flags.put(1002, true);
		flags.put(1008, true);

		flags.put(1012, true);
		
	}

	public boolean accepts(int documentType) {
		if (flags.containsKey(documentType)) {
			return flags.get(documentType);
		} else {
			return false;
		}
	}
}
