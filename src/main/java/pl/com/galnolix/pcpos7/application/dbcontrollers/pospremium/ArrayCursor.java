package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.ValueList3;

/**
 * Read-only cursor over a ValueList3. position starts at -1, so getModel() fails until next()
 * has been called once.
 */
class ArrayCursor implements RefreshableView {
	
	private int position = -1;
	
	private ValueList3 source = null;
	
    public ArrayCursor(ValueList3 source) {
    	this.source = source;
	}
	
	@Override
	public void close() {
	}

	@Override
	public FieldAccessor getModel() {
		try {
			// Outside 0..size-1 a DataException is thrown without being declared; the message
			// means the counter is out of the array's range.
			if (position >= 0 &&  position < source.size()) {
				return (FieldAccessor) source.getItem(position);
			} else {
				throw new DataException("Counter poza zakresem tablicy");
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public boolean next() {
		// Moves forward and returns true while another item exists. For a list of 3 it returns
		// true three times, leaving position at 0, 1 and 2, then returns false.
		if (position < source.size() - 1) {
			position++;
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String getTitle() {
		return "";
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
