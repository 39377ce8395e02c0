package unnamed;

// Ograniczenie przekazywania danych dla sklepów franszyzowych


public enum FranchiseDataLimit {
	
	/**
	 * Codes match the values read from FranszyzaMniejDanych; unknown ones give Nie.
	 */
	Nie(0),
	BezKwotDokTowarowKontrahentow(1),
	BezKwotDokTowarow(2);
	
	private int code;
	
	private FranchiseDataLimit(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

}
