/*
 * An empty view: next is always false, and getModel always throws DataException.
 */
package unnamed;

import lombok.SneakyThrows;

class NoValueSource implements RefreshableView {
	public void close() {}

	@SneakyThrows
	public FieldAccessor getModel() {
		throw new DataException("Wartość niezainicjowana");
	}

	public boolean next() {
		return false;
	}

	public String getTitle() {
		return "";
	}
}
