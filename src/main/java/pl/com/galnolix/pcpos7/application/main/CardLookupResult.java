/*
 * Holds the answer to one card lookup made by CardLookupService and exposes it through the
 * LoyaltyResult getters; the constructor sets every field.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.LoyaltyResult;

class CardLookupResult
	implements LoyaltyResult
{
	final private CardLookupService owner;

	private Long id;
	boolean found;
	INumber number;
	String text;
	boolean flag, valid;

	public CardLookupResult( CardLookupService owner, Long points,
		boolean pointsExist,
		INumber cardAmount, String cardNumber,
		boolean hasPromotions, boolean isValid )
	{
		// The arguments map to fields in order: points to id, pointsExist to found, cardAmount to
		// number, cardNumber to text, hasPromotions to flag and isValid to valid.
		this.owner = owner;
		this.id = null;
		this.found = false;
		this.id = points;
		this.found = pointsExist;
		this.number = cardAmount;
		this.text = cardNumber;
		this.flag = hasPromotions;
		this.valid = isValid;
	}

	public Long getPoints()
	{
		return this.id;
	}

	public INumber getAmount()
	{
		return this.number;
	}

	public String getCardNumber()
	{
		return this.text;
	}

	public boolean isRegistered()
	{
		return this.valid;
	}

	public boolean hasPoints()
	{
		return this.found;
	}

	public boolean hasPromotions()
	{
		return this.flag;
	}
}
