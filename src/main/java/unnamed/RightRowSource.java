package unnamed;

import java.util.ArrayList;

/**
 * Reads list 1, the operations chosen for the panel, of the editor's items; the right panel shows
 * it.
 */
class RightRowSource implements RowSource {

	final ButtonEditor owner;

	RightRowSource(ButtonEditor owner) {
		this.owner = owner;
	}

	@Override
	public ArrayList getEntries() {
		return (ArrayList) this.owner.items.get(1);
	}
}
