/*
 * Mutable holder for a document's name, tag set, value and modified flag; copy builds a separate
 * duplicate with a new name string, a copied document and new tag objects.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class DocumentStateImpl implements DocumentState3 {

	private boolean modified = false;
	private HashSet tags = new HashSet();
	private String name = "";
	private Value2 document = null;

	@Override
	public Set getTags() {
		// Returns the live set, so any change a caller makes alters this state directly.
		return tags;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Value2 getDocument() {
		return document;
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public void setModified( boolean modified ) {
		this.modified = modified;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public void setDocument( Value2 document ) throws PrinterConfigException {
		this.document = document;
	}

	/**
	 * Needs a non-null document, and every tag must be an Integer because each one is cast while
	 * copying.
	 */
	public DocumentState3 copy() {
		DocumentStateImpl result = new DocumentStateImpl();
		result.modified = modified;
		result.name = new String( name );
		result.document = document.copy( );
		for ( Iterator it= tags.iterator(); it.hasNext(); ) {
			Integer tag = (Integer)it.next();
			result.tags.add( new Integer( tag.intValue() ) );
		}
		return result;
	}

}
