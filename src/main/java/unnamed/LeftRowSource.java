package unnamed;

import java.util.ArrayList;

/**
 * Reads list 0, the operations to choose from, of the editor's items; the left table shows it.
 */
class LeftRowSource implements RowSource {

	final ButtonEditor owner;

	LeftRowSource(ButtonEditor owner) {
		this.owner = owner;
	}

	@Override
	public ArrayList getEntries() {
		return (ArrayList) this.owner.items.get(0);
	}
}
