package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the documents opened for viewing or editing at this station; a document is registered
 * before its view is built (UpdateDocumentListFunction).
 */
public class OpenDocumentRegistry {

	private final Set<Value2> documents = Collections.synchronizedSet(new HashSet<Value2>());

	public void register(Value2 docId) {
		documents.add(docId);
	}
}
