/*
 * Cursor wrapper that passes next and close to the wrapped view and runs each model through
 * DataUtils.project with the stored field set and null-skipping flag. Its title is empty.
 */
package unnamed;

import java.util.Set;

class FilteredCursor implements RefreshableView {
	final RefreshableView source;
	final Set fields;
	final boolean skipNull;

	FilteredCursor(RefreshableView cursor, Set fields, boolean b) {
		this.source = cursor;
		this.fields = fields;
		this.skipNull = b;
	}

	@Override
	public boolean next() throws DataException {
		return this.source.next();
	}

	@Override
	public FieldAccessor getModel() throws DataException {
		return DataUtils.project(this.source.getModel(), this.fields, this.skipNull);
	}

	@Override
	public void close() {
		this.source.close();
	}

	@Override
	public String getTitle() {
		return "";
	}

	
}
