package unnamed;

/**
 * Implements ReceiptAmounts by forwarding every printer getter and setter to the scanner object
 * reached through context.dataBridge, so it keeps no printer state of its own.
 */
class ConfigBridge implements ReceiptAmounts
{
	final VatInvoiceDocument context;
	ConfigBridge(VatInvoiceDocument document)
	{
		context = document;
	}
	
	/**
	 * Creates the ItemList once and caches it on the document, so later calls return the same
	 * instance and its cached names.
	 */
	@Override public StringEditor getGross()
	{
		if (context.lineAdapter == null)
			context.lineAdapter = new ItemList(context);
		return context.lineAdapter;
	}

	/**
	 * Creates the CodedItemList once and caches it on the document, which keeps the plate list and
	 * legacy flag read at first use.
	 */
	@Override public StringEditor getNet()
	{
		if (context.codeAdapter == null)
			context.codeAdapter = new CodedItemList(context);
		return context.codeAdapter;
	}

	@Override public String getPrinterName()
	{
		return context.dataBridge.getScanner().getPrinterName();
	}

	@Override public String getPrinterPort()
	{
		return context.dataBridge.getScanner().getPrinterPort();
	}

	@Override public String getPrinterModel()
	{
		return context.dataBridge.getScanner().getPrinterModel();
	}

	@Override public String getCode()
	{
		return context.dataBridge.getScanner().getCode();
	}

	@Override public String getName()
	{
		return context.dataBridge.getScanner().getName();
	}

	@Override public boolean isPrinterEnabled()
	{
		return context.dataBridge.getScanner().isPrinterEnabled();
	}

	@Override public boolean isPrinterAutoCut()
	{
		return context.dataBridge.getScanner().isPrinterAutoCut();
	}

	@Override public boolean isPrinterBold()
	{
		return context.dataBridge.getScanner().isPrinterBold();
	}

	@Override public boolean isPrinterDuplex()
	{
		return context.dataBridge.getScanner().isPrinterDuplex();
	}

	@Override public boolean isPrinterColor()
	{
		return context.dataBridge.getScanner().isPrinterColor();
	}

	@Override public void setPrinterName(String s)
	{
		context.dataBridge.getScanner().setPrinterName(s);
	}

	@Override public void setPrinterPort(String s)
	{
		context.dataBridge.getScanner().setPrinterPort(s);
	}

	@Override public void setPrinterModel(String s)
	{
		context.dataBridge.getScanner().setPrinterModel(s);
	}

	@Override public void setPrinterDriver(String s)
	{
		context.dataBridge.getScanner().setPrinterDriver(s);
	}

	@Override public void setPrinterFont(String s)
	{
		context.dataBridge.getScanner().setPrinterFont(s);
	}
}
