package unnamed;

/**
 * Rodzaj transakcji kartowej
 *
 */
public enum TransactionType2 {
	/**
	 * Sprzedaż
	 */
	SALE,
	
	/**
	 * Anulowanie sprzedaży
	 */
	SALE_CANCEL,
	
	/**
	 * Zwrot
	 */
	REFUND,
	
	/**
	 * Anulowanie zwrotu
	 */
	REFUND_CANCEL,
	
	/**
	 * Nieznana transakcja, 
	 * w szczególności transakcja ktorą nie udało się zakończyć, 
	 * tzw. UNDO
	 */
	UNKNOWN

};
