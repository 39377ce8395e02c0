/*
 * Lists the payment account's license plates as a string source and writes the chosen or typed
 * plate into the document's car data as its registration number. The constructor and setText both
 * rebuild the plate list and a matching array of plate objects from the account, so index i in
 * both refers to the same plate. Typing a plate not yet listed adds it to the account and sets the
 * document's pcmSync flag.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Editor over the customer's license plates; selecting or adding one sets the registration number of the document's car data, and a
 * matching format record is kept for each plate.
 */
class CodedItemList implements StringEditor 
{
	final VatInvoiceDocument context;
	private StringSource items;
	/**
	 * Matches items by index; stays null when the document has no payment account.
	 */
	private CardFormatRecord[] codes;
	/**
	 * Read from customer settings once; when true, setText adds plates through LicensePlateList
	 * normalization and its duplicate check.
	 */
	private boolean legacyMode;
	public CodedItemList(VatInvoiceDocument document) 
	{
		context = document;
		items = new StringArray();
		codes = null;
		legacyMode = false;
		// Without an account the editor keeps an empty list and legacyMode stays false.
		if (context.document.getPaymentAccount() == null)
			return;
		try 
		{
			String[] names = new String[context.document.getPaymentAccount().getLicensePlateCount()];
			codes = new CardFormatRecord[names.length];
			for(int i=0; i<names.length; ++i) 
			{
				names[i] = context.document.getPaymentAccount().getLicensePlate(i);
				codes[i] = context.document.getPaymentAccount().getLicensePlateObject(i);
			}
			items = new StringArray(names);
		} 
		catch(CustomerException mc) 
		{
			mc.printStackTrace();
		}
		legacyMode = MainApplication.getDatabase().getCustomerSettings().isLicensePlateListEnabled();
	}
	@Override
	public StringSource getSource() 
	{
		return items;
	}
	@Override
	public void setIndex(int i) 
	{
		if (i < 0 || i >= items.count())
			return;
		context.document.getPriceListRef().setRegistrationNumber(items.getValue(i));
	}
	@Override
	public void setText(String s) 
	{
		// The registration number is written before any check, so even a blank or already listed
		// value becomes the document's plate.
		context.document.getPriceListRef().setRegistrationNumber(s);
		// already on the list
		for(int i=0; i<items.count(); ++i)
			if (s.compareToIgnoreCase(items.getValue(i)) == 0)
				return;
		if (context.document.getPaymentAccount() != null && s.trim().length() > 0) 
		{
			if (!legacyMode)
			{
				context.pcmSync = true;
				context.document.getPaymentAccount().addLicensePlateIfAbsent(s);
			}
			else 
			{
				LicensePlateList plates = new LicensePlateList(context.document.getPaymentAccount());
				String normalized = plates.normalize(s);
				// In this mode pcmSync is set only when the normalized plate was actually added.
				if (!plates.hasDuplicate(normalized, -1))
				{
					plates.addPlate(s, normalized);
					context.pcmSync = true;
				}
			}
			try 
			{
				String[] names = new String[context.document.getPaymentAccount().getLicensePlateCount()];
				codes = new CardFormatRecord[names.length];
				for(int i=0; i<names.length; ++i) 
				{
					names[i] = context.document.getPaymentAccount().getLicensePlate(i);
					codes[i] = context.document.getPaymentAccount().getLicensePlateObject(i);
				}
				items = new StringArray(names);
			} 
			catch(CustomerException mc) 
			{
				mc.printStackTrace();
			}
		}
	}
	@Override
	public String getText() 
	{
		return context.document.getPriceListRef().getName();
	}
}
