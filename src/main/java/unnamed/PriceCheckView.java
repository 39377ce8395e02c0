package unnamed;

/** Mo¿liwe stany karty. */
enum PriceCheckView {
	/**
	 * Each constant's name is used as its CardLayout card name.
	 */
	CHECK_PRICE,
	SHOW_ITEM
}
