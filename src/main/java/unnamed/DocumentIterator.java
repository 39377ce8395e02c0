package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An in-memory list of units copied from the repository when it is built; close does nothing, so
 * the copy never changes.
 */
class DocumentIterator implements RefreshableView {

	ArrayList units = new ArrayList();
	/**
	 * Starts before the first element, so next must be called before the first getModel.
	 */
	int position = -1;
	
	public DocumentIterator( DocumentService repository ) {
		UnitName unit = null;
		
		for( Iterator iter = repository.unitIterator(); iter.hasNext(); ) {
			unit = UnitNameFactory.createUnitFrom((FieldAccessor)iter.next());
			units.add(unit);
		}
	}

	@Override
	public void close() {
	}

	@Override
	public FieldAccessor getModel() {
		return ((UnitName)units.get(position)).toRecord();
	}

	@Override
	public boolean next() {
		// Advances one step per call and returns false once at the last element; for three units,
		// the calls return true, true, true, false.
		if( position < units.size()-1 ) {
			position++;
			return true;
		}
		
		return false;
	}

	@Override
	public String getTitle() {
		return "";
	}
}
