/*
 * Adapts the document's car data to the ReceiptAmounts interface. The two editor getters build
 * their editors on first use and store them on the document, so repeated calls return the same
 * editor with its already loaded list.
 */
package unnamed;

/**
 * Implements ReceiptAmounts by forwarding every getter and setter to the car data of the
 * document (context.document.getPriceListRef()), so it keeps no state of its own.
 */
class ConfigBridge implements ReceiptAmounts
{
	final VatInvoiceDocument context;
	ConfigBridge(VatInvoiceDocument document)
	{
		context = document;
	}
	
	/**
	 * The gross editor is the driver-name list, which writes through setCode.
	 */
	@Override public StringEditor getGross()
	{
		if (context.lineAdapter == null)
			context.lineAdapter = new ItemList(context);
		return context.lineAdapter;
	}

	/**
	 * The net editor is the license-plate list, which writes the registration number.
	 */
	@Override public StringEditor getNet()
	{
		if (context.summaryAdapter == null)
			context.summaryAdapter = new CodedItemList(context);
		return context.summaryAdapter;
	}

	@Override public String getUnit()
	{
		return context.document.getPriceListRef().getCarType();
	}

	@Override public String getVersion()
	{
		return context.document.getPriceListRef().getComment();
	}

	@Override public String getDescription()
	{
		return context.document.getPriceListRef().getMeterInfo();
	}

	@Override public String getCode()
	{
		return context.document.getPriceListRef().getCode();
	}

	@Override public String getName()
	{
		return context.document.getPriceListRef().getName();
	}

	/**
	 * These five flags are only read here; this class offers no setter for them.
	 */
	@Override public boolean isActive()
	{
		return context.document.getPriceListRef().isFiscalExempt();
	}

	@Override public boolean isLocked()
	{
		return context.document.getPriceListRef().isDiscounted();
	}

	@Override public boolean isDeleted()
	{
		return context.document.getPriceListRef().isReturnable();
	}

	@Override public boolean isVisible()
	{
		return context.document.getPriceListRef().isCancelable();
	}

	@Override public boolean isReadOnly()
	{
		return context.document.getPriceListRef().isPrepaid();
	}

	@Override public void setUnit(String s)
	{
		context.document.getPriceListRef().setCarType(s);
	}

	@Override public void setVersion(String s)
	{
		context.document.getPriceListRef().setComment(s);
	}

	@Override public void setDescription(String s)
	{
		context.document.getPriceListRef().setMeterInfo(s);
	}

	@Override public void setCode(String s)
	{
		context.document.getPriceListRef().setCode(s);
	}

	/**
	 * Writes the registration number, the same field CodedItemList.setText sets, while getName
	 * reads the name field.
	 */
	@Override public void setName(String s)
	{
		context.document.getPriceListRef().setRegistrationNumber(s);
	}
}
