/*
 * Keeps customer card formats. refresh() subscribes a listener that loads the store's format
 * changes into formats, and findPayment and getPayments read that collection. Writes and deletes
 * go straight to the store, and store errors come back as ShiftException. getTotal reads a
 * validity date setting and falls back to a fixed date.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.SettingKey;

class CardFormatRepository implements PaymentRegistry {
	PosDocumentService store;
	ExecutorService executor;
	
	FieldCollection formats;
	
	private CardFormatListener formatListener;
	
	CardFormatRepository(PosDocumentService store, ExecutorService executor) {
		this.store = null;
		formats = null;
		
		this.store = store;
		this.executor = executor;
		formats = DocumentFactory4.createSender(PcPos7Database.getLogger(), this.executor);
	}
	
	/**
	 * Registers the change listener that fills formats; it is added only once.
	 */
	public void refresh() {
		subscribe();
	}
	
	private void subscribe() {
		// A second call returns here, so the store never gets two listeners from this repository.
		if (formatListener != null) {
			return;
		}
		formatListener = new CardFormatListener(this);
		store.addFormatListener(formatListener);
	}
	
	@Override
	public void addPayment(FieldDescriptor card) throws ShiftException {
		try {
			if (false) {
				throw (DataException) null;
			}
			
			// The style the store returns replaces the card's own, so the caller's descriptor
			// reflects what was written.
			card.setStyle(store.writeCustomerCardFormat(card.getStyle()));		
		
		} catch (DetailedException ex) {
			throw new ShiftException("B\u0142\u0105d podczas zapisu formatu karty dla klienta", "", ex);
		} catch (DataException ex) {
			MainApplication.getLogger().log(Level.INFO, "", ex);
			throw new ShiftException("B\u0142\u0105d podczas zapisu formatu karty dla klienta", "", ex);			
		}		
	}

	@Override
	public FieldDescriptor findPayment(String number) throws PosOperationException {
		FieldDescriptor pm = null;
		
		// Only entries whose isFieldVisible is false are candidates, and the first one that passes
		// every check wins.
		for (int i=0; i < formats.getFieldCount(); i++) {
			if (!formats.isFieldVisible(i)) {
				pm = formats.getField(i);
				
				// The length check comes first so that the substring below never runs past the end
				// of a short number.
				if (number.length() < pm.getListener().getPrefix().length()) {
					continue;
				}
				
				String prefix = pm.getListener().getPrefix();
				if (prefix.compareToIgnoreCase(number.substring(0, prefix.length())) != 0) {
					continue;
				}
				
				// Example: prefix "12" with a six-character mask accepts "123456" but rejects
				// "12345" here.
				if (pm.getListener().getMask().length() != number.length()) {
					continue;
				}
				
				// If formatText, parseValue or parseInt throws CurrencyListException, the catch
				// below drops this candidate and the loop moves on.
				try {
					pm.formatText(number);
					pm.parseValue(number);
					pm.parseInt(number);
					
					return pm;
					
				} catch (CurrencyListException ex) {}
			}
		}
		
		throw new PosOperationException("");
	}

	@Override
	public void removePayment(Value2 pd) throws ShiftException {
		try {
			store.deleteCustomerCardFormat(pd);
		
		} catch (DetailedException ex) {
			throw new ShiftException("B\u0142\u0105d podczas usuwania formatu karty", "", ex);
		}		
	}

	@Override
	public boolean isEmpty() {
		return store.supportsObjectType(DbObjectType2.CUSTOMER_CARD_FORMAT);
	}

	@Override
	public FieldDescriptor[] getPayments() {
		int defaultCount = 0;
		// Two passes: the first counts candidates to size the array and the second fills it. With
		// five fields of which two are visible, the result has three entries.
		for (int index=0; index < formats.getFieldCount(); index++) {
			if (!formats.isFieldVisible(index)) {
				defaultCount++;
			}
		}
		FieldDescriptor[] cardFormats = new FieldDescriptor[defaultCount];
		int counter = 0;
		for (int index=0; index < formats.getFieldCount(); index++) {
			if (!formats.isFieldVisible(index)) {
				cardFormats[counter++] = formats.getField(index).withVisible(true);
			}
		} 
		
		return cardFormats;
	}

	@Override
	public CalendarDate getTotal() {
		CalendarDate date = null;
		try {
			if (false) {
				throw (DateException) null;
			}
			date = DateFactory.of(2050, 1, 3);
		} catch (DateException ex) {}
		
		try {
			String dateString = store.getTextFor("_pcm", SettingKey.defaultCustomerCardDateValidUntil.toString());
			// An empty or missing setting keeps the fallback date.
			if (dateString != null && dateString.length() > 0) {
				// Expects yyyyMMdd. A parse or store error skips this assignment, so date keeps
				// the fallback.
				date = DateFactory.parseWithPattern("yyyyMMdd", dateString);
			}
			
		} catch (DetailedException ex) {
			ex.printStackTrace();
		} catch (DateException e) {}
		
		return date;		
	}

}
