package unnamed;

import java.util.logging.Level;

/**
 * Ticket editor that starts from the receipt settings and writes the data back on accept().
 */
class AirlineTicketEditor extends TravelDataModel {

	private Receipt7 settings = null;

	public AirlineTicketEditor(PriceSource rates_, Receipt7 settings_) {
		super(rates_);
		settings = settings_;
		applySettings();
	}

	private void applySettings() {

		
		// A null airline or airport leaves the current selection unchanged.
		if (settings.getDesc2() != null)
			super.selectAirline(settings.getDesc2());
		
		passengerType = settings.getAirlineCustomerStatus();
 		
		if (settings.getCashierTitle() != null)
			super.selectAirport(settings.getCashierTitle());
				
		super.setCompanyName(settings.getCashierCode());
		super.setTaxId(settings.getBoardingCardNumber());
	}
		
 	/**
  	 * Zaakceptowanie zmian przez użytkownika. Metoda kontroluje, czy
  	 * użytkownik wprowadził wszystkie niezbędne dane; jeżeli nie,
  	 * wywoływany jest wyjątek przerywający operację przepisywania
  	 * aktualnego stanu biletu do paragonu. Ponadto
  	 * metoda kontroluje, czy jest jeszcze możliwa edycja danych,
  	 * np. jeśli na paragon były ewidencjonowane już towary, wyjątek
  	 * przerywa operację i przywraca poprzedni stan danych.
  	 * 
  	 * Po zaakceptowaniu dane biletu
  	 * przepisywane zostają do bieżącego paragonu.
  	 */
 	@Override
 	public void accept() {

		// Checks run in this order and the first one to fail stops the method, so nothing is
		// written unless every check passes.
		try {
	        

	        // Jeżeli były dodane jakieś towary, odrzuć wprowadzone zmiany
	        if (settings.getFlag()) {
	            String log = "Na paragon były wprowadzone towary, zmiana danych biletu niemożliwa";
	            ReceiptRefundFactory.getSettings().log(Level.INFO, log);
	            // Restores the settings values in the editor before refusing, so the editor again
	            // shows what the receipt holds.
	            applySettings();
	            throw new Exception(log);
	        }
	        
	        // czy wprowadzono wszystkie niezbędne informacje?
	        if (selectedAirline == null)
	        	throw new Exception("Linia lotnicza nie została wybrana");
	        
	        if (selectedAirport == null)
	        	throw new Exception("Docelowe lotnisko nie zostało wybrane");
	        
	        // Values that are blank after trimming count as missing.
	        if (super.getCompanyName().trim().length() == 0)
	        	throw new Exception("Numer lotu nie został wpisany");
	        
	        if (super.getTaxId().trim().length() == 0)
	        	throw new Exception("Numer karty pokładowej nie został wpisany");
	        
	        // zapisz składowe biletu w paragonie
	        settings.setAirlineCode(selectedAirline.code);
	        settings.setAirlineCustomerStatus(passengerType);
	        settings.setTargetAirport(selectedAirport.code);
	        settings.setFlightNumber(super.getCompanyName());
	        settings.setBoardingCardNumber(super.getTaxId());


	        String log =
	            "Zatwierdzenie biletu" +
	            ", airline: " + selectedAirline.code +
	            ", airport: " + selectedAirport.code +
	            ", numer lotu: " + super.getCompanyName() +
	            ", numer karty: " + super.getTaxId();
	        
	        ReceiptRefundFactory.getSettings().log(Level.INFO, log);

		} catch (final Exception e) {
			// wyjątek przekazywany dalej bez deklarowania go w sygnaturze
			throw sneakyThrow(e);
		}
 	}


 	/**
  	 * Anulowanie przez użytkownika edycji danych biletu;
  	 * zdarzenie jest jedynie odnotowywane w logu.
  	 */
 	@Override
 	public void cancelChanges() {
 		ReceiptRefundFactory.getSettings().log(Level.INFO, "TReceiptAirlineTicketEditor.cancelChanges()");
 	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception pass the compiler; it is never actually
		// returned.
		throw (T) thrown;
	}
}
