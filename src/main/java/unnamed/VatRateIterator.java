package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An in-memory list of rates copied from the repository when it is built; close leaves the list
 * as it is.
 */
class VatRateIterator implements RefreshableView {

	ArrayList rates = new ArrayList();
	/**
	 * Starts at -1, so getModel before the first next reads index -1 and throws.
	 */
	int position = -1;
	
	public VatRateIterator( DocumentService repository ) {
		VatRate5 rate = null;
		
		for( Iterator iter = repository.vatRateIterator(); iter.hasNext(); ) {
			rate = VatRateFactory.createRate((FieldAccessor)iter.next());
			rates.add(rate);
		}
	}

	@Override
	public void close() {
	}

	@Override
	public FieldAccessor getModel() {
		return ((VatRate5)rates.get(position)).toData();
	}

	@Override
	public boolean next() {
		// Each true result moves one element forward; for an empty list the first call already
		// returns false.
		if( position < rates.size()-1 ) {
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
