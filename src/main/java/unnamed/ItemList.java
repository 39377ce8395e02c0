/*
 * Lists the payment account's car driver names as a string source and writes the chosen or typed
 * name into the document's car data through setCode, which getText reads back. A typed name not
 * yet on the list, compared ignoring case, is added to the account, pcmSync is set, and the list
 * is reloaded.
 */
package unnamed;

/**
 * Editor over the customer's car driver names; selecting or adding a name sets it as the
 * driver name of the document's car data.
 */
class ItemList implements StringEditor 
{
	final VatInvoiceDocument context;
	private StringSource items;
	public ItemList(VatInvoiceDocument document) 
	{
		context = document;
		items = new StringArray();
		// No account means an empty list, and setText never adds a name.
		if (context.document.getPaymentAccount() == null)
			return;
		try 
		{
			String[] names = new String[context.document.getPaymentAccount().getCarDriverNameCount()];
			for(int i=0; i<names.length; ++i) 
				names[i] = context.document.getPaymentAccount().getCarDriverName(i);
			items = new StringArray(names);
		} 
		catch(CustomerException mc) 
		{
			mc.printStackTrace();
		}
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
		context.document.getPriceListRef().setCode(items.getValue(i));
	}
	@Override
	public void setText(String s) 
	{
		// Written first, so a blank or duplicate value is still applied to the car data.
		context.document.getPriceListRef().setCode(s);
		// already on the list
		for(int i=0; i<items.count(); ++i)
			if (s.compareToIgnoreCase(items.getValue(i)) == 0)
				return;
		if (context.document.getPaymentAccount() != null && s.trim().length() > 0) 
		{
			context.pcmSync = true;
			context.document.getPaymentAccount().addCarDriverName(s);
			try 
			{
				String[] names = new String[context.document.getPaymentAccount().getCarDriverNameCount()];
				for(int i=0; i<names.length; ++i) 
					names[i] = context.document.getPaymentAccount().getCarDriverName(i);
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
		return context.document.getPriceListRef().getCode();
	}
}
