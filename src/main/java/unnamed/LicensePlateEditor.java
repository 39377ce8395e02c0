/*
 * Backs a text field for a receipt's license plate with a list of the billing customer's
 * registered plates. The constructor snapshots those plates into items and cards. setIndex picks
 * one from the list, while setText takes free text, upper-cases it and writes it to the receipt.
 * Text not already listed is added to the billing customer, either directly or through
 * LicensePlateList when that setting is on, and the list is then reloaded. With no billing
 * customer the list stays empty.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class LicensePlateEditor implements StringEditor
{
	// ------------------------------------------------------------------------
	// Skladowe prywatne
	// ------------------------------------------------------------------------

	private StringSource items;
	private CardFormatRecord[] cards;
	private boolean useLicensePlateList;

	// ------------------------------------------------------------------------
	// Wlasciciel edytora
	// ------------------------------------------------------------------------

	final ReceiptCustomer customer;

	// ------------------------------------------------------------------------
	// Konstruktor
	// ------------------------------------------------------------------------

	public LicensePlateEditor(ReceiptCustomer AOwner)
	{
		customer = AOwner;

		// Domyslnie jest pusta lista rejestracji 
		items = new StringArray();
		cards = null;
		useLicensePlateList = false;

		// Wypelnij liste rejestracji pojazdow dla edycji
		if (customer.receipt.getBillingCustomer() == null) return;
		try
		{
			// data and cards are filled in step, so items index i matches cards[i].
			final int cardCount = customer.receipt.getBillingCustomer().getLicensePlateCount();
			final String[] data = new String[cardCount];
			cards = new CardFormatRecord[cardCount];

	        for (int dataIndex = 0; dataIndex < data.length; dataIndex++)
	        {
	        	data[dataIndex] = customer.receipt.getBillingCustomer().getLicensePlate(dataIndex);
	        	cards[dataIndex] = customer.receipt.getBillingCustomer().getLicensePlateObject(dataIndex);
	        }

			// Zapamietaj przekazane wartosci
			items = new StringArray(data);

		} catch (CustomerException ce)
		{
			// If reading a plate fails, items keeps the empty list while cards may be partly
			// filled.
			ce.printStackTrace();
		}

		useLicensePlateList = MainApplication.getDatabase().getCustomerSettings().isLicensePlateListEnabled();

	}

	// ------------------------------------------------------------------------
	// Metody publiczne
	// ------------------------------------------------------------------------

	// Zwraca zrodlo listy pozycji
	@Override
	public StringSource getSource()
	{
		return items;
	}

	// Ustawia pozycje listy o podanym indeksie
	@Override
	public void setIndex(int index)
	{
		// Out-of-range indexes, including -1, are ignored and leave the receipt's plate unchanged.
		if (index >= 0 && index < items.count()) customer.receipt.setLicensePlate(items.getValue(index).toUpperCase());
	}

	// Szuka podanej wartosci na liscie
	@Override
	public void setText(String text)
	{
		final String value = text.toUpperCase();

		customer.receipt.setLicensePlate(value);
		// Matching is case-insensitive, so typing abc123 against a listed ABC123 returns here
		// without touching the customer.
		for (int itemIndex = 0; itemIndex < items.count(); itemIndex++)
		{
			if (value.compareToIgnoreCase(items.getValue(itemIndex)) == 0) return;
		}

		if (customer.receipt.getBillingCustomer() != null)
		{
			// Przypisz element do listy
			if (value.trim().length() > 0)
			{
				if (!useLicensePlateList)
				{
					customer.receipt.getBillingCustomer().addLicensePlateIfAbsent(value);

					customer.sale.customerModified = true;
				} else
				{
					final LicensePlateList list = new LicensePlateList(customer.receipt.getBillingCustomer());
					final String element = list.normalize(value);

					// Both the typed value and its normalized form are stored; when a duplicate
					// exists, nothing is added and the customer is not marked modified.
					if (!list.hasDuplicate(element, -1))
					{
						list.addPlate(value, element);

						customer.sale.customerModified = true;
					}
				}

				// Stworz liste rejestracji do wyboru
				try
				{
					// The list is rebuilt after every non-blank new entry, even when a duplicate
					// blocked the add, so items reflects the customer's current plates.
					final int cardCount = customer.receipt.getBillingCustomer().getLicensePlateCount();
					final String[] data = new String[cardCount];
					cards = new CardFormatRecord[cardCount];

			        for (int dataIndex = 0; dataIndex < data.length; dataIndex++)
			        {
			        	data[dataIndex] = customer.receipt.getBillingCustomer().getLicensePlate(dataIndex);
			        	cards[dataIndex] = customer.receipt.getBillingCustomer().getLicensePlateObject(dataIndex);
			        }

					// Zapamietaj przekazane wartosci
					items = new StringArray(data);

				} catch (CustomerException ce)
				{
					ce.printStackTrace();
				}

			}
		}
	}

	@Override
	public String getText()
	{
		return customer.receipt.getLicensePlate();
	}

} // LicensePlateEditor
