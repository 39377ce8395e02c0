/*
 * Maps numeric warning codes to fixed descriptions. Each constant keeps its code and text, and
 * fromCode searches them linearly.
 */
package unnamed;

/**
 * Enum przechowujacy ostrzezenia zglaszane przez dyspenser NoaTech.
 */
public enum DispenserWarning {

	COIN_RECYCLER_EMPTY          (101, "Brak monet w recyclerze monet"),
	COIN_RECYCLER_LOW_COINS      (102, "Niski poziom w recyclerze monet"),
	BANKNOTES_RECYCLER_EMPTY     (201, "Brak banknotów w recyclerze banknotów"),
	BANKNOTES_RECYCLER_LOW_BANKNOTES (202, "Niski poziom banknotów w recyclerze banknotów"),
	BILL_DISPENSER_EMPTY         (301, "Brak banknotów w dyspenserze banknotów"),
	BILL_DISPENSER_LOW_BANKNOTES (302, "Niski poziom banknotów w dyspenserze banknotów"),
	UNKNOWN(9999, "Nieznane ostrzeżenie przysłane przez dyspenser.");

	/**
	 * Returns the first constant with the given code, or UNKNOWN when none matches; fromCode(202)
	 * gives BANKNOTES_RECYCLER_LOW_BANKNOTES and fromCode(5) gives UNKNOWN.
	 */
	public static DispenserWarning fromCode(int code) {

		DispenserWarning[] values = values();
		for (DispenserWarning w : values) {
			if(w.code == code) {
				return w;
			}
		}
		return UNKNOWN;
	}

	private final int code;
	private final String description;

	private DispenserWarning(int code, String description) {
		this.code = code;
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
}
