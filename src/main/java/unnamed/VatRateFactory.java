/*
 * Static entry point that builds the VAT rate objects, so callers get interfaces back rather than
 * the implementing classes.
 */
package unnamed;

import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.INumber;

public class VatRateFactory {

  public static VatRate5 createRate() 
  {
    return new VatRateImpl();
  }
	
	public static VatRate5 createRate(FieldAccessor data) 
  {
		return new VatRateImpl(data);
	}

	/**
	 * rate is a percentage, so 23 is stored as code 2300; taxFree overrides it with the tax-free
	 * code.
	 */
	public static VatRate5 createRate(Value2 id, INumber rate, boolean taxFree) 
  {
		return new VatRateImpl(id, rate, taxFree);
	}

  public static VatRateEditor createEditor(VatRate5 rate, boolean editableRates) 
  {
		return new VatRateEditorImpl(rate,editableRates);
	}

	/**
	 * Reads every row from iterator at once; a read error is thrown as VatRateException.
	 */
	public static VatRateList createList(RefreshableView iterator, VatRateListener2 listener, boolean readOnly, boolean editableRates) throws VatRateException
  {
		return new VatRateListImpl(iterator, listener, readOnly, editableRates);
	}

	public static TableModel createTableModel(VatRateList list, String caption) 
  {
		return new SingleColumnTableModel(list, caption);
	}

  public static VatRateCalculator createRoundingCalculator() 
  {
    // The rounding and plain calculators differ only in the flag passed to VatDiscountAllocator,
    // true and false.
    return new VatDiscountAllocator(true);
  }
  
  public static VatRateCalculator createPlainCalculator() 
  {
    return new VatDiscountAllocator(false);
  }
  
  public static VatRateSelection createSelection(VatRateHolder holder, VatRateSource source, boolean editable) throws VatRateException
  {
    return new VatRateSelectionImpl(holder,source,editable);
  }
  
  public static VatRateAmounts createAmounts(VatRate5 rate, INumber net, INumber tax, INumber gross)
  {
    return new VatRateAmountsImpl(rate,net,tax,gross);
  }
  
}
