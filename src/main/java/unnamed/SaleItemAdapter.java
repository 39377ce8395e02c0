/*
 * Answers the sale engine's questions about one scanned item. The constructor decodes the barcode
 * into itemInfo and sets a nonzero quantity, one by default, plus an optional override;
 * DefaultItemSetProxy reads these back through its owner. Weight checks use the decoded barcode,
 * while the name checks look for @WR and @AR markers, which stripMarkers removes from names. Most
 * interface methods return fixed answers or throw ReceiptEditingException, so prompts, food sets,
 * selling dishes by weight and lot selection are all declined.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Provides data for the scanned item.
 */
public class SaleItemAdapter implements ProductInfoProvider {

    /**
     * Quantity forced by the caller. It is stored even when zero, but
     * DefaultItemSetProxy.getAmount skips a zero override.
     */
    INumber                     overrideQuantity;
    /**
     * To głowna ilosc sprzedazy przypisana do tego obiektu.
     */
    INumber                     quantity;
    /**
     * Dekoder kodów kreskowych
     */
    private ReceiptItem7 itemInfo;


    /**
     * @param code Scanned item barcode.
     * @param quantityValue Quantity to sell for the item; one is used if it is empty, invalid or zero.
     * @param forceQuantity Quantity to use instead, unless null or zero.
     */
    public SaleItemAdapter(
            final String code,
            final String quantityValue,
            final INumber forceQuantity
    ) {

        // Decoded barcode; the weighted checks and the barcode number below all come from this
        // object.
        itemInfo    = ComponentFactory4.createComponentByName(
                code,
                PosServices.createItemProvider()
        );

        try {

            // A parse failure or a zero result gives one, so "0" becomes 1 while "3" stays 3.
            this.quantity = TNumbersFactory.createNumber( quantityValue );

            // jesli ilosc jest zerem to ustaw na 1
            if (this.quantity.isZero() ) {
                this.quantity = TNumbersFactory.ONE;
            }
        }
        catch( final Exception nfe ) {
            // jesli nie udalo sie wczytac ilosci to ustaw na 1
            this.quantity = TNumbersFactory.ONE;
        }

        // jesli forceQuantity nie jest nullem
        // wtedy ustaw je
        if ( forceQuantity != null ) {
            this.overrideQuantity = forceQuantity;
        }
    }

    /**
     * No splitting, NO to every question, and not fixed, whatever the input.
     */
    @Override
    public boolean isSplittable()
    {
        return false;
    }

    @Override
    public YesNoOption askQuestion(
        final String message,
        final String title
    ) {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public ItemEntry createItemEntry(
        final Product2 product,
        final INumber count,
        final INumber price,
        final ItemOptions options
    ) {
        // Product, count and options are ignored; only the price reaches the entry.
        return new FixedValueResult( this, price );
    }

    @Override
    public ItemSelector2 select(
        final Product2 item
    ) {
        return new DefaultItemSetProxy( this, item );
    }

    @Override
    public ItemSelector2 select(
        final Product2 item,
        final String message,
        final PrepaidSession prepaid
    ) {
        // Same proxy as the one-argument overload; the message and the prepaid session are
        // ignored.
        return new DefaultItemSetProxy( this, item );
    }

    /**
     * Always picks index 0 without looking at spec.
     */
    @Override
    public int chooseProduct( Product2[] spec ) {
        return 0;
    }

    /**
     * Returns an empty array, never null, so no lot is chosen.
     */
    @Override
    public CandidateItem[] selectLots( Lot2[] fds ) {
        return new CandidateItem[0];
    }

    /**
     * Both food-set methods always throw ERROR_WHILE_ADDING_FOODSET.
     */
    @Override
    public boolean addFoodSet(CategoryList ndc) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(
        Product2 item,
        ReceiptItem5 sde
    ) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    /**
     * Returns null, so callers get no component list.
     */
    @Override
    public ValueList3 getComponents() {
            return null;
    }
    
    /**
     * Selling a dish by weight is always refused with SALE_DISH_BY_WEIGHT_ERROR.
     */
    @Override
    public boolean sellByWeight( Product2 item ) throws ReceiptEditingException  {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }
    
    public boolean isArticleSale( final Product2 item ) {

        // True if the group has an age limit, the priority is non-zero, or the "@AR" marker
        // appears in the group name or the name.
        return item.getDepartment().getCustomerAge() != 0
                || item.getDepartment().getName().contains("@AR")
                || item.getPriority() != 0
                || item.getName().contains("@AR");
    }
    
    public boolean isWeighted( final Product2 item ) {

        return item.getDepartment().isWeightRequired()
            || item.getDepartment().getName().contains("@WR")
            || item.getName().contains("@WR")
            || item.isWeighed();
    }

    /**
     * True only for a weighted barcode whose format precision is not INTEGRAL. A non-weighted
     * barcode or a BarcodeFormatException gives false.
     */
    public boolean hasQuantityLimit() {
        try {
            if (!itemInfo.isWeighted()) {
                return false;
            } else if (itemInfo.getBarcodeFormat().getPrecision() != DecimalPrecision.INTEGRAL) {
                return true;
            } else {
                return false;
            }
        } catch (final BarcodeFormatException ex) {
            return false;
        }
    }
    
    /**
     * True only when the barcode is weighted and its number is nonzero; a format error counts as
     * false. DefaultItemSetProxy uses this to give the barcode weight precedence.
     */
    public boolean hasFractionalQuantity() {
        try {
            if ( ! itemInfo.isWeighted() ) {
                return false;
            }
            else if ( ! itemInfo.getNumber().isZero() ) {
                return true;
            }
            else {
                return false;
            }
        }
        catch ( BarcodeFormatException ex ) {
            return false;
        }
    }
    
    /**
     * Returns the barcode number for a weighted barcode, and ZERO for any other barcode or on a
     * format error.
     */
    public INumber getQuantityValue() {
        try {
            if (itemInfo.isWeighted()) {
                return itemInfo.getNumber();
            }
        } catch (BarcodeFormatException ex) {
        }
        return TNumbersFactory.ZERO;
    }
    
    public INumber getQuantity() {
        return quantity;
    }

    public static String stripMarkers( final String scode ) {

        String code = scode;
        // usun znaczniki
        try {
            // dla wagowca
            if ( code.contains("@WR") ) {
                code = code.replaceAll( "@WR", "" );
            }
            // dla artykulow sprzedazy
            if ( code.contains("@AR") ) {
                final int ix = code.indexOf( "@AR" );
                code = code.substring( 0, ix ) + code.substring( ix + 5, code.length() );
            }
        }
        catch( Exception ex ) {
        }

        return code;
    }

    /**
     * Keys are never handled here.
     */
    @Override
    public boolean handleKey(
        final String scannedText,
        final String symbolId,
        final Key2 key
    ) {
        return false;
    }
    
    /**
     * Never prompts; always answers ZERO.
     */
    @Override
    public INumber askQuantity( 
        final boolean modifyValue,
        final INumber overridePrice,
        final String currentValue
    ) {
        return TNumbersFactory.ZERO;
    }
    
}
