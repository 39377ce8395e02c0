/*
 * Keeps a delivery document in memory: a DocumentState2 header, a list of LineItem2 lines, VAT,
 * discount and split-payment flags, payment terms, and the totals derived from the active lines.
 * Six VatRateCalculators and a set of running sums are rebuilt together by recalculateTotals.
 * addItem, setItem and removeItem call it when isLive is set and undo their change if it throws. A
 * flag change first replaces the calculators through refreshDateFields and then recalculates. The
 * per-index getters check the index, then read one field of the line. Status changes reach
 * listeners as ActionEvents.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * As a LineIdentity the document answers getItemId with the sale date field, getLotId with the
 * issue date field, and getItemName with the name given to the constructor.
 */
class DeliveryDocumentData implements LineIdentity
{
    /**
     * Display order, stored as Integer positions into items. It is null until first built,
     * extended with new positions by rebuildSortIndices, and reordered by IndexComparator.
     */
    private ArrayList sortedIndices;
    
    /**
     * A fresh identifier from DataUtils unless setCurrency replaces it; getSummary does not carry
     * it over to the copy.
     */
    private Value2 currency = DataUtils.newIdentifier();
    
    /**
     * Holds the header values behind many accessors here: caption in reference, document type in
     * count, status in position, page count in state, and type descriptions in attributes. It is
     * created in the constructor before the type is stored in it.
     */
    private DocumentState2 header = null;
    /**
     * Incremented by newItem and newLsItem, so lines made by one document get the ids 0, 1, 2 and
     * so on. addItem does not touch it.
     */
    private int nextItemId = 0;
    private ArrayList items = null;
    private ArrayList secondaryItems = null;
    private QuantityCallback context = null;
    
    /**
     * Picks rounding or plain calculators for totalsE and totalsF in refreshDateFields. It also
     * decides whether the weighted net or the weighted gross is fed to totalsF.
     */
    private BooleanState vatFlag = new BooleanState(false);
    /**
     * Picks rounding or plain calculators for totalsA, totalsC and totalsD. It also decides which
     * line value goes into totalsA (gross or discount value) and into totalsC (surcharge or base
     * VAT gross).
     */
    private BooleanState discountFlag = new BooleanState(false);
    /**
     * With this flag set, the item total getters read totalsA instead of summing lines. The
     * split-payment branch of recalculateTotals also reads it.
     */
    private BooleanState splitPaymentFlag = new BooleanState(false);
    
    /**
     * Payment terms count handed to each line made by newItem or newLsItem.
     */
    private IntegerState paymentTerms = new IntegerState();
    
    /**
     * Backs getComment and setComment, separate from the comment field behind getComment2; a null
     * value reads as an empty string.
     */
    private String number = null;
    
    /**
     * Per-VAT-rate totals rebuilt on each recalculation. A holds the line values; B only lines
     * whose product isBlocked; C the surcharge or base VAT gross; D the original purchase values;
     * E the corrected purchase values; F the weighted values.
     */
    private VatRateCalculator totalsA = null;
    private VatRateCalculator totalsB = null;
    private VatRateCalculator totalsC = null;
    private VatRateCalculator totalsD = null;
    private VatRateCalculator totalsE = null;
    private VatRateCalculator totalsF = null;
    /**
     * Running sum of the active lines' quantities, returned by getSumNet.
     */
    private INumber sumNet = TNumbersFactory.ZERO;
    /**
     * Sum of the lines' original quantities, returned by getSumDiscount. For type 1005 it is added
     * once per product after the line loop.
     */
    private INumber sumGross = TNumbersFactory.ZERO;
    /**
     * Sum of the lines' getAltG values, returned by getSumVat.
     */
    private INumber sumVat = TNumbersFactory.ZERO;
    /**
     * Sum of the line gross values, returned by getSumGross. For types 10 and 1013 each line's
     * original retail gross is subtracted from it.
     */
    private INumber sumDiscount = TNumbersFactory.ZERO;
    /**
     * Sum of the lines' VAT amounts rounded to two decimals, returned by getTotalsY.
     */
    private INumber sumBase = TNumbersFactory.ZERO;
    /**
     * Sum of the lines' profits rounded to two decimals, returned by getTotalsZ.
     */
    private INumber sumTax = TNumbersFactory.ZERO;
    /**
     * Sum of the lines' getAltH values; depositTotal below sums getAltI the same way.
     */
    private INumber roundingTotal = TNumbersFactory.ZERO;
    private INumber depositTotal = TNumbersFactory.ZERO;
    /**
     * Split sums, filled and reset only for type 1001. Other types leave them as they were,
     * because the reset at the start of a recalculation covers only that type.
     */
    private INumber splitTotal = TNumbersFactory.ZERO;
    private INumber splitBase = TNumbersFactory.ZERO;
    private INumber splitVat = TNumbersFactory.ZERO;
    private INumber splitNet = TNumbersFactory.ZERO;
    
    /**
     * Reset to zero by each active recalculation. They are refilled only for types 31 and 1015
     * above the split-payment threshold, so a value from the setters lasts only until the next
     * recalculation.
     */
    private INumber splitPayable = TNumbersFactory.ZERO;
    private INumber splitPaid = TNumbersFactory.ZERO;
    
    /**
     * Lot lines added to and removed from the document, kept as LabelledId entries and looked up
     * by lot quantity or lot id.
     */
    private ArrayList addedLines = new ArrayList();
    private ArrayList removedLines = new ArrayList();
    
    private String comment = "";
    private String remarks = "";
    private Value2 issueDate;
    
    private Value2 saleDate;
    /**
     * Backs getOverrideNumber and setOverrideNumber; getRevision reads header.lineNumber instead.
     */
    private Integer revision = null;
    private int kind;
    private ValueList3 dataStruct = new StructValue(DataType4.STRUCT);
    private String itemName;
    private Value2 dueDate;
    /**
     * Stays -1 until setSequenceNo is called.
     */
    private int sequenceNo = -1;
    private boolean printed;
    private int counter = 0;
    private CarInfo priceList;
    /**
     * getSummary hands this same object to the copy rather than copying it.
     */
    private ReceiptFlags2 tradeCustomer = null;
    private int variant = 0;
    private DocumentTexts tasks = new DocumentTexts();
    private DocumentColumn sortKey = null;
    private SortOrder sortDirection = null;
    private String hint = "";
            
    private Value2 extraDate = null;
    
    private boolean flagged;
    
    // Flaga okreslajaca czy dokument aktywny (czy przeliczac sumy).
    protected boolean active = true;

    String getCaption()
    {
        return header.reference;
    }
    
    /**
     * Returns the boxed type stored in header.count by the constructor. The totals code unboxes
     * it, so it has to stay non-null.
     */
    Integer getDocType()
    {
        return header.count;
    }
    
    int getStatus()
    {
        return header.position;
    }
    
    /**
     * Stores the status first, then fires an ActionEvent whose id is the status code, so listeners
     * can read either the event id or getStatus. recalculateTotals calls this for types 31 and
     * 1015, so their listeners hear every active recalculation.
     */
    void setStatus(int status)
    {
        header.position = status;
        
        if (actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this, status, ""));
    }

    /**
     * Replaces the whole listener chain, including listeners chained by addActionListener; null
     * removes them all.
     */
    public void setActionListener(ActionListener listener)
    {
        actionListener = listener;
    }
    
    /**
     * While null, setStatus fires nothing.
     */
    private ActionListener actionListener = null;

    void setCaption(String reference)
    {
        header.reference = reference;
    }        
    
    /**
     * The subtitle lives in header.label, the footer in header.title and the page count in
     * header.state.
     */
    String getSubtitle()
    {
        return header.label;
    }
    
    void setSubtitle(String subtitle)
    {
        header.label = subtitle;
    }
    
    void setFooter(String footer)
    {
        header.title = footer;
    }
    
    String getFooter()
    {
        return header.title;
    }    

    void setPageCount(int pageCount)
    {
        header.state = pageCount;
    }    

    int getPageCount()
    {
        return header.state;
    }    
    
    void setSaleDate(Value2 saleDate)
    {
        this.saleDate = saleDate;
    }
    
    void setDataStruct(ValueList3 dataStruct)
    {
        this.dataStruct = dataStruct;
    }
    
    ValueList3 getDataStruct()
    {
        return dataStruct;
    }
    
    void setIssueDate(Value2 issueDate)
    {
        this.issueDate = issueDate;
    }
                 
    /**
     * The shift id is kept in the dueDate field, which getShiftId returns and getSummary passes on
     * to its copy.
     */
    public void setShiftId(Value2 shiftId)
    {
        this.dueDate = shiftId;
    }

    /**
     * Returns the sale date field set by setSaleDate; it is null until then.
     */
    @Override
    public Value2 getItemId()
    {
        return saleDate;
    }

    /**
     * These "addresses" are CalendarDate values kept in header.purchaseValue and
     * header.retailValue. The setters store them through DateFactory.copyOf.
     */
    CalendarDate getSellerAddress()
    {
        return header.purchaseValue;
    }

    void setSellerAddress(CalendarDate address)
    {
        header.purchaseValue = DateFactory.copyOf(address);
    }

    CalendarDate getBuyerAddress()
    {
        return header.retailValue;
    }

    void setBuyerAddress(CalendarDate address)
    {
        header.retailValue = DateFactory.copyOf(address);
    }

    private CalendarDate paymentDate = null;

    /** The payment date taken from the source document. */
    void setDueDate(CalendarDate date)
    {
        paymentDate = DateFactory.copyOf(date);
    }

    /**
     * Counts every line, active or not; countSelectedItems counts only the active ones.
     */
    int getItemCount()
    {
        return items.size();
    }    
    
    int countSelectedItems()
    {
        int count = 0;
        
        for(int i = 0; i < items.size(); i ++)
            if ((((LineItem2) items.get(i)).isActive()))
                count ++;
        
        return count;
    }
    
    /**
     * Counts the secondary lines, which getSummary copies along with the main ones.
     */
    int getHeaderCount()
    {
        return secondaryItems.size();
    }
    
    /**
     * Appends the line and returns its position. If isLive is set and the recalculation throws,
     * the line is removed again and the exception rethrown, so the list ends as before the call.
     */
    int addItem(LineItem2 item, boolean isLive) throws VatRateException
    {
        int index = items.size();
        
        // A line without a cached id gets its one-based position: the fourth line, added after
        // three, gets 4.
        if (item.getCachedId() == null)
            item.setCachedId(index + 1);
        
        items.add(index, item);
        
        if (isLive)
        try
        {
            recalculateTotals();
        }
        catch(Exception e)
        {
            items.remove(index);
            throw e;
        }
        
        return index;
    }
    
    /**
     * Appends the positions of lines added since the last build and sorts the whole list only when
     * something was appended, so edits and removals do not reorder it. Any throwable is printed
     * and swallowed, which can leave the list partly built.
     */
    protected void rebuildSortIndices()
    {
        try
        {
            if (sortedIndices == null)
                sortedIndices = new ArrayList();
            
            int from = sortedIndices.size();
            int to = items.size();        

            boolean turn = false;

            for(int i = from; i < to; i ++)
            {
                 sortedIndices.add(i);
                 turn = true;
            }

            if (turn)
                Collections.sort(sortedIndices, new IndexComparator(this));
        }
        catch(Throwable t)
        {
            t.printStackTrace();            
        }
    }

    /**
     * Restores document order and gives each line its zero-based position as cached id. This
     * differs from addItem's one-based default.
     */
    public void resetSortIndices()
    {
        sortedIndices = new ArrayList();
        
        for(int i = 0; i< items.size(); i ++)
        {
            ((LineItem2) items.get(i)).setCachedId(i);
            sortedIndices.add(i);
        }

    }
    
    /**
     * Maps a display row to a position in items after bringing the order up to date. A row beyond
     * the order list comes back unchanged.
     */
    protected int getSortedIndex(int index)
    {
        rebuildSortIndices();

        return index >= sortedIndices.size() ? index : 
             ((Integer) sortedIndices.get(index)).intValue();
    }
    
    /**
     * Swaps the line in. If the recalculation throws, the old line is put back before the
     * exception is rethrown.
     */
    void setItem(int index, LineItem2 item, boolean isLive) throws VatRateException
    {
        checkItemIndex(index);
        
        LineItem2 oldItem = (LineItem2) items.get(index);
        
        try
        {
            items.set(index, item);
            
            if (isLive)
                recalculateTotals();
        }
        catch(Exception e)
        {
            items.set(index, oldItem);
            
            throw e;
        }
    }
    
    /**
     * Creates a line with the next id and the document's current flags and terms; the line is not
     * added to the document.
     */
    LineItem2 newItem()
    {
        return new LineItem2(nextItemId ++, context, vatFlag.getValue(), discountFlag.getValue(), splitPaymentFlag.getValue(), paymentTerms.getValue());
    }
    
    /**
     * Like newItem, but the line also receives this document.
     */
    DocumentLineCopy newLsItem()
    {
        return new DocumentLineCopy(nextItemId ++, context, vatFlag.getValue(), discountFlag.getValue(), splitPaymentFlag.getValue(), paymentTerms.getValue(), this);
    }    
    
    boolean isItemSelected(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).isActive();
    }    
    
    int getItemFieldE(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getSortOrder();
    }
    
    int getItemFieldF(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getPackSize();
    }
    
    boolean isItemLocked(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).isLocked();
    }    
    
    boolean isItemReturned(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getFieldH();
    }        

    /**
     * Marks the line inactive and empties its lot allocations, whether or not it was active
     * before. If the recalculation throws, only the active flag is set back to true; the
     * allocations stay empty.
     */
    public void setItemSelected(int index, boolean isLive) throws VatRateException
    {
        checkItemIndex(index);

        try
        {
            ((LineItem2) items.get(index)).setActive(false);
            
            ((LineItem2) items.get(index)).setLotAllocations(new Lot2[0]);
            
            if (isLive)
                recalculateTotals();
        }
        catch(Exception e)
        {
            ((LineItem2) items.get(index)).setActive(true);
            
            throw e;
        }
    }
    
    /**
     * Puts the old line back at its position if the recalculation throws. The display order list
     * is not shortened here.
     */
    void removeItem(int index, boolean isLive) throws VatRateException
    {
        checkItemIndex(index);
        
        LineItem2 oldItem = (LineItem2) items.get(index);
        
        try
        {
            items.remove(index);
            
            if (isLive)
                recalculateTotals();
        }
        catch(Exception e)
        {
            items.add(index, oldItem);
            
            throw e;
        }
    }

    public LineItem2 getItem(int index)
    {
        checkItemIndex(index);
        
        return (LineItem2) items.get(index);
    }
    
    /**
     * Linear scan: the first line with the id wins, and null means none matches.
     */
    public LineItem2 findItemById(int id)
    {
        for(int i = 0; i < items.size(); i ++)
            if (((LineItem2) items.get(i)).getItemId() == id)
                return (LineItem2) items.get(i);
        
        return null;
    }    
    
    /**
     * Same scan as findItemById, returning the position; -1 when no line has the id.
     */
    int findItemIndexById(int id)
    {
        for(int i = 0; i < items.size(); i ++)
            if (((LineItem2) items.get(i)).getItemId() == id)
                return i;
        
        return -1;
    }

    int getItemId(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getItemId();
    }
    
    /**
     * Each getter from here on reads the line field named in its return, which does not always
     * match the getter's name. getItemPrice gives the gross value, getItemNet the discount value,
     * and getItemGross the net unit price.
     */
    INumber getItemPrice(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getGrossValue();
    }

    /**
     * The line's value, as the line editor's getValue reads it.
     */
    INumber getValue(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getValue();
    }
    
    INumber getItemNet(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getDiscountValue();
    }        
    
    INumber getItemGross(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getNetUnitPrice();
    }            
    
    INumber getItemVatAmount(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getVatAmount();
    }
    
    INumber getItemDiscount(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getPercentDiscount();
    }            
    
    INumber getItemTotal(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getTotal();
    }

    /**
     * Returns the line's cached id, the value sortBy and resetSortIndices write as its display
     * rank.
     */
    Integer getItemVatRateId(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getCachedId();
    }            

    ItemInfo getItemProduct(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getProduct();
    }            
    
    INumber getItemQuantity(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getQuantity();
    }            
    
    INumber getItemUnitPrice(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getUnitPrice();
    }            

    /**
     * getItemCost and getItemPaid both return the purchase net price.
     */
    INumber getItemCost(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getPurchasePriceNetto();
    }        
    
    INumber getItemMargin(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getMargin();
    }     
    
    INumber getItemBase(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getOriginalQuantity();
    }   
    
    INumber getItemRebate(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getOriginalTotalPurchaseBrutto();
    }   
    
    INumber getItemTax(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getOriginalTotalPurchaseNetto();
    }      
    
    INumber getItemSurcharge(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getSurcharge();
    }    
    
    INumber getItemDeposit(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getBaseVatGross();
    }    
    
    /**
     * getItemPayable and getItemWeight both return the purchase gross price.
     */
    INumber getItemPayable(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getPurchasePriceBrutto();
    }   
    
    INumber getItemPaid(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getPurchasePriceNetto();
    }           

    INumber getItemBatch(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getNetValue();
    }            

    INumber getItemLot(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getVatValue();
    }            

    INumber getItemSerial(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getSerial();
    }            
    
    public INumber getItemDescriptionNumber(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getDescriptionNumber();
    }        

    INumber getItemWeight(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getPurchasePriceBrutto();
    }        
    
    /**
     * Reads the list without checkItemIndex, so a bad index raises ArrayList's
     * IndexOutOfBoundsException instead of the localized message.
     */
    String getItemName(int index)
    {
        return ((LineItem2) items.get(index)).getProductName();
    }   

    String getItemCode(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getItemCode();
    }   
    
    CalendarDate getItemPeriod(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getExpireDate();
    }            
        
    VatRate5 getItemVatRate(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getVatRate();
    }

    String getItemLabel(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getSymbol();
    }    
    
    INumber getItemLineNet(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getLineNet();
    }    
        
    INumber getItemLineGross(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getLineGross();
    }    

    DiscountMode getItemDiscountMode(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getDiscountType();
    }    

    Integer getItemLineId(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getLineId();
    }    

    // No line holds the index of a base line, so this stays null and the save writes none.
    Integer getBaseItemIndex(int index)
    {
        checkItemIndex(index);
        
        return null;
    }
    
    // No loader or setter stores a document name, so this stays null.
    String getDocName()
    {
        return null;
    }
        
    /**
     * Returns the same VAT rate as getItemVatRate.
     */
    VatRate5 getItemLineGroup(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getVatRate();
    }    
    
    /**
     * Null when no description has been set for the type.
     */
    String getTypeDescription(int type)
    {
        return (String) header.attributes.get(type);
    }
    
    VatRateCalculator getTotalsA()
    {
        return totalsA;
    }
    
    VatRateCalculator getTotalsE()
    {
        return totalsE;
    }

    INumber getSumNet()
    {
        return sumNet;
    }     

    INumber getSumVat()
    {
        return sumVat;
    }     

    /**
     * Returns sumDiscount, the sum of line gross values.
     */
    INumber getSumGross()
    {
        return sumDiscount;
    }     
    
    /**
     * Both totalsB getters read totalsF, the weighted values.
     */
    INumber getTotalsBNet()
    {
        return totalsF.getTotalNet();
    }

    INumber getTotalsBVat()
    {
        return totalsF.getTotalGross();
    }
    
    INumber getRoundingTotal()
    {
        return roundingTotal;
    }     
    
    INumber getDepositTotal()
    {
        return depositTotal;
    }  
    
    /**
     * Returns sumGross, the sum of original quantities.
     */
    INumber getSumDiscount()
    {
        return sumGross;
    }  
    
    /**
     * For a positive type with split payment off, this sums the active lines' gross values, each
     * rounded to two decimals first: 10.004 and 3.336 give 10.00 + 3.34 = 13.34. Otherwise it
     * returns totalsA's net total.
     */
    INumber getItemsNetTotal()
    {
        if (getDocType().intValue() > 0 && !isSplitPaymentEnabled())
        {
            INumber sum = TNumbersFactory.ZERO;

            for(int i = 0; i < items.size(); i ++)
            if ((((LineItem2) items.get(i)).isActive()))
                sum = sum.add(((LineItem2) items.get(i)).getGrossValue().round(2));

            return sum;
        }
        else
            return totalsA.getTotalNet();
     }
    
    /**
     * Hands the value to totalsA's setRounding; setTotalNetto hands its value to setMargin. A
     * later refreshDateFields drops both along with the old calculator.
     */
    void setTotalBrutto(INumber number)
    {
        totalsA.setRounding(number);
    }
    
    void setTotalNetto(INumber number)
    {
        totalsA.setMargin(number);
    }
    
    /**
     * Same rule as getItemsNetTotal, but it sums the discount values, else returns totalsA's
     * gross.
     */
    INumber getItemsGrossTotal()
    {
        if (getDocType().intValue() > 0 && !isSplitPaymentEnabled())
        {
            INumber sum = TNumbersFactory.ZERO;

            for(int i = 0; i < items.size(); i ++)
            if ((((LineItem2) items.get(i)).isActive()))
                sum = sum.add(((LineItem2) items.get(i)).getDiscountValue().round(2));

            return sum;
        }
        else
            return totalsA.getTotalGross();
    }
    
    
    INumber getTotalsCNet()
    {
        return totalsC.getTotalNet();
    }
    
    INumber getTotalsCVat()
    {
        return totalsC.getTotalGross();
    }

    // Read in pairs with totalsE's: the gross under DNet and the net under DVat.
    INumber getTotalsDNet()
    {
        return totalsD.getTotalGross();
    }
    
    INumber getTotalsDVat()
    {
        return totalsD.getTotalNet();
    }
    
    /**
     * Same rule, summing the rounded VAT amounts, else returning totalsA's tax total.
     */
    INumber getItemsCostTotal()
    {
        if (getDocType().intValue() > 0 && !isSplitPaymentEnabled())
        {
            INumber sum = TNumbersFactory.ZERO;

            for(int i = 0; i < items.size(); i ++)
            if ((((LineItem2) items.get(i)).isActive()))
                sum = sum.add(((LineItem2) items.get(i)).getVatAmount().round(2));
            return sum;
        }
        else
            return totalsA.getTotalTax();
    }
    
    
    // The callers (editor, printout) read the purchase gross under ENet and the net under EVat.
    INumber getTotalsENet()
    {
        return totalsE.getTotalGross();        
    }
    
    INumber getTotalsEVat()
    {
        return totalsE.getTotalNet();        
    }

    /**
     * Returns totalsE's tax total.
     */
    INumber getTotalsEGross()
    {
        return totalsE.getTotalTax();        
    }

    // totalsD holds the original purchase values and totalsE the corrected ones, paired net/gross
    // as the delivery printout pairs them (its purchase brutto after correction is E net - D net).
    INumber getOriginalTotalNetto()
    {
        return getTotalsDVat();
    }

    INumber getOriginalTotalBrutto()
    {
        return getTotalsDNet();
    }

    /**
     * Corrected minus original. With D net 100 and gross 123, and E net 80 and gross 98.40, the
     * net correction is -20, the gross -24.60 and the VAT -4.60.
     */
    INumber getCorrectionNetto()
    {
        return getTotalsEVat().subtract(getTotalsDVat());
    }

    INumber getCorrectionBrutto()
    {
        return getTotalsENet().subtract(getTotalsDNet());
    }

    INumber getCorrectionVat()
    {
        return getCorrectionBrutto().subtract(getCorrectionNetto());
    }

    public Value2 getExtraDate()
    {
        return extraDate;
    }

    public void setExtraDate(Value2 extraDate)
    {
        this.extraDate = extraDate;
    }           
         
    /**
     * Builds a copy with the same flags, type, ids and name, but with payment terms 0. It copies
     * the header, both flag states, the six calculators and every line. The scalar sums, lot
     * lists, comments and sort order list are not carried over, so the copy's sums stay zero until
     * it recalculates.
     */
    DeliveryDocumentData getSummary()
    {        
        DeliveryDocumentData doc = new DeliveryDocumentData(
                                vatFlag.getValue(),         
                                discountFlag.getValue(),
                                splitPaymentFlag.getValue(),
                                0,
                                issueDate, itemName, dueDate, header.count.intValue());        
        
        // These copies replace the empty calculators the copy's constructor built.
        doc.header = header.copy();
        doc.vatFlag = vatFlag.copy();        
        doc.discountFlag = discountFlag.copy();
        doc.totalsE = totalsE.copy();        
        doc.totalsF = totalsF.copy();        
        doc.totalsA = totalsA.copy();        
        doc.totalsB = totalsB.copy();        
        doc.totalsC = totalsC.copy();        
        doc.totalsD = totalsD.copy();        
                
        for(int i = 0; i < items.size(); i ++)
             doc.items.add(i, ((LineItem2) items.get(i)).copy());        
        
        for(int i = 0; i < secondaryItems.size(); i ++)
             doc.secondaryItems.add(i, ((LineItem2) secondaryItems.get(i)).copy());        
        
        doc.kind = kind;
        
        // The price list is copied only when set, so the copy's stays null otherwise.
        if (priceList != null)
            doc.priceList = priceList.copy();
        
        doc.tradeCustomer = tradeCustomer;
        
        doc.sortKey = sortKey;
        doc.sortDirection = sortDirection;
        
        if (revision != null)
            doc.revision = new Integer(revision.intValue());
        
        return doc;
    }
    
    /**
     * An index below zero or not below the line count raises an Exception with the localized
     * message and the index. For example, index 5 in a five-line document fails.
     */
    private void checkItemIndex(int index)
    {        
        try
        {
            if (index < 0 || index >= items.size())
                throw new Exception(DeliveryMessages.getInstance().getString("TDeliveryDocument.indeks_poza_zakresem") + ": " + index);
        }
        catch(Throwable t)
        {
            // sneakyThrow lets this checked Exception leave a method that declares none. Callers
            // see java.lang.Exception rather than IndexOutOfBoundsException.
            throw sneakyThrow(t);
        }  
    }

    public String getComment()
    {
        if (number == null)
            return "";
        
        return number;
    }

    public void setComment(String comment)
    {
        this.number = comment;
    }

    String getRemarks()
    {
        if (remarks == null)
            return "";
        
        return remarks;
    }

    void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    /**
     * Rebuilds all totals from the active lines, but only while the document is active; when
     * inactive it returns and keeps the last totals. Type 1001 also rebuilds the split sums, types
     * 31 and 1015 also set the invoice status, and type 1005 adds the per-product original
     * quantities at the end.
     */
    void recalculateTotals() throws VatRateException
    {
        // Keys are product id strings and values are the first active line's original quantity for
        // that product; only type 1005 reads it.
        HashMap promoMap = new HashMap();
        
        if (active)
        {
            totalsA.clear();
            totalsB.clear();
            totalsC.clear();
            totalsD.clear();
            totalsE.clear();
            totalsF.clear();

            sumNet = TNumbersFactory.ZERO;
            sumGross = TNumbersFactory.ZERO;
            sumDiscount = TNumbersFactory.ZERO;
            sumVat = TNumbersFactory.ZERO;
            sumTax = TNumbersFactory.ZERO;
            sumBase = TNumbersFactory.ZERO;
            
            depositTotal = TNumbersFactory.ZERO;
            roundingTotal = TNumbersFactory.ZERO;
            
            splitPayable = TNumbersFactory.ZERO;
            splitPaid = TNumbersFactory.ZERO;
            
            if (getDocType().intValue() == 1001)
            {
                splitNet = TNumbersFactory.ZERO;        
                splitVat = TNumbersFactory.ZERO;        
                splitBase = TNumbersFactory.ZERO;        
                splitTotal = TNumbersFactory.ZERO;        
            }
            
            for(int i = 0; i < items.size(); i ++)
            {
                LineItem2 item = (LineItem2) items.get(i);

                // Inactive lines add to nothing, not even the quantity sums.
                if ((item.isActive()))
                {
                    VatRate5 group = item.getVatRate();

                    // Type 1005 feeds totalsA with three amounts per line at once (net, VAT, gross);
                    // every other type adds a single value, chosen by the discount flag.
                    if (getDocType().intValue() == 1005)
                    {
                        totalsA.addEntry(new VatRateAmountsImpl(group, item.getDiscountValue(), item.getVatAmount(), item.getGrossValue()));
                    }
                    else
                    {
                        INumber value = TNumbersFactory.ZERO;

                        if (discountFlag.getValue())
                        {
                           value = item.getGrossValue();
                           totalsA.addRate(group, value);
                        }
                        else
                        {
                           value = item.getDiscountValue();
                           // A net-priced line's net and gross go in as the line holds them:
                           // addRate takes a gross.
                           totalsA.addRateAmounts(group, value, item.getGrossValue().subtract(value), item.getGrossValue());
                        }

                        // Lines whose product isBlocked also feed totalsB; hasSplitPaymentItems
                        // uses the same test.
                        if (item.getProduct().isBlocked())
                            totalsB.addRate(group, value);
                    }

                    // The line's purchase net (vatValue) and gross (netValue) go in as they are:
                    // addRate takes a gross, which a net-priced line does not hold.
                    totalsE.addRateAmounts(group, item.getVatValue(), item.getNetValue().subtract(item.getVatValue()), item.getNetValue());

                    // With VAT enabled totalsF gets the weighted net, otherwise the weighted
                    // gross.
                    if (vatFlag.getValue())
                    {                     
                       totalsF.addRate(group, item.getWeightedNet());
                    }
                    else
                    {
                       totalsF.addRate(group, item.getWeightedGross());
                    }

                    sumNet = sumNet.add(item.getQuantity());
                    sumDiscount = sumDiscount.add(item.getGrossValue());
                    // Types 10 and 1013 count a line's change (its VAT is the change's, as the
                    // line computes it): the original value goes out, so an outgoing line counts
                    // negative and the gross matches the VAT and the editor's Razem.
                    if (getDocType().intValue() == 10 || getDocType().intValue() == 1013)
                        sumDiscount = sumDiscount.subtract(item.getOriginalTotalRetailBrutto());
                    sumVat = sumVat.add(item.getAltG());    
                    
                    // Two lines of one product with original quantities 2 and 3 leave 2 in the
                    // map. Type 1005 then adds 2 to sumGross, while other types add 2 + 3 = 5 in
                    // the loop.
                    if (!promoMap.containsKey(((LineItem2) items.get(i)).getProduct().getProductId().asString()))                        
                        promoMap.put(((LineItem2) items.get(i)).getProduct().getProductId().asString(),item.getOriginalQuantity());
                    
                    if (getDocType() == null || getDocType().intValue() != 1005)
                        sumGross = sumGross.add(item.getOriginalQuantity());
                    
                    // With discounts enabled totalsC gets the surcharge, otherwise the base VAT
                    // gross.
                    if (discountFlag.getValue())
                        totalsC.addRate(group, item.getSurcharge());
                    else
                        totalsC.addRate(group, item.getBaseVatGross());
                    
                    // As totalsE: the line's original purchase net and gross go in as they are.
                    totalsD.addRateAmounts(group, item.getOriginalTotalPurchaseNetto(), item.getOriginalTotalPurchaseBrutto().subtract(item.getOriginalTotalPurchaseNetto()), item.getOriginalTotalPurchaseBrutto());
                    
                    // Profit and VAT amount are rounded per line before summing, so lines of 1.004
                    // and 2.004 add up to 3.00, not 3.008.
                    sumTax = sumTax.add(item.getProfit().round(2));
                    sumBase = sumBase.add(item.getVatAmount().round(2));

                    roundingTotal = roundingTotal.add(item.getAltH());
                    depositTotal = depositTotal.add(item.getAltI());
                    
                    if (getDocType().intValue() == 1001)
                    {
                        splitNet = splitNet.add(item.getAltD());
                        splitVat = splitVat.add(item.getAltC());
                        splitBase = splitBase.add(item.getAltF());
                        splitTotal = splitTotal.add(item.getOrderedValue());
                    }
                }
            }
                      
            if (getDocType() != null)
                switch(getDocType())
                {
                    case 31 : 
                    case 1015 : 
                                // Every active recalculation of types 31 and 1015 sets a status,
                                // at least the ordinary VAT invoice code.
                                int code = InvoiceType.tdFakturaVatZwykla.getCode();
                                
                                // powyzej 15000 faktura z mechanizmem podzielonej platnosci
                                if (hasSplitPaymentItems() && getItemsNetTotal().compareTo(TNumbersFactory.createNumber("15000")) > 0)                                
                                {
                                    // When any line has a blocked product and the net total
                                    // exceeds 15000, the status becomes the split-payment code.
                                    // For each totalsB entry, splitPayable and splitPaid then
                                    // collect its gross and tax amounts.
                                    code = InvoiceType.tdFakturaVatSplitPayment.getCode();
                                    
                                    for(int t = 0; t < totalsB.getCount(); t ++)
                                    {
                                         INumber grossValue = totalsB.getEntry(t).getGrossAmount();
                                         INumber vatValue = totalsB.getEntry(t).getTaxAmount();
                                         
                                         if (splitPaymentFlag.getValue())                                                
                                         {
                                            // The rate times 100 gives the percentage handed to
                                            // ItemPriceCalculator. Without discounts, the VAT is
                                            // taken on totalsB's gross, and the payable gross
                                            // comes from totalsC's entry at the same position t.
                                            // With discounts, gross plus VAT is split anew into
                                            // VAT and the rest.
                                            INumber base = totalsB.getEntry(t).getRate().getRate().multiply(TNumbersFactory.createNumber(100));
                                             
                                            if (!discountFlag.getValue())
                                            {                                                                
                                               vatValue = ItemPriceCalculator.vatAmount(TNumbersFactory.createNumber(base), grossValue).round(2);
                                               grossValue = totalsC.getEntry(t).getGrossAmount();  
                                            }
                                            else                                                  
                                            {
                                               INumber gross = grossValue.add(vatValue);
                                               vatValue = ItemPriceCalculator.removeVat(TNumbersFactory.createNumber(base), gross).round(2);
                                               grossValue = gross.subtract(vatValue);
                                            }
                                         }
                                    
                                         splitPayable = splitPayable.add(grossValue);
                                         splitPaid = splitPaid.add(vatValue);
                                    }
                                }                                                                                                    
                                
                                setStatus(code);
                                break;
                    // Adds each product's first original quantity, collected in promoMap, to
                    // sumGross.
                    case 1005: for(String key : (Set<String>) promoMap.keySet())
                               {
                                    sumGross = sumGross.add((INumber) promoMap.get(key));
                               }
                               break;
                    default:
                               break;
                }               
        }
    }

    /**
     * Lines made by newItem and newLsItem after this call get the context; lines made earlier keep
     * what they received.
     */
    void setContext(QuantityCallback context)
    {    
        this.context = context;
    }
    
    Customer2 getPaymentAccount()
    {
        return header.purchaseLine;
    }
    
    CustomerInfo2 getPaymentDetails()
    {
        return header.purchaseSnapshot;
    }    
    
    Customer2 getCustomerAccount()
    {
        return header.retailLine;
    }

    CustomerInfo2 getCustomerDetails()
    {
        return header.retailSnapshot;
    }        

    /**
     * Read from header.lineNumber; sortBy passes it to its comparator.
     */
    Integer getRevision()
    {
        return header.lineNumber;
    }    

    int getPaymentTermsCount()
    {
        return paymentTerms.getValue();
    }

    void setTitle(String title)
    {
        header.description = title;
    }

    void setTypeDescription(int type,String title)
    {
        header.attributes.put(type, title);
    }
    
    /**
     * Builds one struct per stored type description, with the fields Type and Description. An
     * entry whose add fails is printed and left out.
     */
    ValueList3 buildTypeStruct()
    {
        StructValue attributes = new StructValue(DataType4.STRUCT);
        
        for(int type : (Set<Integer>) header.attributes.keySet())
        {        
            FieldStruct f = new FieldStruct();

            f.setInteger("Type", type);
            f.setString("Description", (String) header.attributes.get(type));

            try
            {
                attributes.add(f);
            }
            catch(DataException e)
            {
                e.printStackTrace();
            }
        }

        return attributes;
    }
    
    String getTitle()
    {
        return header.description;
    }

    void setPaymentAccount(Customer2 account)
    {
        header.purchaseLine = account;
    }
    
    void setPaymentDetails(CustomerInfo2 paymentDetails)
    {
        header.purchaseSnapshot = paymentDetails;
    }
    
    /**
     * Rejects a non-null account that is not a tax payer; null clears the account.
     */
    void setCustomerAccount(Customer2 account) throws CustomerException
    {    
        if ((account != null) && !account.isTaxPayer())
            throw new CustomerException(CustomerExceptionCode.CUSTOMER_IS_NOT_TAX_PAYER);
        
        header.retailLine = account;
    }
    
    void setCustomerDetails(CustomerInfo2 customerDetails)
    {
        header.retailSnapshot = customerDetails;
    }

    void setRevision(Integer version)
    {
        header.lineNumber = version;
    }    
    
    boolean isVatEnabled()
    {
        return vatFlag.getValue();
    }
    
    /**
     * refreshDateFields puts in fresh, empty calculators. If the document is inactive they stay
     * empty, because recalculateTotals then does nothing; the same holds for the split-payment and
     * discount setters.
     */
    void setVatEnabled(boolean vatFlag) throws VatRateException
    {
        this.vatFlag.setValue(vatFlag);
        
        refreshDateFields();
        
        recalculateTotals();
    }
    
    boolean isDiscountEnabled()
    {
        return discountFlag.getValue();
    }        
    
    boolean isSplitPaymentEnabled()
    {
        return splitPaymentFlag.getValue();
    }        

    void setSplitPaymentEnabled(boolean flag) throws VatRateException
    {
        splitPaymentFlag.setValue(flag);
        
        refreshDateFields();
        
        recalculateTotals();
    }    
    
    /**
     * Only lines made afterwards take the new terms from newItem; the recalculation runs over the
     * lines already there.
     */
    void setPaymentTerms(int paymentTermsCount) throws VatRateException
    {
        this.paymentTerms.setValue(paymentTermsCount);        
        
        recalculateTotals();
    }    

    void setDiscountEnabled(boolean discountFlag) throws VatRateException
    {
        this.discountFlag.setValue(discountFlag);

        refreshDateFields();
        
        recalculateTotals();
    }        
    
    void clearAddedLines()
    {
        addedLines.clear();
    }
        
    /**
     * Duplicates are kept, and findAddedLineTarget returns the first entry with a given quantity.
     */
    void addAddedLine(Value2 lotId, int lotQuantity, String lotDescription)
    {
        addedLines.add(new LabelledId(this,lotId, lotQuantity, lotDescription));
    }        

    void clearRemovedLines()
    {
        removedLines.clear();
    }      
    
    void addRemovedLine(Value2 lotId, int lotQuantity, String lotDescription)
    {
        removedLines.add(new LabelledId(this,lotId, lotQuantity, lotDescription));
    }
    
    void setComment2(String comment)
    {
        this.comment = comment;
    }
    
    String getComment2()
    {
        return comment;
    }
    
    Value2 getCurrency()
    {
        return currency;
    }
    
    void setCurrency(Value2 currency)
    {
        this.currency = currency;
    }

    /**
     * Returns a new array, so later changes to the list do not show in it.
     */
    LabelledId[] getAddedLines()
    {
        LabelledId[] ar = new LabelledId[addedLines.size()];
        
        return (LabelledId[]) addedLines.toArray(ar);
    }
    
    LabelledId[] getRemovedLines() 
    {
        LabelledId[] ar = new LabelledId[removedLines.size()];
        
        return (LabelledId[]) removedLines.toArray(ar);
    }

    /**
     * Returns the lot id of the first entry with the quantity, or null.
     */
    Value2 findRemovedLineTarget(int lotQuantity)
    {
        for(int i = 0; i < removedLines.size(); i ++)
            if ((((LabelledId) removedLines.get(i)).getLotQuantity() == lotQuantity))
               return ((LabelledId) removedLines.get(i)).getLotId();
        
        return null;
    }            

    Value2 findAddedLineTarget(int lotQuantity)
    {
        for(int i = 0; i < addedLines.size(); i ++)
            if ((((LabelledId) addedLines.get(i)).getLotQuantity() == lotQuantity))
               return ((LabelledId) addedLines.get(i)).getLotId();
        
        return null;
    }     
    
    /**
     * Matches by the string form of the ids. Removing inside a forward index loop steps the index
     * back, so the element that slides into the freed slot is checked too.
     */
    void removeAddedLine(Value2 lotId)
    {
        for(int i = 0; i < addedLines.size(); i ++)
        {
            LabelledId lid = (LabelledId) addedLines.get(i);
            
            // An entry with a null lot id, or a null argument, throws NullPointerException here.
            if (lid.getLotId().toString().equals(lotId.toString()))
                addedLines.remove(i --);
        }
    }
    
    
    /**
     * Returns the issue date field, which holds the operator id when the document is built from a
     * shift record.
     */
    @Override
    public Value2 getLotId()
    {
        return issueDate;
    }

    Value2 getShiftId()
    {
        return dueDate;
    }

    @Override
    public String getItemName()
    {
        return itemName;
    }

    /**
     * Turning the document on recalculates at once. Turning it off freezes the last totals until
     * it is turned on again.
     */
    void setActive(boolean active) throws VatRateException
    {
        this.active = active;
        
        if (this.active)
           recalculateTotals();
    }

    int getSequenceNo()
    {
        return sequenceNo;
    }
    
    void setSequenceNo(int num)
    {
        sequenceNo = num;
    }

    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;        
    }
    
    public boolean isFlagged()
    {
        return flagged;
    }

    public int getCounter()
    {
        return counter;
    }

    public void setCounter(int counter)
    {
        this.counter = counter;
    }
        
    /**
     * Takes the operator id as the issue date field, the operator name as the item name, and the
     * shift id as the due date field.
     */
    DeliveryDocumentData(boolean vatEnabled, boolean discountEnabled, boolean splitPaymentEnabled, 
               int paymentTermsCount, OperatorShiftRecord cs, int docType)
    {    
        this(vatEnabled, discountEnabled, splitPaymentEnabled, paymentTermsCount, cs.getOperatorId(), cs.getOperatorName(), cs.getShiftId(), docType);
    }
    
    /**
     * Stores the ids and name, creates the empty line lists and the header, then sets both flags
     * and the terms.
     */
    DeliveryDocumentData(boolean vatEnabled, boolean discountEnabled, boolean splitPaymentEnabled, 
               int paymentTermsCount, Value2 issueDate, String itemName, Value2 dueDate, int docType)
    {    
        this.dueDate = dueDate;
        this.issueDate = issueDate;
        this.itemName = itemName;
        
        this.items = new ArrayList();
        this.secondaryItems = new ArrayList();
        
        // The header has to exist before the type can be stored in it.
        header = new DocumentState2(this);
        
        header.count = docType;
        
        vatFlag.setValue(vatEnabled);
        discountFlag.setValue(discountEnabled);
        
        paymentTerms.setValue(paymentTermsCount);
        splitPaymentFlag.setValue(splitPaymentEnabled);
        
        // Builds the calculators last, once both flags are known. No recalculation runs, so every
        // sum starts at zero.
        refreshDateFields();
    }
    
    /**
     * Replaces the calculators with new empty ones, dropping the accumulated totals and any
     * rounding or margin set on totalsA. The VAT flag decides rounding or plain for E and F, and
     * the discount flag decides it for A, C and D.
     */
    private void refreshDateFields()
    {
        if (vatFlag.getValue())
        {
            totalsE = VatRateFactory.createRoundingCalculator();

            totalsF = VatRateFactory.createRoundingCalculator();
        }
        else
        {
            totalsE = VatRateFactory.createPlainCalculator();

            totalsF = VatRateFactory.createPlainCalculator();
        }
        
        if (discountFlag.getValue())
        {
            totalsC = VatRateFactory.createRoundingCalculator();
            
            totalsD = VatRateFactory.createRoundingCalculator();            
            
            totalsA = VatRateFactory.createRoundingCalculator();
            
            totalsB = VatRateFactory.createRoundingCalculator();
        }
        else
        {
            totalsC = VatRateFactory.createPlainCalculator();
            totalsA = VatRateFactory.createPlainCalculator();
            totalsD = VatRateFactory.createPlainCalculator();
            // totalsB is a rounding calculator in both branches.
            totalsB = VatRateFactory.createRoundingCalculator();
        }        
    }

    // The line's original (A) and corrected (C net, D gross) retail values, whose differences the
    // markdown transfer's totals sum (incoming lines positive, outgoing negative).
    INumber getItemIndexA(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getOriginalTotalRetailNetto();
    }
    
    INumber getItemIndexB(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getWeightedNet();
    }
    
    INumber getItemIndexC(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getDiscountValue();
    }
    
    INumber getItemIndexD(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getGrossValue();
    }    
    
    INumber getItemIndexE(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getOrderedValue();
    }    
    
    INumber getItemTotalA(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltF();
    }    
    
    INumber getItemTotalB(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltG();
    }
    
    Integer getItemAltId(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltId();
    }    
    
    INumber getTotalsZ()
    {
        return sumTax;
    } 
    
    INumber getTotalsY()
    {
        return sumBase;
    }
    
    INumber getItemSummary(int index)
    { 
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltH();
    } 
    
    /**
     * The price list name is kept in the hint field.
     */
    public String getPriceListName()
    {
        return hint;
    }
    
    public void setPriceListName(String priceListName)
    {
        this.hint = priceListName;
    }
    
    INumber getItemSummaryB(int index)
    { 
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltI();
    } 
    
    /**
     * These four return the split sums that only type 1001 fills; getTotalsF is the split net, not
     * totalsF.
     */
    INumber getTotalsF()
    { 
        return splitNet;
    }
    
    INumber getTotalsE2()
    { 
        return splitVat;
    }
    
    INumber getTotalsD2()
    { 
        return splitBase;
    }
    
    INumber getTotalsC2()
    { 
        return splitTotal;
    }

    Value2[] getItemKeys(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getLotIds();
    }

    String getItemTextA(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltTextA();
    }

    String getItemTextB(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltTextB();
    }

    String getItemTextC(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltTextC();
    }

    String getItemTextD(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltTextD();
    }

    String getItemTextE(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAltTextE();
    }
        
    void setExtraInfo(SaleTotals e)
    {
        header.totals = e;
    }
    
    SaleTotals getExtraInfo()
    {
        return header.totals;
    }

    int getKindCode()
    {
        return kind;
    }
    
    void setKindCode(int kind)
    {
        this.kind = kind;
    }
    
    public void setPriceListRef(CarInfo priceList)
    {
        this.priceList = priceList;
    }
    
    CarInfo getPriceListRef()
    {
        return priceList;
    }
    
    public void setTradeCustomer(ReceiptFlags2 tradeCustomer)
    {
        this.tradeCustomer = tradeCustomer;
    }
    
    public ReceiptFlags2 getTradeCustomer()
    {
        return tradeCustomer;
    }
    
    public void setVariant(int variant)
    {
        this.variant = variant;
    }
    
    public int getVariant()
    {
        return variant;
    }    
    
    public DocumentTexts getTasks()
    {
        return tasks;
    }
    
    public DocumentColumn getSortKey()
    {
        return sortKey;
    }
    
    public SortOrder getSortDirection()
    {
        return sortDirection;
    }

    public void setOverrideNumber(Integer id)
    {
        this.revision = id;
    }
    
    public Integer getOverrideNumber()
    {
        return revision;
    }
    
    public boolean isPrinted()
    {
        return printed;
    }

    public void setPrinted(boolean printed)
    {
        this.printed = printed;
    }
    
    /**
     * Returns splitPayable, which the next active recalculation resets and may refill.
     */
    public INumber getSplitTotal()
    {
        return splitPayable;
    }

    public void setSplitTotal(INumber total)
    {
        this.splitPayable = total;
    }
    
    public INumber getSplitPaid()
    {
        return splitPaid;
    }

    public void setSplitPaid(INumber total)
    {
        this.splitPaid = total;
    }
    
    /**
     * True as soon as one active line's product isBlocked. An exception from a line is printed,
     * and that line is skipped.
     */
    public boolean hasSplitPaymentItems()
    {
        for(int i = 0; i < items.size(); i ++)
        if ((((LineItem2) items.get(i)).isActive()))
        {
            try
            {
                if (((LineItem2) items.get(i)).getProduct().isBlocked())
                    return true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return false;
    }    
    
    /**
     * Sorting by the same column again flips the direction: ascending becomes descending. A new
     * column starts ascending.
     */
    public void sortBy(DocumentColumn column)
    {
        if (sortKey == column)
        {
            sortDirection = (sortDirection == SortOrder.ASC) ? SortOrder.DESC : SortOrder.ASC;
        }
        else
        {        
            this.sortKey = column;
            this.sortDirection = SortOrder.ASC;
        }
        
        Comparator customComparator = new SortComparator(sortKey, getDocType(), getRevision());
                
        if (sortDirection != SortOrder.ASC)
            customComparator = Collections.reverseOrder(customComparator);
        
        // Sorting a copy leaves items in document order. Only each line's cached id changes, to
        // its rank, so the line that sorts first gets 0.
        ArrayList docList = new ArrayList();
        
        for(LineItem2 item : (ArrayList<LineItem2>) items)
            docList.add(item);
        
        Collections.sort(docList, customComparator);
        
        for(int i = 0; i < docList.size(); i ++)
            ((LineItem2) docList.get(i)).setCachedId(i);
        
        // sortedIndices must already exist, built by getSortedIndex, rebuildSortIndices or
        // resetSortIndices, before it can be sorted here.
        Collections.sort(sortedIndices, new IndexComparator(this));
    }    

    /**
     * Recalculates the totals at once; a VatRateException is rethrown unchecked through
     * sneakyThrow.
     */
    void refresh()
    {
        try
        {
            recalculateTotals();
        }
        catch(VatRateException e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Chains the listener after the one already set, so every listener hears the status events.
     */
    void addActionListener(ActionListener listener)
    {
        // AWTEventMulticaster returns the new listener alone when none is set, and a chain
        // otherwise; setActionListener later replaces the whole chain.
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    // Header values loaded from the stored document and written back on save.
    private String description = "";
    private String externalId = "";
    private int extType = 0;
    private Integer priceLevel = null;
    private int createDocument = 0;
    private INumber value4 = TNumbersFactory.ZERO;
    private INumber value5 = TNumbersFactory.ZERO;
    private Value2 customerId = null;
    private PaymentInfo paymentInfo = null;
    private int documentSource = 0;
    private int updateState = 0;
    // A copy keeps the lines of its source but not its id, so save() writes no DocId for it.
    private boolean copyMode = false;
    private Value2 sourceDocId = null;
    private Value2 orderId = null;
    private Integer posNumber = null;
    private boolean external = false;
    private String groupsGtu = null;
    private ValueList3 receiptPayments = null;
    private String sourceName = null;
    private boolean loaded = false;
    private boolean superPrice = false;
    private boolean oneTime = false;

    String getDescriptionText()
    {
        return description;
    }

    void setDescription(String description)
    {
        this.description = description;
    }

    String getExternalId()
    {
        return externalId;
    }

    void setExternalId(String externalId)
    {
        this.externalId = externalId;
    }

    int getExtType()
    {
        return extType;
    }

    void setExtType(int extType)
    {
        this.extType = extType;
    }

    Integer getPriceLevel()
    {
        return priceLevel;
    }

    void setPriceLevel(Integer priceLevel)
    {
        this.priceLevel = priceLevel;
    }

    int getCreateDocument()
    {
        return createDocument;
    }

    void setCreateDocument(int createDocument)
    {
        this.createDocument = createDocument;
    }

    INumber getValue4()
    {
        return value4;
    }

    void setValue4(INumber value4)
    {
        this.value4 = value4;
    }

    INumber getValue5()
    {
        return value5;
    }

    void setValue5(INumber value5)
    {
        this.value5 = value5;
    }

    Value2 getCustomerId()
    {
        return customerId;
    }

    void setCustomerId(Value2 customerId)
    {
        this.customerId = customerId;
    }

    PaymentInfo getPaymentInfo()
    {
        return paymentInfo;
    }

    void setPaymentInfo(PaymentInfo paymentInfo)
    {
        this.paymentInfo = paymentInfo;
    }

    int getDocumentSource()
    {
        return documentSource;
    }

    void setDocumentSource(int documentSource)
    {
        this.documentSource = documentSource;
    }

    int getUpdateState()
    {
        return updateState;
    }

    void setUpdateState(int updateState)
    {
        this.updateState = updateState;
    }

    boolean isIdSuppressed()
    {
        return copyMode;
    }

    void setCopyMode(boolean copyMode)
    {
        this.copyMode = copyMode;
    }

    void setSourceDocId(Value2 sourceDocId)
    {
        this.sourceDocId = sourceDocId;
    }

    void setOrderId(Value2 orderId)
    {
        this.orderId = orderId;
    }

    Value2 getOrderId()
    {
        return orderId;
    }

    void setPosNumber(Integer posNumber)
    {
        this.posNumber = posNumber;
    }

    // Nothing sets this flag, so the order's quantities are not updated after its cancellation.
    boolean isUpdateQuantityAfterCancellation()
    {
        return false;
    }

    boolean isExternal()
    {
        return external;
    }

    void setExternal(boolean external)
    {
        this.external = external;
    }

    void setGroupsGtu(String groupsGtu)
    {
        this.groupsGtu = groupsGtu;
    }

    ValueList3 getReceiptPayments()
    {
        return receiptPayments;
    }

    void setReceiptPayments(ValueList3 receiptPayments)
    {
        this.receiptPayments = receiptPayments;
    }

    void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    void setSuperPrice(boolean superPrice)
    {
        this.superPrice = superPrice;
    }

    void setOneTime(boolean oneTime)
    {
        this.oneTime = oneTime;
    }

    INumber getItemRounding(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getRounding();
    }

    /**
     * The price per bulk pack (the pricing unit of mode 3).
     */
    INumber getItemUnitPriceAlt(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getBulkPackPrice();
    }

    INumber getItemFee(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getFee();
    }

    INumber getItemBonus(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getBonus();
    }

    INumber getItemLimit(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getLimit();
    }

    /**
     * The line value without VAT, on which recalculate takes the VAT.
     */
    INumber getVatBase(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getDiscountValue();
    }

    INumber getAmount(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getAmount();
    }

    String getText(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getExtraText();
    }

    /**
     * The base unit price; getBaseValue is this price times the quantity.
     */
    INumber getBasePrice(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getPurchasePriceBrutto();
    }

    INumber getBaseValue(int index)
    {
        checkItemIndex(index);
        
        return ((LineItem2) items.get(index)).getNetValue();
    }

    // Rzuca wyjatek sprawdzany bez jego deklarowania.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so any Throwable passes through unchecked. The RuntimeException
        // return type lets callers write throw sneakyThrow(t) so the compiler sees the path end.
        throw (T) thrown;
    }

}
