package unnamed;

	/** Mo¿liwe stany okna. */
	enum PriceCheckState {
		/**
		 * Three window states, while the card layout uses the two-value PriceCheckView.
		 */
		CHECK_PRICE,
		SHOW_ITEM,
		NO_ITEM,
	}
