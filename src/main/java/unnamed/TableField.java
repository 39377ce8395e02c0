/*
 * Base for typed columns: stores an upper-cased name and a changed flag that subclasses set in
 * setValue.
 */
package unnamed;

/**
 * Pole tabeli.
 */
abstract class TableField {
	protected String name;
	protected boolean changed;

	TableField(String name) {
		this.name = new String(name.toUpperCase());
	}

	String getName() {
		return new String(this.name);
	}

	abstract void setValue(Object value);

	abstract Object getValue();

	boolean isChanged() {
		return changed;
	}
}
