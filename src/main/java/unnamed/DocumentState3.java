/*
 * Read access to a document's name, tag set and value, with a settable modified flag.
 */
package unnamed;

import java.util.Set;

public interface DocumentState3 {

	Set getTags();

	String getName();
	Value2 getDocument();

	boolean isModified();
	void setModified( boolean modified );

}
