/*
 * Edits one delivery document line through the DocumentItem interface by working on a copy of that
 * line: most getters and setters forward to a single field of the copy, and the document receives
 * it only when setActive appends it (index -1) or replaces the slot it came from. In document
 * mode, quantity changes for articles or packages in a PERIOD_OPEN category drive lot handling.
 * Extra quantity is drawn from stock by selectLots and allocateLots and folded in by mergeLots, a
 * decrease is released by applyDiscounts, and validate hands allocated lots back and clears them.
 * These steps share the lotStore session, whose stock counts move as lots are taken or returned. A
 * contract cache, when given, caps prices in setWeight and setTax, and some document types take
 * the net purchase price from the allocated lots' weighted average.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Implements DocumentItem by delegation, and several accessors forward to fields whose names
 * differ from the accessor, so check the target field on the copy before changing a caller.
 */
class DocumentItemEditor implements DocumentItem
{
    /**
     * Chosen at construction; when false, setPrice and setQuantity only store the number and skip
     * all lot work, and isPriceChangeAllowed and isLotTrackingEnabled return false.
     */
    private boolean                    documentMode       = false;

    /**
     * Handed in by either constructor and only read back through getMode.
     */
    private LotSelectMode              lineMode           = LotSelectMode.NO;


    /**
     * Built on the first getEditor call and reused after; isArticleOrPackage and setQuantity read
     * the product and its type through it.
     */
    private DeliveryPropertyProduct    editorCache        = null;

    /**
     * Lot store from the ReceiptRefundFactory session, fetched in both constructors; allocateLots,
     * applyDiscounts and validate change its stock counts as lots are taken or handed back.
     */
    private LotService                 lotStore           = null;

    /**
     * -1 while the line is not yet in the document; setActive replaces it with the index addItem
     * returns, so later calls update that slot through setItem.
     */
    private int                        itemIndex;

    protected DeliveryDocumentEditor   context            = null;

    /**
     * Document the line belongs to: source of an existing line, its currency, its type code and
     * the item lookup by id.
     */
    private DeliveryDocumentData           document           = null;

    /**
     * Working copy made with copy() in the constructor; every setter writes here, and the document
     * sees the changes only after setActive.
     */
    protected LineItem2     item               = null;

    protected LineItem2     itemCopy           = null;

    /**
     * The line as it stood when the editor was made; reset reads its quantity to undo the edit's
     * stock effect.
     */
    private LineItem2       parentItem         = null;

    /**
     * Created on first use by getPriceList and reused after.
     */
    private StringEditor               lineRecord         = null;

    /**
     * May be null, in which case setWeight and setTax skip all contract price checks.
     */
    private PriceDiscountCache         contract           = null;

    /**
     * Passed to the DeliveryPropertyProduct built by getEditor; the index-based constructor leaves
     * it at NONE.
     */
    private NumberingMode              priceLevel         = NumberingMode.NONE;

    @Override
    public
    void setActive( boolean active ) throws DocumentException
    {
        try {
            int index = -1;
            // The first call appends the copy and keeps its new index, so later calls overwrite
            // that same slot; the active flag is passed through in both cases.
            if (itemIndex == -1) {
                itemIndex = document.addItem( item, active );
            }
            else
                document.setItem( itemIndex, item, active );
        }
        catch (Exception ex) {
            // Any failure is printed and rethrown as DocumentException with the cause attached.
            ex.printStackTrace();
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * Rezygnacja z edycji pozycji dokumentu dostawy.
     */
    @Override
    public
    void reset()
    {
        // Cancelling the edit lets the context adjust stock by the difference between the edited
        // copy's and the original item's quantity.
        try {
            context.updateFormulaReservation( item, item.getQuantity(), parentItem.getQuantity() );
        }
        catch (Exception ex) {
            // Failures are logged at SEVERE with a localized message and swallowed, so reset never
            // throws.
            context.logger.log( Level.SEVERE, DeliveryMessages.getInstance().getString( "TDeliveryDocumentItemEditor.blad_podczas_rezygnacji_z_edytora_pozycji_dokumentu_dostawy" ), ex );
        }
    }

    @Override
    public
    DocumentHandler2 getEditor() throws DocumentException
    {
        // Lazy creation reads the many context services only once; a DataException from the
        // constructor reaches the caller as DocumentException with editorCache still null, so the
        // next call tries again.
        if (editorCache == null)
            try {
                editorCache = new DeliveryPropertyProduct( this, context.productCatalog, context.resources, context.priceList, context.numberGenerator, context.logger, context.refresher, context.registry, context.settings, context.counters, context.printer, context.isCreating, context.getDocumentObserver(), context.documentCallback, priceLevel );
            }
            catch (DataException ex) {
                throw new DocumentException( ex.getMessage(), ex );
            }
        return editorCache;
    }

    @Override
    public
    ItemInfo getItemInfo()
    {
        // Returns the copy's product directly, the same object setProduct stores.
        return item.getProduct();
    }

    @Override
    public
    boolean isLocked()
    {
        // Reports true whenever reading the product completes without an exception, and false when
        // that read throws.
        try {
            item.getProduct();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    @Override
    public
    void setLocked( boolean locked )
    {
        item.setLocked( locked );
    }

    public
    void setProduct( ItemInfo info )
    {
        // Stores the product, then, when it has at least one unit, uses the name at position 0 as
        // the description, which lands in the barcode field through setDescription; with zero
        // units the barcode keeps its old value.
        item.setProduct( info );
        if (info.getUnitCount() > 0)
            setDescription( info.getNameAt( 0 ) );
    }

    @Override
    public
    void setDescription( String description )
    {
        // the line's code (the product's first code, the Kod column): kept by the line's copies and its save
        item.setBarcode( description );
    }

    @Override
    public
    String getDescription()
    {
        // Reads the same barcode field that setDescription and setBarcode write.
        return item.getBarcode();
    }

    @Override
    public
    INumber getPrice()
    {
        // Returns the line's current quantity field, whereas getQuantity returns the original
        // quantity; setPrice and setMinimum write this field.
        return item.getQuantity();
    }

    /**
     * @return the total
     */
    @Override
    public
    INumber getTotal()
    {

        // Returns the net unit price; getGrossPrice reads the same field, guarded against
        // exceptions.
        return item.getNetUnitPrice();
    }

    @Override
    public
    INumber getTax()
    {
        // Returns the gross unit price, the same field getNetPrice reads.
        return item.getGrossUnitPrice();
    }

    @Override
    public
    int getStatus()
    {
        // Returns the line's item id, the number setParent copies into the other line's link.
        return item.getItemId();
    }

    @Override
    public
    Value2 getProductId()
    {
        // Database id of the product; setProductId and setLotId both write this field, and
        // setPrice and setQuantity need it non-null before building lots.
        return item.getItemDbId();
    }

    @Override
    public
    void setProductId( Value2 productId )
    {
        item.setItemDbId( productId );
    }

    @Override
    public
    String getLocationName()
    {
        // External position text, written by setLocation.
        return item.getExternalPosition();
    }

    @Override
    public
    boolean isEditable()
    {
        // Editable means the copy's active flag is set.
        return item.isActive();
    }

    /**
     * Combines two lot lists by product: each master lot absorbs every slave lot whose product
     * compares equal, summing quantities and costs into a new StockLot, and slave lots that no
     * master matched are appended after the masters in their original order. For example, master
     * [A qty 2 cost 0] and slave [A qty 3 cost 3, B qty 1 cost 1] give [A qty 5 cost 3, B qty 1
     * cost 1]. When only one side is null, the other is returned as is.
     */
    private
    Lot2[] mergeLots( Lot2[] master, Lot2[] slave ) throws DataException
    {
        ArrayList<Lot2> output = new ArrayList<Lot2>();

        if (master == null && slave != null)
            return slave;
        if (master != null && slave == null)
            return master;

        // Works on a copy of the slave array so matched entries can be nulled out without touching
        // the caller's array; a nulled slot is never merged twice.
        Lot2[] temp = new Lot2[slave.length];
        for (int i = 0; i < slave.length; i++)
            temp[i] = slave[i];

        for (int i = 0; i < master.length; i++) {
            Lot2 m = master[i];
            for (int j = 0; j < temp.length; j++) {
                Lot2 s = temp[j];
                // A master lot can absorb several slave lots of the same product, because m is
                // replaced by the running sum before the next comparison.
                if (s != null && m.getProduct().compareTo( s.getProduct() ) == 0) {
                    StockLot n = new StockLot( m, m.getQuantity().add( s.getQuantity() ), m.getCost().add( s.getCost() ) );
                    m = n;
                    temp[j] = null;
                }
            }
            output.add( m );
        }

        for (int i = 0; i < temp.length; i++) {
            if (temp[i] != null)
                output.add( temp[i] );
        }

        Lot2[] result = new Lot2[output.size()];
        for (int i = 0; i < output.size(); i++)
            result[i] = output.get( i );
        return result;
    }

    /**
     * @param minimum
     *            the minimum to set
     * @throws DocumentException
     */
    @Override
    public
    void setMinimum( INumber minimum ) throws DocumentException
    {
        try {
            // Writes the current quantity field, the one getPrice returns, without any lot
            // handling.
            item.setQuantity( minimum );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    void setPrice( INumber price ) throws DocumentException
    {
        try {
            boolean art = false;
            // Stores the number as the line's current quantity; the rest of the method only
            // decides whether lots must be rebuilt for it.
            item.setQuantity( price );
            // The lot step runs only in document mode for an article or package whose category
            // reports PERIOD_OPEN; outside document mode art stays false and the method ends after
            // storing the quantity.
            if (documentMode) {
                if (!isArticleOrPackage()) {
                    return;
                }
                else {
                    ItemInfo obj = getEditor().getItemInfo();
                    SettingsView vw = obj.getCategory();
                    if (vw != null && vw.getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                        art = true;
                    }
                    else
                        art = false;
                }
            }
            if (art == false)
                return;

            // Lots are built only when price changes are allowed, no lot ids are set on the line,
            // the product id is set and the document currency is not null.
            if (this.isPriceChangeAllowed()) {
                if (item.getLotIds() == null) {
                    Value2 product = item.getItemDbId();
                    if (product != null && !product.isNull() && !document.getCurrency().isNull()) {
                        // The quantity passed on is the current quantity minus the original
                        // quantity, as the delivery editor builds lots for a line.
                        INumber quantity = item.getQuantity().subtract( item.getOriginalQuantity() );
                        item.setLotAllocations( calculateTaxes( document.getCurrency(), product, quantity ) );
                        // Marks the lots as changed; setClosed writes this same flag.
                        item.setLotsChanged( true );
                    }
                }
            }
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }

    }

    /**
     * True when the product's tax info from the editor is ARTICLE or PACKAGE; reading it may build
     * the editor through getEditor, and a DocumentException from that reaches the caller.
     */
    private
    boolean isArticleOrPackage() throws DocumentException
    {
        boolean array = false;
        if (getEditor().getItemInfo().getTaxInfo() == ItemType.ARTICLE || getEditor().getItemInfo().getTaxInfo() == ItemType.PACKAGE) {
            array = true;

        }
        return array;
    }

    /**
     * @param discount
     *            the discount to set
     * @throws DocumentException
     */
    @Override
    public
    void setDiscount( INumber discount ) throws DocumentException
    {
        try {
            item.setPercentDiscount( discount );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    void setUnitId( Integer unit ) throws DocumentException
    {
        try {
            // The unit id is kept as the line's calc type, which getUnitCount returns.
            item.setCalcType( unit );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @return the discount
     */
    @Override
    public
    INumber getDiscount()
    {
        return item.getPercentDiscount();
    }

    /**
     * @param netPrice
     *            the netPrice to set
     * @throws DocumentException
     */
    @Override
    public
    void setNetPrice( INumber netPrice ) throws DocumentException
    {
        try {
            // Writes the retail net price, the same field setTax writes after its contract checks;
            // this path does no contract check.
            item.setRetailPriceNetto( netPrice );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @return the grossPrice
     */
    @Override
    public
    INumber getGrossPrice()
    {
        try {
            // Returns the net unit price, falling back to zero if reading it throws.
            return item.getNetUnitPrice();
        }
        catch (Exception ex) {
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * @return the netPrice
     */
    @Override
    public
    INumber getNetPrice()
    {
        try {
            // Returns the gross unit price, or zero if reading it throws.
            return item.getGrossUnitPrice();
        }
        catch (Exception ex) {
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * @return the quantity
     */
    @Override
    public
    INumber getQuantity()
    {
        // Original quantity, the field that setQuantity and setMaximum write.
        return item.getOriginalQuantity();
    }

    /**
     * @return the weight
     */
    @Override
    public
    INumber getWeight()
    {
        // Gross purchase price, the field setVolume writes.
        return item.getPurchasePriceBrutto();
    }

    /**
     * @return the cost
     */
    @Override
    public
    INumber getCost()
    {
        // Net purchase price, written by setCost, setPaid and setPurchasePriceNetto, and, after
        // contract and lot checks, by setWeight and setTaxes.
        return item.getPurchasePriceNetto();
    }

    public
    INumber getItemPrice()
    {
        return item.getItemPrice();
    }

    @Override
    public
    int getLineNumber()
    {
        return item.getLineNumber();
    }

    @Override
    public
    int getIndex()
    {
        // -1 until setActive has placed a new line in the document.
        return itemIndex;
    }

    @Override
    public
    int getUnitCount()
    {
        return item.getCalcType();
    }

    /**
     * @param lineNumber
     *            the lineNumber to set
     * @throws DocumentException
     */
    @Override
    public
    void setLineNumber( int lineNumber ) throws DocumentException
    {
        try {
            item.setLineNumber( lineNumber );
            // Besides storing the number, flags the line number as changed.
            item.setLineNumberChanged( true );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param maximum
     *            the maximum to set
     * @throws DocumentException
     */
    @Override
    public
    void setMaximum( INumber maximum ) throws DocumentException
    {
        try {
            // Writes the original quantity directly, with none of the lot handling that
            // setQuantity does.
            item.setOriginalQuantity( maximum );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * Funkcja ustala ilość produktów dla pojedyńczego wiersza dokumentu
     * 
     * @param quantity
     *            the quantity to set
     * @throws DocumentException
     */

    @Override
    public
    void setQuantity( INumber quantity ) throws DocumentException
    {
        try {
            // Difference between the new and the previous original quantity, taken before the
            // field is overwritten: positive means more lots are needed, negative means some must
            // be released.
            INumber quantityBackorder = quantity.subtract( item.getOriginalQuantity() );
            // Previous original quantity, kept for the release case below.
            INumber quantityNow = item.getOriginalQuantity();

            // The new quantity is stored first, so it stays even when the method returns early or
            // a later step throws.
            item.setOriginalQuantity( quantity );
            boolean art = false;
            // As in setPrice, only document mode with an article or package in a PERIOD_OPEN
            // category gets past this block.
            if (documentMode) {
                // An editor without a product leaves art false, so everything after the quantity
                // update is skipped.
                if (getEditor().isEmpty()) {
                    ;
                }
                else {
                    try {

                        if (!isArticleOrPackage()) {
                            return;
                        }
                        else {
                            ItemInfo obj = getEditor().getItemInfo();
                            SettingsView vw = obj.getCategory();
                            if (vw != null && vw.getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                                art = true;
                            }
                            else
                                art = false;
                        }
                    }
                    catch (Exception ex) {

                        // Any failure while checking the product type ends the method quietly,
                        // with the quantity already stored.
                        return;
                    }

                }
            }
            if (art == false)
                return;

            if (this.isPriceChangeAllowed()) {
                if (item.getLotIds() == null) {
                    Value2 product = item.getItemDbId();
                    if (product != null && !product.isNull() && !document.getCurrency().isNull()) {
                        // Because the original quantity was just overwritten, this difference is
                        // measured against the new quantity.
                        INumber itemPrice = item.getQuantity().subtract( item.getOriginalQuantity() );
                        item.setLotAllocations( calculateTaxes( document.getCurrency(), product, itemPrice ) );
                        item.setLotsChanged( true );
                    }
                }
            }

            // Lot selection and release apply only to document type 10 lines whose costing method
            // is not TABLE.
            if (documentMode && document.getDocType().intValue() == 10 && item.getCostingMethod() != CostingMethod.TABLE) {
                // When set, the line's lot number makes selectLots look lots up by that code
                // instead of listing all lots of the product.
                String orderNumber = getLotNumber();
                if (quantityBackorder.isPositive()) {
                    // Extra quantity is drawn from stock and merged with the existing allocations,
                    // so lots of the same product add up instead of appearing twice.
                    Lot2[] result = selectLots( getItemInfo(), quantityBackorder, orderNumber );
                    item.setLotAllocations( mergeLots( item.getLotAllocations(), result ) );
                    
                } else if (quantityBackorder.isNegative() && item.getLotAllocations() != null ) {
                    // -- Suma ilości przydzielonych partii
                    Lot2[] lots = item.getLotAllocations();
                    INumber stockQuantity = TNumbersFactory.ZERO;
                    for (int i = 0; i < lots.length; i++)
                        stockQuantity = stockQuantity.add( lots[i].getQuantity() );
                    Lot2[] output = null;
                    // When the allocations cover less than the previous quantity, only the part
                    // above the new quantity is released: previous 10, new 6 and allocated 8 give
                    // a release of 8 - 6 = 2. Otherwise the whole decrease is released: allocated
                    // 10 gives a release of 4. Both leave 6 allocated.
                    if (stockQuantity.compareTo( quantityNow ) == -1) {
                        output = applyDiscounts( lots, quantity.subtract(stockQuantity).negate()  );
                    }else {
                        output = applyDiscounts( lots, quantityBackorder.negate() );
                    }
                    item.setLotAllocations( output );
                }
            }

        }
        catch (Exception ex) {
            // Any failure, including one from lot selection, reaches the caller as
            // DocumentException with the cause attached.
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * No-op, as in WrappedDocumentItemView: the returned flag is not the line's active state, which
     * the callers (order, correction and return lines, the net/gross switch) keep.
     */

    @Override
    public
    void setReturned( boolean selected )
    {
    }

    /**
     * @param included
     *            the included to set
     */

    @Override
    public
    void setTaxIncluded( boolean included )
    {
        // Stored as the line's VAT-included flag.
        item.setVatIncluded( included );
    }

    /**
     * @param volume
     *            the volume to set
     * @throws DocumentException
     */

    @Override
    public
    void setVolume( INumber volume ) throws DocumentException
    {
        try {
            // The volume is kept as the gross purchase price, which getWeight returns.
            item.setPurchasePriceBrutto( volume );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param weight
     *            the weight to set
     * @throws DocumentException
     * @throws TypedMessageException
     */
    @Override
    public
    void setWeight( INumber weight ) throws TypedMessageException, DocumentException
    {
        try {
            // Contract checks run only when a contract contains the product; a discounted product
            // is checked by comparePrice with true and a plain one with false, and a result of 1
            // rejects the price.
            if (contract != null) {
                if (contract.containsProduct( item.getProduct().getProductId() )) {
                    if (contract.isDiscounted( item.getProduct().getProductId() )) {
                        if (contract.comparePrice( item.getProduct().getProductId(), weight, true ) == 1) {
                            // The message shows the contract price times one plus the contract
                            // percent discount, formatted to two decimals.
                            throw new TypedMessageException(
                                    PriceErrorType.PriceNotAllowedContract,
                                    "Cena nie może być większa niż wynika z kontraktu ("

                                    + contract.getPrice( item.getProduct().getProductId() ).multiply(
                                            TNumbersFactory.ONE.add( contract.getPercentDiscount( item.getProduct().getProductId() ) ) ).toStringFormatted( "0.00" )
                                                    + ")" );
                        }
                    }
                    else {
                        if (contract.comparePrice( item.getProduct().getProductId(), weight, false ) == 1) {
                            // For a non-discounted product the net purchase price is first reset
                            // to the contract price and then the error is raised, so the line
                            // keeps the contract price.
                            item.setPurchasePriceNetto( contract.getPrice( item.getProduct().getProductId() ) );
                            throw new TypedMessageException( PriceErrorType.PriceNotAllowedContract,
                                    "Cena nie może być wyższa niż na kontrakcie ("
                                    + contract.getPrice( item.getProduct().getProductId() ).toStringFormatted( "0.00" ) + ")" );
                        }
                    }
                }
            }
            
      

            // With allocated lots, document types 1007, 1009, 1010, 1004 and 1015 take the net
            // purchase price from the lots' weighted average and use the given price only when no
            // average exists; other types, and lines without lots, take the given price.
            if (item.getLotAllocations() != null && item.getLotAllocations().length > 0) {

                switch (document.getDocType()) {
                    case 1007:
                    case 1009:
                    case 1010:
                    case 1004:
                    case 1015:
                        INumber cost = calculateAveragePrice( item.getLotAllocations() );
                        if (cost != null)
                            item.setPurchasePriceNetto( cost );
                        else
                            item.setPurchasePriceNetto( weight );

                        break;
                    default:
                        item.setPurchasePriceNetto( weight );
                }
            }
            else
                item.setPurchasePriceNetto( weight );
        }
        catch (TypedMessageException jh) {
            // Contract errors pass through unchanged so callers can show their type; any other
            // failure becomes a DocumentException.
            throw jh;
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param cost
     *            the cost to set
     * @throws DocumentException
     */

    @Override
    public
    void setCost( INumber cost ) throws DocumentException
    {
        try {
            item.setPurchasePriceNetto( cost );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param margin
     *            the margin to set
     * @throws DocumentException
     */

    @Override
    public
    void setMargin( INumber margin ) throws DocumentException
    {
        try {
            item.setMargin( margin );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param unitValue
     *            the unitValue to set
     * @throws DocumentException
     */
    public
    void setUnitValue( INumber unitValue ) throws DocumentException
    {
        try {
            item.setUnitValue( unitValue );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param total
     *            the total to set
     * @throws DocumentException
     */

    @Override
    public
    void setTotal( INumber total ) throws DocumentException
    {
        try {
            // Writes the retail gross price, the same field setGrossPrice writes.
            item.setRetailPriceBrutto( total );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param remaining
     *            the remaining to set
     * @throws DocumentException
     */

    @Override
    public
    void setRemaining( INumber remaining ) throws DocumentException
    {
        try {
            // Remaining is stored as the line's stock quantity.
            item.setStockQuantity( remaining );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param tax
     *            the tax to set
     * @throws DocumentException
     * @throws TypedMessageException
     */

    @Override
    public
    void setTax( INumber tax ) throws TypedMessageException, DocumentException
    {
        try {
            if (contract != null) {

                if (contract.containsProduct( item.getProduct().getProductId() )) {
                    // For a discounted product the ceiling is the product's getMinStock value
                    // times one minus the contract percent discount, rounded to two places: 50.00
                    // with a discount of 0.10 gives 45.00, and a price of 45.01 is rejected.
                    if (contract.isDiscounted( item.getProduct().getProductId() )) {
                        INumber discount = item.getProduct().getMinStock().multiply(
                                TNumbersFactory.ONE.add( contract.getPercentDiscount( item.getProduct().getProductId() ).negate() ) ).round( 2 );
                        if (tax.round( 2 ).compareTo( discount ) == 1) {
                            throw new TypedMessageException(
                                    PriceErrorType.PriceNotAllowedContract,
                                    "Cena nie może być większa niż wynika z kontraktu ("
                                    + discount.toStringFormatted( "0.00" ) + ")" );
                        }

                    }
                    else {
                        // A plain contract product priced above the contract price gets the
                        // contract price written as its retail net price before the error is
                        // raised.
                        if (tax.compareTo( contract.getPrice( item.getProduct().getProductId() ) ) == 1) {
                            item.setRetailPriceNetto( contract.getPrice( item.getProduct().getProductId() ) );
                            throw new TypedMessageException( PriceErrorType.PriceNotAllowedContract,
                                    "Cena nie może być wyższa niż na kontrakcie ("
                                    + contract.getPrice( item.getProduct().getProductId() ).toStringFormatted( "0.00" ) + ")" );

                        }

                    }
                }

            }

            // Reached only when no contract rule rejected the price.
            item.setRetailPriceNetto( tax );
        }
        catch (TypedMessageException jh) {
            throw jh;
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param grossPrice
     *            the grossPrice to set
     * @throws DocumentException
     */

    @Override
    public
    void setGrossPrice( INumber grossPrice ) throws DocumentException
    {
        try {
            item.setRetailPriceBrutto( grossPrice );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @return the value
     */

    @Override
    public
    INumber getValue()
    {
        return item.getValue();
    }

    /**
     * @return the numericRule
     */

    @Override
    public
    NumericRule getStockLocation()
    {
        // Builds a new numeric rule from the line's discount type and discount amount on each
        // call; setDiscountMode writes the type.
        return RuleFactory.createNumberValue( item.getDiscountType(), item.getDiscountAmount() );
    }

    /**
     * @param value
     *            the value to set
     * @throws DocumentException
     */

    @Override
    public
    void setValue( INumber value ) throws DocumentException
    {
        try {
            item.setValue( value );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    StringEditor getPriceList()
    {
        // Created on first request with this editor and the context's extra arguments, then
        // reused.
        if (lineRecord == null)

            lineRecord = new ItemSelector( this, context.extraArgs );
        return lineRecord;
    }

    /**
     * Editor for a new line: it edits a copy of the given item and starts with index -1, so the
     * first setActive appends it to the document. The contract may be null.
     */
    DocumentItemEditor( DeliveryDocumentEditor context, DeliveryDocumentData document,
            LineItem2 item, final PriceDiscountCache contract,
            boolean documentMode, LotSelectMode lineHandler, NumberingMode priceLevel )
    {
        this.context = context;
        this.document = document;
        this.parentItem = item;
        // Edits go to the copy; the given item stays untouched and serves as parentItem for reset.
        this.item = parentItem.copy();
        this.itemIndex = -1;
        this.contract = contract;
        this.documentMode = documentMode;
        // Takes the lot store from the current ReceiptRefundFactory session at construction.
        lotStore = ReceiptRefundFactory.getSession().getSession();
        this.lineMode = lineHandler;
        this.priceLevel = priceLevel;
    }

    /**
     * Editor for an existing line at itemIndex, whose copy replaces that slot on setActive;
     * priceLevel keeps its NONE default here.
     */
    DocumentItemEditor( DeliveryDocumentEditor context, DeliveryDocumentData document,
            int itemIndex, final PriceDiscountCache contract,
            boolean documentMode, LotSelectMode lineHandler )
    {
        this.context = context;
        this.document = document;
        this.parentItem = document.getItem( itemIndex );
        this.item = parentItem.copy();
        this.itemIndex = itemIndex;
        this.contract = contract;
        this.documentMode = documentMode;
        lotStore = ReceiptRefundFactory.getSession().getSession();
        this.lineMode = lineHandler;

    }

    /**
     * True only for context document types 1004 and 1008 in document mode; every other case
     * returns false.
     */
    boolean isPriceChangeAllowed()
    {

        if (context.getDocumentType() == 1004
                || context.getDocumentType() == 1008) {

            if (documentMode) {
                return true;
            }
        }
        else
            return false;
        return false;
    }

    /**
     * Czy dla typu dokumentu obsługiwane są partie towaru.
     *
     * @return documentMode dla obsługiwanych typów, inaczej false
     */

    public boolean isLotTrackingEnabled()
    {

        // Types 15, 14, 1009, 1007 and 1015 follow document mode directly.
        if (context.getDocumentType() == 15
                || context.getDocumentType() == 14
                || context.getDocumentType() == 1009
                || context.getDocumentType() == 1007
                || context.getDocumentType() == 1015) {
            return true && documentMode;
        }
        else if (context.getDocumentType() == 1013
                && (getSortOrder() == PriceMarkdownTransferEditor.KIND_OUTGOING)) {
            // Type 1013 does so only when the line's sort order equals
            // PriceMarkdownTransferEditor.KIND_OUTGOING.
            return true && documentMode;
        }
        else if (context.getDocumentType() == 1010) {

            // Type 1010 tracks lots only when the context holds no lots, either null or empty;
            // otherwise it falls through to false.
            if (context.getLots() == null
                    || context.getLots().length == 0)
                return true && documentMode;

        }

        else
            return false;
        return false;
    }

    public boolean isDocumentMode()
    {
        return documentMode;
    }

    LotSelectMode getMode()
    {
        return lineMode;
    }

    // Nothing sets it, so lots stay optional for no document.
    boolean isLotSelectionOptional()
    {
        return false;
    }

    /**
     * @param deposit
     *            the deposit to set
     * @throws DocumentException
     */

    @Override
    public
    void setDeposit( INumber deposit ) throws DocumentException
    {
        try {
            // The deposit is stored as the line's gross VAT base.
            item.setBaseVatGross( deposit );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /**
     * @param paid
     *            the paid to set
     * @throws DocumentException
     */

    @Override
    public
    void setPaid( INumber paid ) throws DocumentException
    {
        try {
            // The paid amount goes to the net purchase price, the same field setCost writes.
            item.setPurchasePriceNetto( paid );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    Integer getVatRateId()
    {
        // Converts the stored VAT rate id number to an Integer.
        return item.getVatRateId().asInteger();
    }

    @Override
    public
    void setVatRateId( Integer vatRate ) throws DocumentException
    {
        try {
            // A null id throws inside the try block and so reaches the caller as
            // DocumentException.
            item.setVatRateId( TNumbersFactory.createNumber( vatRate.intValue() ) );
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    public String getLotNumber()
    {
        // Lot number used by setQuantity for lot lookup; setUnit and setLotNumber write it, and
        // getComment reads it too.
        return item.getLotNr();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#setCode(java.lang.String)
     */

    @Override
    public
    void setCode( String code )
    {
        // Item code, read back by getCode.
        item.setItemCode( code );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#setUnit(java.lang.String)
     */

    @Override
    public
    void setUnit( String unit )
    {
        item.setLotNr( unit );
    }

    @Override
    public
    String getComment()
    {
        return item.getLotNr();
    }

    @Override

    public
    void setDate( CalendarDate date )
    {
        // Also set by setTaxes from the first lot on type 1001 documents.
        item.setExpireDate( date );
    }

    @Override
    public
    void setSerial( VatRate5 vatRate ) throws DocumentException
    {
        try {
            item.setVatRate( vatRate );
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    public
    void setVat( VatRate5 vatRate ) throws DocumentException
    {
        // Same as setSerial: writes the line's VAT rate.
        setSerial( vatRate );
    }

    @Override
    public
    void setBatchId( Integer batchId ) throws DocumentException
    {
        try {
            // Lot selection id, read back by getBatchId.
            item.setLotSelection( batchId );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    void setOrdered( INumber quantity ) throws DocumentException
    {
        try {
            item.setOrderedValue( quantity );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#setFixed(boolean)
     */

    @Override
    public
    void setFixed( boolean fixed ) throws DocumentException
    {
        try {
            // The fixed flag is kept as the line's loading flag.
            item.setLoading( fixed );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#getBatchId()
     */

    @Override
    public
    Integer getBatchId()
    {
        return item.getLotSelection();
    }

    @Override
    public
    VatRate5 getSerial() throws DocumentException
    {
        try {
            return item.getVatRate();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#setParent(unnamed.DocumentItem)
     */
    @Override
    public
    void setParent( DocumentItem item )
    {
        // Links two edited lines both ways, each storing the other's item id; any DocumentItem
        // that is not a DocumentItemEditor is ignored.
        if (item instanceof DocumentItemEditor) {
            DocumentItemEditor parent = (DocumentItemEditor) item;
            this.item.setLinkedItemId( parent.item.getItemId() );
            parent.item.setLinkedItemId( this.item.getItemId() );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#getParent()
     */
    @Override
    public
    DocumentItem getParent() throws DocumentException
    {
        // A null coupled id means no parent, and null is returned.
        Integer id = item.getCoupledItemId();
        if (id == null)
            return null;

        // The parent is found through its id's position in the document: the line at that index,
        // as the context's item list hands out an existing line.
        int index = document.findItemIndexById( id.intValue() );
        // Builds a fresh editor over the parent's slot on each call, passing the context's
        // autoPricing, withLots and pricingMode as contract, document mode and lot select mode.
        return new DocumentItemEditor( context, document, index, context.autoPricing, context.withLots, context.pricingMode );
    }

    /* (non-Javadoc)
     * @see unnamed.DocumentItem#getSortOrder()
     */
    @Override
    public
    int getSortOrder()
    {
        // Also decides lot tracking for type 1013 in isLotTrackingEnabled.
        return item.getSortOrder();
    }

    @Override
    public
    void setSortOrder( int sortOrder )
    {
        item.setSortOrder( sortOrder );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#getPackSize()
     */
    @Override
    public
    int getPackSize()
    {
        return item.getPackSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * unnamed.DocumentItem#setPackSize(int)
     */
    @Override
    public
    void setPackSize( int packSize )
    {
        item.setPackSize( packSize );

    }

    @Override
    public
    void setLots( Value2[] ids )
    {
        // Lot ids on the line; while they are set, setPrice and setQuantity skip building lots
        // through calculateTaxes.
        item.setLotIds( ids );
    }

    /* (non-Javadoc)
     * @see unnamed.DocumentItem#getLots()
     */
    @Override
    public
    Value2[] getLots()
    {
        return item.getLotIds();
    }

    @Override
    public
    void setTaxes( Lot2[] lots )
    {
        // Allocations are stored first; null or empty input stops there without touching any other
        // field.
        item.setLotAllocations( lots );

        // Update relevant field(s)
        if (lots == null || lots.length == 0)
            return;

        switch (document.getDocType()) {
            // Type 1001 copies the first lot's expire date when it has one.
            case 1001:
                if (lots[0].getExpireDate() != null)
                    item.setExpireDate( lots[0].getExpireDate() );
                break;
            // Types 1004, 1009 and 1010 take the net purchase price from the lots' weighted
            // average; failures are printed and swallowed, so storing the lots still succeeds.
            case 1004:
            case 1009:
            case 1010:
                try {
                    INumber cost = calculateAveragePrice( lots );
                    if (cost != null)
                        item.setPurchasePriceNetto( cost );
                }
                catch (ArithmeticException ex) {
                    ex.printStackTrace();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Weighted average of each lot's initial value, weighted by its reserved amount and divided
     * with 2 passed as precision; lots missing either value are skipped. Reserved 2 at 10 and
     * reserved 3 at 20 give (20 + 60) / 5 = 16. Returns null when the reserved amounts sum to
     * zero, including when every lot was skipped.
     */
    private
    INumber calculateAveragePrice( Lot2[] lots ) throws ReceiptException2
    {
        INumber reservedSum = TNumbersFactory.ZERO;
        INumber totalSum = TNumbersFactory.ZERO;
        for (int i = 0; i < lots.length; i++) {
            if (lots[i].getReserved() == null || lots[i].getInitial() == null)
                continue;

            reservedSum = reservedSum.add( lots[i].getReserved() );
            totalSum = totalSum.add( lots[i].getReserved().multiply( lots[i].getInitial() ) );
        }
        if (!(reservedSum.isZero()))
            return totalSum.divideStd( reservedSum, 2 );
        return null;
    }

    @Override
    public
    Lot2[] getTaxes()
    {
        return item.getLotAllocations();
    }

    @Override
    public
    void setSourceId( Value2 sourceId )
    {
        item.setOriginLotId( sourceId );
    }

    /**
     * Picks the stock lot with the largest quantity for the given id and product, and returns one
     * StockLot of it carrying the requested quantity. Ties keep the earlier lot: quantities 5, 12,
     * 12 pick index 1. A zero quantity or no lots give an empty array, and any Throwable becomes a
     * ShiftException.
     */
    @Override
    public
    Lot2[] calculateTaxes( Value2 id, Value2 product, INumber quantity ) throws ShiftException
    {
        try {
            Lot2[] result = new Lot2[0];
            if (quantity.isZero())
                return result;

            Lot2[] stockLots = context.stockManager.findLotsForProduct( id, product );

            // Choose stock record with maximum quantity
            int index = -1;
            INumber value = TNumbersFactory.ZERO;
            for (int i = 0; i < stockLots.length; i++) {
                // index == -1 lets the first lot win even when its quantity is zero or negative.
                if (index == -1 || stockLots[i].getQuantity().compareTo( value ) > 0) {
                    index = i;
                    value = stockLots[i].getQuantity();
                }
            }

            if (index > -1) {
                result = new Lot2[1];
                result[0] = new StockLot( stockLots[index], quantity );
            }
            return result;
        }
        catch (Throwable ex) {
            throw new ShiftException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    Lot2 calculateTax( Value2 product, INumber quantity ) throws ShiftException
    {
        try {
            // Wraps the stock manager's lot for the product with the given quantity; the two
            // boolean arguments are passed as they are.
            return new StockLot( context.stockManager.getLot( product, false, true ), quantity );
        }
        catch (Throwable ex) {
            throw new ShiftException( ex.getMessage(), ex );
        }
    }

    /**
     * With a lot code, the lots are the product catalog records found by that name, and the first
     * record's ProductId must match the item's product or a ShiftException is raised; an empty
     * result skips that check. Without a code, all lots of the product come from the lot store.
     * Either way the lots are sorted with LotDateComparator and then allocated for the quantity.
     */
    Lot2[] selectLots( ItemInfo item, INumber quantity, String string ) throws ShiftException
    {
        try {
            Lot2[] lots = new Lot2[0];

            //
            // Step 1. Check for the presence of a Qr/lot code.
            //
            if (string.length() > 0) {

                boolean checked = false;
                Value2 product = null;

                // Each record found by the code becomes one StockLot, in catalog order before
                // sorting.
                FieldAccessor[] lines = context.productCatalog.getRecordsByName( string );
                lots = new Lot2[lines.length];
                for (int i = 0; i < lines.length; i++) {

                    // Only the first record's product id is kept; later records are not compared.
                    if (product == null)
                        product = lines[i].getId( "ProductId" );

                    lots[i] = new StockLot( lines[i] );
                }

                checked = product == null ? true : product.compareTo( item.getProductId() ) == 0;
                if (!checked)
                    throw new ShiftException( "Niezgodne identyfikatory towaru" );

            }
            else
                lots = lotStore.findLots( item.getProductId(), null, false );

            // -- Posortuj partie.
            Arrays.sort( lots, new LotDateComparator( this ) );

            // -- Przydziel partie do dokumentu
            lots = allocateLots( item, string, lots, quantity );

            return lots;
        }
        catch (Throwable ex) {
            throw new ShiftException( ex.getMessage(), ex );

        }
    }

    /**
     * Releases a quantity from allocated lots, starting with the last one. A lot fully covered by
     * what is left to release is dropped, and its quantity minus cost goes back to the lot store;
     * the lot where the release ends is replaced by a smaller StockLot. The input array is left as
     * it is because the work happens on a copy, and any Throwable becomes a ShiftException.
     */
    @Override
    public
    Lot2[] applyDiscounts( Lot2[] lots, INumber quantity ) throws ShiftException
    {
        try {
            Lot2[] output = new Lot2[lots.length];
            for (int i = 0; i < lots.length; i++)
                output[i] = lots[i];
            for (int i = output.length - 1; i >= 0; i--) {
                Lot2 lot = output[i];

                if (quantity.compareTo( lot.getQuantity() ) >= 0) {
                    quantity = quantity.subtract( lot.getQuantity() );

                    // Quantity minus cost is the part handed back to the store when a whole lot is
                    // dropped.
                    INumber stockAdjustment = lot.getQuantity().subtract( lot.getCost() );
                    lotStore.addStock( lot.getProduct(), stockAdjustment );
                    output[i] = null;
                }
                else {
                    INumber stockAdjustment = lot.getQuantity().subtract( lot.getCost() );

                    INumber stockRemain = lot.getQuantity().subtract( quantity );
                    INumber stockUnused = TNumbersFactory.ZERO;

                    // Only the part of the returnable amount above what stays in the lot goes
                    // back: quantity 10, cost 4 and release 7 give a remainder of 3 and a
                    // returnable amount of 6, so 3 goes to the store and the new lot keeps
                    // quantity 3 with cost 0.
                    if (stockRemain.compareTo( stockAdjustment ) < 0)
                        stockUnused = stockAdjustment.subtract( stockRemain );

                    if (stockUnused.isPositive()) {
                        lotStore.addStock( lot.getProduct(), stockUnused );

                        stockAdjustment = stockRemain;
                    }

                    output[i] = new StockLot( lot, stockRemain, stockRemain.subtract( stockAdjustment ) );
                    quantity = TNumbersFactory.ZERO;
                }
                // Stops as soon as nothing is left to release; earlier lots stay as they were.
                if (quantity.isZero())
                    break;
            }

            // Compress
            int length = 0;
            for (int i = 0; i < output.length; i++)
                if (output[i] != null)
                    length++;

            Lot2[] result = new Lot2[length];
            for (int i = 0; i < output.length; i++)
                if (output[i] != null)
                    result[i] = output[i];

            return result;
        }
        catch (Throwable ex) {
            throw new ShiftException( ex.getMessage(), ex );
        }
    }

    /**
     * Takes the quantity from the sorted lots in order, each up to its full quantity, and reports
     * each amount taken to the lot store through adjustStock. Needing 7 from lots of 3 and 5 takes
     * 3 and then 4. A shortfall raises ITEM_LOT_UNSUFFICIENT_QUANTITY when the store is disabled;
     * otherwise it goes to the store's lot with the given code, or to a new lot built from the
     * shortfall and the code.
     */
    Lot2[] allocateLots( ItemInfo item, String string, Lot2[] stockLots, INumber quantity ) throws ReceiptEditingException, ShiftException, DataException, RequestException
    {
        INumber stockMissing = quantity;

        ArrayList<Lot2> array = new ArrayList<Lot2>();
        for (int i = 0; i < stockLots.length; i++) {
            // A lot holding more than is still needed gives only the missing amount; lots holding
            // the same or less are taken whole.
            if (stockMissing.compareTo( stockLots[i].getQuantity() ) < 0) {
                array.add( new StockLot( stockLots[i], stockMissing ) );
                lotStore.adjustStock( stockLots[i].getProduct(), stockMissing, true );
                stockMissing = TNumbersFactory.ZERO;
            }
            else {
                array.add( new StockLot( stockLots[i], stockLots[i].getQuantity() ) );
                lotStore.adjustStock( stockLots[i].getProduct(), stockLots[i].getQuantity(), true );
                stockMissing = stockMissing.subtract( stockLots[i].getQuantity() );
            }
            if (stockMissing.isZero())
                break;
        }

        if (stockMissing.isPositive()) {
            if (!lotStore.isEnabled())
                throw new ReceiptEditingException( ReceiptError.ITEM_LOT_UNSUFFICIENT_QUANTITY );
            Lot2 rec = lotStore.findLotByCode( string, null, item.getProductId() );
            if (rec == null)
                rec = new StockLot( stockMissing, string );
            // The covering lot carries the shortfall as both quantity and cost, so its quantity
            // minus cost is zero and applyDiscounts and validate hand nothing of it back to the
            // store.
            array.add( new StockLot( rec, stockMissing, stockMissing ) );
        }

        Lot2[] output = new Lot2[array.size()];
        for (int i = 0; i < array.size(); i++)
            output[i] = array.get( i );
        return output;
    }

    /**
     * Hands each allocated lot's quantity minus cost back to the lot store and clears the line's
     * allocations through setTaxes(null); the loop keeps its own reference, so every lot is still
     * returned after the first clear.
     */
    @Override
    public
    void validate() throws ShiftException, RequestException, DataException
    {
        Lot2[] lots = getTaxes();
        for (int i = 0; i < lots.length; i++) {
            INumber stockAdjustment = lots[i].getQuantity().subtract( lots[i].getCost() );
            lotStore.addStock( lots[i].getProduct(), stockAdjustment );

            setTaxes( (Lot2[]) null );
        }
    }

    @Override
    public
    void setCostingMethod( CostingMethod method )
    {
        item.setCostingMethod( method );
    }

    /*
     * (non-Javadoc)
     * 
     * @see unnamed.DocumentItem#getCostingMethod()
     */
    @Override
    public
    CostingMethod getCostingMethod()
    {
        return item.getCostingMethod();
    }

    @Override
    public
    void setAvailable( INumber available ) throws DocumentException
    {
        try {
            // Available is stored as the corrected total net purchase.
            item.setCorrectedTotalPurchaseNetto( available );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    void setReserved( INumber reserved ) throws DocumentException
    {
        try {
            // Reserved is stored as the corrected total gross purchase.
            item.setCorrectedTotalPurchaseBrutto( reserved );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    /* (non-Javadoc)
     * @see unnamed.DocumentItem#setBarcode(java.lang.String)
     */
    @Override
    public
    void setBarcode( String string )
    {
        // Same barcode field that setDescription writes.
        item.setBarcode( string );
    }

    /* (non-Javadoc)
     * @see unnamed.DocumentItem#setLotNumber(java.lang.String)
     */
    @Override
    public
    void setLotNumber( String string )
    {
        item.setLotNr( string );
    }

    /* (non-Javadoc)
     * @see unnamed.DocumentItem#getStatusCode()
     */
    @Override
    public
    int getLotCount()
    {
        // Returns the line's document type code.
        return item.getDocType();
    }

    @Override
    public
    boolean isService()
    {
        // Asks the line's product whether it is a service.
        return item.getProduct().isService();
    }

    @Override
    public
    INumber getConversion()
    {
        return item.getConversionFactor();
    }

    public
    void setRecord( ReceiptRecord receipt )
    {
        item.setReceipt( receipt );
    }

    public
    void setLabel( String label )
    {
        item.setLabel( label );
    }

    public
    void setDiscountMode( DiscountMode discountMode )
    {
        item.setDiscountType( discountMode );
    }

    public
    void setTotalValue( INumber totalValue )
    {
        item.setTotalValue( totalValue );
    }

    @Override
    public
    LotSettings getUnitOfMeasure()
    {
        return item.getLotSettings();
    }

    @Override
    public
    void setUnitOfMeasure( LotSettings unitOfMeasure )
    {
        item.setLotSettings( unitOfMeasure );
    }

    @Override
    public
    void setLocation( String location )
    {
        item.setExternalPosition( location );
    }

    @Override
    public
    void setCategory( String category )
    {
        item.setExtraLabel( category );
    }

    @Override
    public
    INumber getStock()
    {
        // Reads the line's first extra amount.
        return item.getExtraAmount1();
    }

    @Override
    public
    void setStock( INumber quantity ) throws DocumentException
    {
        try {
            // Stock is stored as the quantity in a bulk pack.
            item.setQuantityInBulkPack( quantity );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    public
    void setLinkedValue( INumber linkedValue )
    {
        // The linked value goes to the second extra amount.
        item.setExtraAmount2( linkedValue );
    }

    @Override
    public
    INumber getBalance()
    {
        // The balance is the bulk-pack price, which setBalance writes.
        return item.getBulkPackPrice();
    }

    @Override
    public
    void setBalance( INumber balance ) throws DocumentException
    {
        try {
            item.setBulkPackPrice( balance );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    public
    void setUuid( UUID uuid )
    {
        item.setUuid( uuid );
    }

    /* (non-Javadoc)
     * @see unnamed.DocumentItem#setClosed(boolean)
     */
    @Override
    public
    void setClosed( boolean value )
    {
        // Closed is stored as the lots-changed flag, the same flag setPrice and setQuantity raise
        // after building lots.
        item.setLotsChanged( value );
    }

    @Override
    public
    boolean isChosen()
    {
        // Chosen means the line has a product.
        return item.hasProduct();
    }

    @Override
    public
    String getCode()
    {
        return item.getItemCode();
    }

    @Override
    public
    Integer getPriceLevel()
    {
        return item.getPriceLevel();
    }

    @Override
    public
    void setPriceLevel( Integer priceLevel )
    {
        item.setPriceLevel( priceLevel );
    }

    /**
     * The tax part is the difference between the gross and net purchase prices.
     */
    @Override
    public
    VatRateAmounts getPurchasePrices()
    {
        // Net 100 and gross 123 give a tax part of 23, returned together with the line's VAT rate.
        INumber netto = item.getPurchasePriceNetto();
        INumber brutto = item.getPurchasePriceBrutto();
        return new VatRateAmountsImpl( item.getVatRate(), netto, brutto.subtract( netto ), brutto );
    }

    public
    void setPurchasePriceNetto( INumber price ) throws DocumentException
    {
        try {
            item.setPurchasePriceNetto( price );
        }
        catch (Exception ex) {
            throw new DocumentException( ex.getMessage(), ex );
        }
    }

    @Override
    public
    void setSourceReference( String reference )
    {
        item.setSourceReference( reference );
    }

    @Override
    public
    void setLotId( Value2 lotId )
    {
        // Writes the item database id, the same field setProductId writes and the lot-building
        // steps read as the product id.
        item.setItemDbId( lotId );
    }

    @Override
    public
    void setBaseQuantity( INumber quantity )
    {
        item.setBaseQuantity( quantity );
    }

}
