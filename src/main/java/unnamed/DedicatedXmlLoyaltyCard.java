/*
 * Adapts a CurrencyRecord and a card number into a loyalty card whose limit and owner account are
 * looked up in a PromoRepository by the record's code. With a null record it falls back to an
 * empty id, a zero limit and an empty owner cursor. The three boolean flags all report false, and
 * a customer photo request always fails.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dedicated XML loyalty card.
 */
class DedicatedXmlLoyaltyCard extends BaseLoyaltyCard implements PromoOptions {

	private CurrencyRecord document;
	private String cardNumber;
	private PromoRepository converter;

	public DedicatedXmlLoyaltyCard(CurrencyRecord document, String cardNumber, PromoRepository converter) {
		this.document = document;
		this.cardNumber = cardNumber;
		this.converter = converter;
	}

	@Override
	public String getId() {
		return document == null ? "" : document.getName();
	}

	@Override
	public String getDescription() {
		return cardNumber;
	}

	@Override
	public INumber getMaxValue() {
		// A null record yields zero without consulting the repository.
		return document == null ? TNumbersFactory.ZERO : converter.getAmountByCode(document.getCode());
	}

	@Override
	public RefreshableView getOwner() throws RuleException2 {
		if (document == null) {
			return DataUtils.asCursor(new FieldStruct[0]);
		}
		try {
			// Any exception from the repository lookup is rethrown as RuleException2 carrying the
			// same message.
			return converter.getAccount(document.getCode());
		} catch (Exception e) {
			throw new RuleException2(e.getMessage(), e);
		}
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public String getLabel() {
		return "Dedykowany system lojalno\u015Bciowy - XML";
	}

	@Override
	public ImageHolder getReply(AwaitableProgress notif) throws RuleException2 {
		throw new RuleException2("Dedykowany system lojalno\u015Bciowy nie obs\u0142uguje zdj\u0119cia klienta");
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public AmountSummary3 getResult() {
		return null;
	}
	
	@Override
	public boolean isSaved() {
		return false;
	}
	
	@Override
	public LoyaltyProgram getProgram() {
		return LoyaltyProgram.Default;
	}
}//DedicatedXmlLoyaltyCard
