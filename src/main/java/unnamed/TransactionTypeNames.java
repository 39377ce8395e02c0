/*
 * Turns a numeric transaction type into a display name, in Polish or English, with one switch per
 * language; an id that has no case gets an empty string.
 */
package unnamed;

public class TransactionTypeNames {
	
	/**
	 * Covers ids 0 through 19; any other id, including a negative one, returns "".
	 */
	public static String polishTypeName(int id)
	{
		// rc starts empty, so an id that matches no case leaves the switch unchanged and "" is
		// returned.
		String rc = "";
		switch (id)
		{
			case 0: rc = "normalna"; break;
			case 1: rc = "otwarcie zmiany"; break;
			case 2: rc = "zamknięcie zmiany"; break;
			case 3: rc = "zerowanie drukarki"; break;
			case 4: rc = "doładowanie karty"; break;
			case 5: rc = "rozładowanie karty"; break;
			case 6: rc = "zapłata za rachunek"; break;
			case 7: rc = "zwrot do paragonu"; break;
			case 8: rc = "bank"; break;
			case 9: rc = "otwarcie sejfu"; break;
			case 10: rc = "zamknięcie sejfu"; break;
			case 11: rc = "wpłata do sejfu"; break;
			case 12: rc = "wypłata z sejfu"; break;
			case 13: rc = "rozliczenie sejfu"; break;
			case 14: rc = "cashback"; break;
			case 15: rc = "wydanie karty podarunkowej"; break;
			case 16: rc = "wpłata NRB"; break;
			case 17: rc = "wpłata Paysafe"; break;
			case 18: rc = "wydanie karty Gift Card"; break;
			case 19: rc = "dla faktur VAT / WZ"; break;
		}
		return rc;
	}

	/**
	 * Covers ids 0 through 18; any other id returns the empty string that rc starts with.
	 */
	public static String englishTypeName(int id)
	{
		String rc = "";
		switch (id)
		{
			case 0: rc = "normal"; break;
			case 1: rc = "shift open"; break;
			case 2: rc = "shift close"; break;
			case 3: rc = "printer clear"; break;
			case 4: rc = "card load"; break;
			case 5: rc = "card unload"; break;
			case 6: rc = "bill"; break;
			case 7: rc = "receipt refund"; break;
			case 8: rc = "bank"; break;
			case 9: rc = "safe open"; break;
			case 10: rc = "safe close"; break;
			case 11: rc = "paument to safe"; break;
			case 12: rc = "payout from safe"; break;
			case 13: rc = "safe clearing"; break;
			case 14: rc = "cashback"; break;
			case 15: rc = "gift card"; break;
			case 16: rc = "payment svs"; break;
			case 17: rc = "payment paysafe"; break;
			case 18: rc = "gift card"; break;
		}
		return rc;
	}

}
