package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Kod kreskowy towaru.
 */
class WeightedBarcode implements ReceiptItem7
{

	/** Czy modyfikowano wartosci pol */
	private boolean dirty		= false;
	
	/**
	 * A code is weighted only when the format store finds a format for it; all derived values
	 * depend on that.
	 */
	private String code			= "";
	// czy kod ma format kodu wazonego
	private boolean weighted	= false;
	// format kodu wazonego
	private BarcodeFormat codeInfo	= null;
	// identyfikator kodu
	private Value2 groupId	= null;
	/**
	 * Starts at one, so a record whose multiplier cannot be read keeps the neutral factor.
	 */
	private INumber multiplier	= TNumbersFactory.ONE;
	/**
	 * Poziom ceny.
	 */
	int priceLevel 		= 1;
	String productName	= "";
	/**
	 * Store of weighted barcode formats. This object is used to compute
	 * <code>weighted</code> flag.
	 */
	private BarcodeFormatStore codeStore = null;

	/**
	 * Konstruktor prywatny, na potrzeby tworzenia obiektu kopii.
	 */
	private WeightedBarcode()
	{
		// Used only by copy, which fills in every field itself.
		super();
		this.dirty		= false;
		this.code		= "";
		this.codeInfo	= null;
		this.groupId	= null;
	}

	/**
	 * Konstruktor ustawia wartosci bazowe.
	 *
	 * @param code
	 * @param codeStore
	 */
	WeightedBarcode(String code, BarcodeFormatStore codeStore)
	{
		super();

		this.code		= code;
		this.codeStore	= codeStore;
		// A new code gets a fresh identifier, different from any code already stored.
		this.groupId	= DataUtils.newIdentifier();
		this.dirty		= false;
		try
		{
			// The found format is copied, so changes to the store's entry do not affect this code.
			codeInfo	= this.codeStore.findFormat(this.code).copy(true);
			weighted	= true;
		}
		catch(BarcodeFormatException ignore)
		{
			this.codeInfo	= null;
			weighted		= false;
		}
		catch(NullPointerException exception)
		{
			this.codeInfo	= null;
			weighted		= false;
		}
	}

	/**
	 * Konstruktor ustawia wartosci bazowe.
	 * @param record	 rekord ze wskazaniami do parametrow.
	 * @param codeStore	 repozytorium formatow kodow wazonych
	 */
	WeightedBarcode(FieldAccessor record, BarcodeFormatStore codeStore)
	{
		super();

		try
		{
			this.codeStore	= codeStore;

			code		= record.getString("Code");
			// The identifier is copied, so the code does not share it with the record.
			groupId		= record.getValue("BarCodeId").copy();
			try
			{
				// A multiplier that cannot be read is logged and leaves the default value of one.
				multiplier = TNumbersFactory.createNumber(record.getBigDecimal("Multiplier"));
			}
			catch (DataException ignore)
			{
				ignore.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The price level and name are set only on this branch of hasField; otherwise they keep
			// their defaults.
			if(record.hasField("PriceLevel"))
				priceLevel	= record.getInteger("PriceLevel");
			if(record.hasField("ProductName"))
				productName = new String( record.getString("ProductName") );

			dirty		= false;
			try
			{
				// Unlike the string constructor, a null store here is not caught as
				// NullPointerException.
				codeInfo	= this.codeStore.findFormat(code).copy(true);
				weighted	= true;
			}
			catch(BarcodeFormatException ignore)
			{
				codeInfo	= null;
				weighted	= false;
			}
		}
		catch (DataException dataException)
		{
			// A read failure leaves the fields read so far and defaults for the rest, with a fresh
			// identifier if none was read; the object is still built.
			dataException.printStackTrace();
			if(groupId == null)
				groupId	= DataUtils.newIdentifier();
		}
	}

	/**
	 * @see ReceiptItem7#getRecord()
	 */
	@Override
	public FieldAccessor getRecord()
	{
		FieldStruct result = new FieldStruct(); 

		result.setIdentifier("BarCodeId", this.groupId.copy());
		result.setString("Code", new String(code));
		// The normalized form is derived on each call, so it follows the current code and format.
		result.setString("NormalizedCode", getLabel());
		result.setBigDecimal("Multiplier", multiplier.asBigDecimal());
		result.setInteger("PriceLevel", new Integer(this.priceLevel));
		result.setString("ProductName", new String(this.productName) );

		return result;
	}

	/**
	 * @see unnamed.ReceiptItem7#copy(boolean)
	 */
	@Override
	public ReceiptItem7 copy(boolean detached)
	{
		WeightedBarcode result	= new WeightedBarcode();

		// Everything but the store is copied, so the copy can change without affecting the
		// original.
		result.dirty			= this.dirty;
		result.code				= this.code;
		result.weighted			= this.weighted;
		result.multiplier		= TNumbersFactory.createNumber(this.multiplier);
		result.priceLevel		= this.priceLevel;
		result.productName		= this.productName;
		if(codeInfo == null)
		{
			result.codeInfo		= null;
		}
		else
		{
			result.codeInfo		= this.codeInfo.copy(true);
		}
		result.groupId			= this.groupId.copy();
		// The store is shared, not copied, so setLabel on the copy uses the same formats.
		result.codeStore		= this.codeStore;
		
		return result;
	}

	/**
	 * @see unnamed.ReceiptItem7#getCode()
	 */
	@Override
	public String getCode()
	{
		return new String(code);
	}

	/**
	 * @see unnamed.ReceiptItem7#setLabel(java.lang.String)
	 */
	@Override
	public void setLabel(String value)
	{
		// The weighted state is computed again for the new code; a code with no format becomes
		// plain.
		code = value;
		try
		{
			codeInfo	= codeStore.findFormat(code).copy(true);
			weighted	= true;
		}
		catch(BarcodeFormatException ignore)
		{
			codeInfo	= null;
			weighted	= false;
		}
	}

	/**
	 * @see unnamed.ReceiptItem7#getLabel()
	 */
	@Override
	public String getLabel()
	{
		if(weighted)
		{
			try
			{
				// Falls back to the raw code when the format cannot normalize it.
				return codeInfo.normalize(code);
			}
			catch(BarcodeFormatException exception)
			{
				return code;
			}
		}
		else
		{
			return code;
		}
	}

	/**
	 * @see unnamed.ReceiptItem7#getDescription()
	 */
	@Override
	public String getDescription()
	{
		if(weighted)
		{
			try
			{
				// A code the format cannot handle is shown raw instead of throwing.
				return new String(codeInfo.format(code));
			}
			catch(BarcodeFormatException exception)
			{
				return new String(code);
			}
		}
		else
		{
			return new String(code);
		}
	}

	/**
	 * @see unnamed.ReceiptItem7#isWeighted()
	 */
	@Override
	public boolean isWeighted()
	{
		return weighted;
	}

	/**
	 * @see unnamed.ReceiptItem7#isNumericCode()
	 */
	@Override
	public boolean isNumericCode()
	{
		// kod (bez spacji na brzegach) sklada sie wylacznie z cyfr
		return StringUtils.isDigitsOnly(code.trim(), false);
	}

	/**
	 * @see unnamed.ReceiptItem7#getInterpretation()
	 */
	@Override
	public InterpretationType getInterpretation() throws BarcodeFormatException
	{
		if(!weighted)
			throw new BarcodeFormatException(code + MessageBundle10.getInstance().getString("TBarcode.nie_jest_kodem_wazonym"));
		
		return codeInfo.getInterpretationType();
	}

	/**
	 * @see unnamed.ReceiptItem7#calculate(pl.com.galnolix.utilities.numbers.INumber)
	 */
	@Override
	public INumber calculate(INumber unitPrice) throws BarcodeFormatException
	{
		if(!weighted)
			throw new BarcodeFormatException(code + MessageBundle10.getInstance().getString("TBarcode.nie_jest_kodem_wazonym"));
			
		// For a VALUE format the embedded amount is divided by the unit price to 3 places: 12.50
		// at a unit price of 5.00 gives 2.500.
		if(codeInfo.getInterpretationType() == InterpretationType.VALUE)
			return TNumbersFactory.createNumber(getNumber().divideStd(unitPrice, 3));
		else if(codeInfo.getInterpretationType() == InterpretationType.QUANTITY)
			return TNumbersFactory.createNumber(getNumber());
		else
			throw new BarcodeFormatException(MessageBundle10.getInstance().getString("TBarcode.TBarcode_nieoprogramowany_sposob_interpretacji_czesci_zmiennej"));
	}

	/**
	 * @see unnamed.ReceiptItem7#getNumber()
	 */
	@Override
	public INumber getNumber() throws BarcodeFormatException
	{
		if(!weighted)
			throw new BarcodeFormatException(code + MessageBundle10.getInstance().getString("TBarcode.nie_jest_kodem_wazonym"));
		
		// A pattern code with '?' has no real number in it, so its quantity is zero.
		if(hasWildcard())
			return TNumbersFactory.createNumber(0);
		else
			return TNumbersFactory.createNumber(codeInfo.parseQuantity(code));
	}

	/**
	 * @see unnamed.ReceiptItem7#getBarcodeFormat()
	 */
	@Override
	public BarcodeFormat getBarcodeFormat()
		throws BarcodeFormatException
	{
		if(codeInfo == null)
			throw new BarcodeFormatException(code + MessageBundle10.getInstance().getString("TBarcode.nie_jest_kodem_wazonym"));
		
		return codeInfo;
	}

	/**
	 * @see unnamed.ReceiptItem7#hasValue()
	 */
	@Override
	public boolean hasValue()
	{
		return weighted;
	}

	/**
	 * @see unnamed.ReceiptItem7#getValue()
	 */
	@Override
	public String getValue()
	{
		if(!weighted)
			return "";
		try
		{
			return codeInfo.parseNumber(code);
		}
		catch(BarcodeFormatException exception)
		{
			return "";
		}
	}

	/**
	 * @see unnamed.ReceiptItem7#getQuantity()
	 */
	@Override
	public INumber getQuantity()
	{
		// Returns a new number, so callers cannot change the stored multiplier.
		return TNumbersFactory.createNumber(multiplier);
	}

	/**
	 * @see unnamed.ReceiptItem7#setQuantity(pl.com.galnolix.utilities.numbers.INumber)
	 */
	@Override
	public void setQuantity(INumber value)
	{
		multiplier = TNumbersFactory.createNumber(value);
	}

	/**
	 * @return	 czy kod wazony zawiera znak '?'
	 */
	private boolean hasWildcard()
	{
		// Only weighted codes are checked for '?'; a plain code with '?' does not count.
		if( weighted && code.contains( "?" ) )
			return true;
		else
			return false;
	}

	/**
	 * @see unnamed.ReceiptItem7#getIndex()
	 */
	@Override
	public int getIndex()
	{
		return priceLevel;
	}

	/**
	 * @see unnamed.ReceiptItem7#setIndex(int)
	 */
	@Override
	public void setIndex(int priceLevel)
	{
		this.priceLevel = priceLevel;
	}

	/**
	 * @see unnamed.ReceiptItem7#getName()
	 */
	@Override
	public String getName()
	{
		return productName;
	}

	/**
	 * @see unnamed.ReceiptItem7#setName(java.lang.String)
	 */
	@Override
	public void setName(String productName)
	{
		// Throws NullPointerException for a null name.
		this.productName = new String(productName);
	} 

	/**
	 * @see unnamed.ReceiptItem7#getId()
	 */
	@Override
	public Value2 getId()
	{
		return groupId;
	}
}
