package unnamed;

import java.util.Arrays;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Snapshot of a receipt taken at construction; later changes to the sale are not seen.
 */
class SaleReceipt implements Receipt4
{
	@Override
	public Product getCurrency()
	{
		return saleBillingInfo;
	}

	@Override
	public Product getDefaultCurrency()
	{
		return receiptBillingInfo;
	}

	// Zwraca liczbe etykiet
	@Override
	public int getId()
	{
		// Count of label lines, some of which may be null when their read failed.
		return payments.length;
	}

	// Zwraca wskazana etykiete
	@Override
	public ReceiptLabels getLine(int ALine)
	{
		return payments[ALine];
	}

	// Zwraca numer paragonu
	@Override
	public String getTitle()
	{
		// Holds "-1" when the receipt number could not be read.
		return new String(receiptNumber);
	}

	// Zwraca informacje o vat'ach
	@Override
	public ProductPriceInfo[] getPayments()
	{
		// Deep copies are returned, so callers can't change the sorted VAT list.
		ProductPriceInfo[] list = new ProductPriceInfo[itemLines.length];
		for (int stawkiIndex = 0; stawkiIndex < itemLines.length; stawkiIndex++)
		{
			list[stawkiIndex] = itemLines[stawkiIndex].copy();
		}
		return list;
	}

	// Zwraca podsumowania vat'ow
	@Override
	public ProductInfo3[] getSets()
	{
		ProductInfo3[] result = new ProductInfo3[vatGroups.length];
		for (int i = 0; i < vatGroups.length; i++) result[i] = vatGroups[i].copy();
		return result;
	}

	// Zwraca sume wartosci pozycji
	@Override
	public INumber getTotal()
	{
		// Sum of amount, surcharge and fee of every readable bill line, e.g. 10 + 1 + 0.5 gives 11.5.
		return TNumbersFactory.createNumber(totalWithFees);
	}

	// Zwraca wartosc podatku
	@Override
	public INumber getTax()
	{
		// The total without packaging: the goods' gross value and the bills.
		return TNumbersFactory.createNumber(netAmount);
	}

	// Zwraca wartosc rabatu
	@Override
	public INumber getDiscount()
	{
		// The receipt's total discount.
		return TNumbersFactory.createNumber(vatAmount);
	}

	// Zwraca wartosc reszty
	@Override
	public INumber getRemaining()
	{
		// Holds the credit value passed in.
		return tipAmount;
	}

	// Zwraca kody z dolnej legendy paragonu
	@Override
	public String[] getFooterLines()
	{
		return exciseCodes;
	}

	// Zwraca kody z gornej legendy paragonu
	@Override
	public String[] getHeaderLines()
	{
		return otherCodes;
	}

	// Zwraca wartosc reszty
	@Override
	public INumber getChange()
	{
		// Holds the received value passed in.
		return givenAmount;
	}

	// Czy istnieja dodatkowe dane 
	@Override
	public boolean isPrinted()
	{
		return hasExtraData;
	}

	// Zwraca wartosc zaokraglenia
	@Override
	public INumber getRounding()
	{
		// The total to pay: goods, packaging and bills.
		return roundedAmount;
	}

	// Czy to wydanie prezentu fiskalnego
	@Override
	public boolean isLocked()
	{
		return isPrinted;
	}

	// Zwraca rodzaj paragonu
	@Override
	public int getItemCount()
	{
		return receiptKind;
	}

	// Zwraca wartosc zaplaty
	@Override
	public INumber getPaid()
	{
		// Holds the change value passed in.
		return changeAmount;
	}

	// Zwraca czy to byl rozliczony paragon
	@Override
	public boolean isRefund()
	{
		// Returns the open flag set at construction.
		return isOpen;
	}

	// Zwraca komentarz
	@Override
	public String getNumber()
	{
		return comment;
	}

	// ------------------------------------------------------------------------
	// Sekcja prywatna
	// ------------------------------------------------------------------------

	// Dane
	private INumber grossAmount = null;
	private INumber netAmount = null;
	private INumber vatAmount = null;
	private String receiptNumber = "";
	private VatRateEntry[] itemLines = null;
	private VatGroupSummary[] vatGroups = null;
	private ReceiptSummary[] payments = null;
	private INumber givenAmount = TNumbersFactory.ZERO;
	private INumber changeAmount = TNumbersFactory.ZERO;
	private INumber tipAmount = TNumbersFactory.ZERO;
	private String[] exciseCodes = new String[0];
	private String[] otherCodes = new String[0];

	// Flagi
	private boolean hasExtraData = false;

	// Uzupelnienie
	private SortableItem saleBillingInfo = null;
	private SortableItem receiptBillingInfo = null;

	// Uzupelnienie od razu
	private INumber roundedAmount = TNumbersFactory.ZERO;
	private INumber totalWithFees = TNumbersFactory.ZERO;
	private boolean isPrinted = false;
	private int receiptKind = 0;

	// Uzupelnienie reczne
	private boolean isOpen = true;
	private String comment = "";

	public SaleReceipt(final Receipt5 ASale, final boolean AFilled,
			final INumber AReceivedValue, final INumber AChangeValue, final INumber ACreditValue,
			final CardRule[] ACardRuleList, final int ACategoryIndex,
			final boolean AIsExtra, final boolean AIsOpen)
	{
		super();

		// Uzupelnij wartosci domyslne
		roundedAmount = TNumbersFactory.createNumber(ASale.getTotal());
		grossAmount = TNumbersFactory.createNumber(ASale.getGrossValue());
		netAmount = TNumbersFactory.createNumber(ASale.getGrossAmount().add(ASale.getPrepaidTotal()));
		vatAmount = TNumbersFactory.createNumber(ASale.getTotalDiscount());

		// Pobierz numer paragonu
		try
		{
			receiptNumber = Integer.toString(ASale.getReceiptNumber());
		} catch (final ReceiptException2 re)
		{
			receiptNumber = "-1";
		}

		// Uzupelnij liste stawek VAT
		final VatRateAmounts[] vatRateList = ASale.getVatRateAmounts();
		itemLines = new VatRateEntry[vatRateList.length];
		for (int listIndex = 0; listIndex < vatRateList.length; listIndex++)
		{
			itemLines[listIndex] = new VatRateEntry(this, vatRateList[listIndex]);
		}

		// Posortuj liste VAT'ow
		Arrays.sort(itemLines, new ItemComparator(this));

		// Uzupelnij podsumowania na VAT'ach
		try
		{
			// Never throws; it only lets the catch below compile.
			if (false) throw (ReceiptEditingException) null;

			final SaleTotals[] totalsList = ASale.getSaleTotals();
			// Stays null if an exception is caught before this array is created.
			vatGroups = new VatGroupSummary[totalsList.length];

			for (int listIndex = 0; listIndex < totalsList.length; listIndex++)
			{
				final SaleItemGroup[] classList = totalsList[listIndex].getItemGroups();
				final TaxSummaryEntry[] records = new TaxSummaryEntry[classList.length];

				for (int recordIndex = 0; recordIndex < classList.length; recordIndex++)
				{
					records[recordIndex] = new TaxSummaryEntry(this, classList[recordIndex]);
				}

				// Utworz obiekt podsumowania na VAT'ach
				vatGroups[listIndex] = new VatGroupSummary(this, totalsList[listIndex], records);
			}

		} catch (ReceiptEditingException re)
		{}

		// Uzupelnij etykiety paragonu
		final int labelCount = ASale.getCount();
		payments = new ReceiptSummary[labelCount];
		for (int listIndex = 0; listIndex < labelCount; listIndex++)
		{
			try
			{
				// A label that can't be read leaves a null slot, so the array length still equals
				// the label count.
				final ReceiptItem5 item = ASale.getItemAt(listIndex);

				// Stworz recor z etykieta paragonu i przypisz do tablicy
				payments[listIndex] = new ReceiptSummary(this, item);

			} catch (ReceiptException2 re)
			{}
		}

		// Czy dodac dodatkowe dane
		if (AFilled)
		{
			hasExtraData = true;
			tipAmount = ACreditValue;
			givenAmount = AReceivedValue;
			changeAmount = AChangeValue;

			// Policz kody z legendy dolnej
			int footerCodesCount = 0;

			// Codes are counted first so the array is sized exactly; footer and header rules are
			// counted separately.
			for (int listIndex = 0; listIndex < ACardRuleList.length; listIndex++)
			{
				if (ACardRuleList[listIndex].isExclusive())
				{
					footerCodesCount += ACardRuleList[listIndex].getCardCodes().length;
				}
			}

			// Uzupelnij kody z legendy dolnej
			if (footerCodesCount > 0)
			{
				exciseCodes = new String[footerCodesCount];
				int pointer = 0;

				for (int listIndex = 0; listIndex < ACardRuleList.length; listIndex++)
				{
					if (!ACardRuleList[listIndex].isExclusive()) continue;

					for (int recordIndex = 0; recordIndex < ACardRuleList[listIndex].getCardCodes().length; recordIndex++)
					{
						exciseCodes[pointer++] = new String(ACardRuleList[listIndex].getCardCodes()[recordIndex]);
					}
				}
			}

			// Policz kody z legendy gornej
			int headerCodesCount = 0;

			for (int listIndex = 0; listIndex < ACardRuleList.length; listIndex++)
			{
				if (ACardRuleList[listIndex].isRequired())
				{
					headerCodesCount += ACardRuleList[listIndex].getCardCodes().length;
				}
			}

			// Uzupelnij kody z legendy gornej
			if (headerCodesCount > 0)
			{
				otherCodes = new String[headerCodesCount];
				int pointer = 0;

				for (int listIndex = 0; listIndex < ACardRuleList.length; listIndex++)
				{
					if (!ACardRuleList[listIndex].isRequired()) continue;

					for (int recordIndex = 0; recordIndex < ACardRuleList[listIndex].getCardCodes().length; recordIndex++)
					{
						otherCodes[pointer++] = new String(ACardRuleList[listIndex].getCardCodes()[recordIndex]);
					}
				}
			}
		}

		// Zsumuj wartosci pozycji paragonu
		final int productCount = ASale.getReceiptLineCount();
		// Summing stops at the first unreadable line, so the total covers only the lines before
		// it.
		for (int listIndex = 0; listIndex < productCount; listIndex++)
		{
			try
			{
				final ReceiptLine3 item = ASale.getReceiptLine(listIndex);
				totalWithFees = totalWithFees.add(item.getGross());
				totalWithFees = totalWithFees.add(item.getNet());
				totalWithFees = totalWithFees.add(item.getTax());

			} catch (ReceiptException2 re)
			{
				re.printStackTrace();
				break;
			}
		}

		// Pobierz informacje rozliczeniowe paragonu
		String billingInfo = "";
		try
		{
			billingInfo = ASale.getCustomerCardCode();
		} catch (ReceiptException2 e)
		{}

		// Ustaw parametry rozliczenia paragonu
		if (ASale.getBillingCustomer() != null)
		{
			// Set only for a billing customer; otherwise getCurrency returns null.
			saleBillingInfo = new SortableItem(this, ASale.getBillingCustomer(), billingInfo);
		}

		// Ustaw domyslne parametry rozliczenia paragonu
		if (ASale.getCustomer() != null)
		{
			receiptBillingInfo = new SortableItem(this, ASale.getCustomer(), "");
		}

		// Inne wartosc specjalne paragonu
		receiptKind = ACategoryIndex;
		isPrinted = AIsExtra;

		// Uzupelnienie reczne
		isOpen = AIsOpen;
		comment = ASale.getComment();
	}
}
