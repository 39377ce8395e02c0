package unnamed;

/**
 * One column of the customer list as CustomerColumns keeps it: its name, header label, width,
 * value type, index in the available names, and whether it is shown.
 */
class CustomerColumnSpec {

	CustomerColumnSpec(CustomerColumns owner, String name, String label, int width, int type, int index, boolean visible) {
		this.owner = owner;
		this.name = name;
		this.label = label;
		this.width = width;
		this.type = type;
		this.index = index;
		this.visible = visible;
	}

	final String name;
	final String label;
	final int type;
	final int index;
	final boolean visible;
	int width;
	final CustomerColumns owner;
}
