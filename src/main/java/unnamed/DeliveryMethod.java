package unnamed;

/**
 * Delivery method of an order: its name is the document's third text (typed description 103,
 * saved and listed as the Text3 column "Sposób dostawy").
 */
public class DeliveryMethod {
	private final String name;

	public DeliveryMethod(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
