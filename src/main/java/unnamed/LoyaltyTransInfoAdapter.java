/*
 * Presents a receipt under edit, plus an optional array of local items kept outside it, as one
 * indexed list of lines behind the ReceiptEditor3 interface. Line lookups read the receipt's line
 * count afresh on each call. An index below that count addresses a receipt line, the next
 * items.length indices address the local items in order, and a higher index throws or, for some
 * queries, yields false, null or zero. Changes to a receipt line are made on a line editor and
 * then committed to the receipt, while local items are changed only in memory. Receipt-wide
 * values, notes, payments and fiscal data are read from or written to the receipt directly, and
 * receipt editing exceptions are rethrown as RuleException2 or DiscountException3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa adaptujaca transakcje lojlaosciowa
 */
public class LoyaltyTransInfoAdapter implements ReceiptEditor3
{

    /**
     * Read only by isReceipt and isFiscal, which compare it by identity against one constant each.
     */
    private DocumentType6 documentType = null;
    /**
     * The receipt behind every header getter and behind each line index below its line count;
     * every constructor sets it, and no method checks it for null.
     */
    private ReceiptEditor2 transaction = null;
    /**
     * Local lines placed after the receipt's lines in the combined index. It starts empty, so the
     * line count is then exactly the receipt's, and only the single-item constructor replaces it,
     * with a one-element array.
     */
    private ReceiptItemEditor[] items = new ReceiptItemEditor[0];
    /**
     * Starts as an empty string rather than null, so getCustomerName returns "" until
     * setCustomerName is called.
     */
    private String customerName = "";
    /**
     * Kept as an Integer so that null can mean "not set"; getSequenceNumber passes that null on
     * instead of formatting it.
     */
    private Integer sequenceNumber = null;
    private String saleDate = null;
    /**
     * Stored by setPointsSummary and returned by getLoyaltyCard; nothing else in the adapter reads
     * it.
     */
    private AmountTotals2 loyaltyCard = null;

    /**
     * Constant answer: no field or receipt state changes it for any instance.
     */
    @Override
    public boolean isRefund()
    {
        return false;
    }

    /**
     * With this constructor documentType stays null and items stays empty, so the combined list is
     * just the receipt's own lines.
     */
    public LoyaltyTransInfoAdapter(ReceiptEditor2 transaction)
    {
        this.transaction = transaction;
    }

    /**
     * Only constructor that sets documentType; the local item array stays empty.
     */
    public LoyaltyTransInfoAdapter(ReceiptEditor2 transaction, DocumentType6 documentType)
    {
        this.transaction = transaction;
        this.documentType = documentType;
    }

    /**
     * Wraps the given item as the only local line, so it sits at combined index equal to the
     * receipt's line count at the time of each call.
     */
    LoyaltyTransInfoAdapter(ReceiptEditor2 transaction, ReceiptItemEditor myItemList)
    {
        this.transaction = transaction;
        items = new ReceiptItemEditor[1];
        items[0] = myItemList;
    }

    /**
     * Returns the combined indices of the local items, based on the receipt's current line count;
     * with 5 receipt lines and one local item the result is {5}.
     */
    int[] getLineIndexes()
    {
        int[] tab = new int[items.length];
        for (int i = 0; i < tab.length; i++)
        {
            // The count is read on every pass, so the indices shift if receipt lines are added or
            // removed between calls.
            tab[i] = transaction.getItemList().count() + i;
        }
        return tab;
    }

    /**
     * The line's net value plus its gross value; for a local item the net comes from the item
     * editor and the gross from its inner item.
     */
    public INumber getLineTotal2(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            // Pattern shared by the per-line getters: indices below the count go to the receipt;
            // otherwise j = i - count picks a local item. With 3 receipt lines and 1 local item, i
            // = 3 reads items[0] and i = 4 throws.
            if (i < itemList.count())
            {
                return itemList.getNetAt(i).add(itemList.getGrossAt(i));
            }
            else
            {
                // The RuleException2 text is the localized prefix, the index, then the localized
                // suffix; editing exceptions below are rethrown with their message and cause.
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getNetValue().add(items[i - itemList.count()].item.getGrossValue());
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the receipt's total for the line, local items their inner item's total
     * sum; for receipt lines this is the same source as getLineDiscountAmount.
     */
    @Override
    public INumber getLineAmount(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getTotalAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].item.getTotalSum();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the receipt's price for the line, local items the editor's price;
     * getLineNetPrice and getLineUnitNet give the same values.
     */
    @Override
    public INumber getLinePrice(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getPriceAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getPrice();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The catalogue price of the line's product, not the line's own price; getBasePrice reads the
     * same value.
     */
    public INumber getLineCost(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getPrice();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getPrice();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the rule stored on the receipt for the line, local items the rule held
     * by their editor.
     */
    @Override
    public NumericRule getLineDiscount(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getRuleAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getRule();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The two ranges draw from different sources: a receipt line gives its sale line's total, a
     * local item the number of its rule.
     */
    @Override
    public INumber getLineDiscountRate(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                // A local item whose getRule() returns null would fail here with a
                // NullPointerException, which is not caught by the editing-exception handler.
                return itemList.getSaleLine(i).getTotal();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getRule().getNumber();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Returns the product's department object, typed as SaleLine5, for both receipt lines and
     * local items.
     */
    @Override
    public SaleLine5 getLineVat(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getDepartment();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getDepartment();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Reads the product's unit info and asks it for its line with the argument true, in both
     * ranges.
     */
    public LineTaxRate getLineTaxRate(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getUnitInfo().getLine(true);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getUnitInfo().getLine(true);
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product's unit-info line value, taken the same way for receipt lines and local items.
     */
    @Override
    public Value2 getSecondaryValue(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getUnitInfo().getLineValue();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getUnitInfo().getLineValue();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Same sources as getLinePrice, so both methods always agree for a given index.
     */
    @Override
    public INumber getLineNetPrice(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getPriceAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getPrice();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Zwraca opis "ilosc x mnoznik" lub null, gdy ilosc nie jest dodatnia
     */
    @Override
    public String getLineMultiPackQuantity(int i) throws RuleException2
    {
        // The product's alternates are searched for a tax info whose tax-rate code equals the
        // line's barcode; the first match supplies the multiplier, otherwise it is one.
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            // Left unassigned only on the branch that throws, so it is always set before the loop
            // reads it.
            ArrayList myTaxInfos;
            INumber myQuantity = TNumbersFactory.ZERO;
            INumber myTaxRate;
            String myUnitName = ""; //$NON-NLS-1$
            if (i < itemList.count())
            {
                myTaxInfos = itemList.getProductAt(i).getAlternates();
                myQuantity = itemList.getQuantityAt(i);
                myUnitName = itemList.getBarcodeAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                {
                    myTaxInfos = items[i - itemList.count()].getProvider().getProduct().getAlternates();
                    myQuantity = items[i - itemList.count()].getQuantity();
                    // For local items, the barcode is the string that gets compared with the tax rate
                    // text.
                    myUnitName = items[i - itemList.count()].getBarcode();
                }
                else
                    throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                          + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Example: quantity 2 with a matching alternate whose quantity is 6 yields the two
            // numbers joined by " x "; quantity 2 with no match uses 1 as the multiplier.
            if (myQuantity.isPositive())
            {
                myTaxRate = TNumbersFactory.ONE;
                // The list is cast without a check, so an element that is not a TaxInfo would
                // raise ClassCastException.
                for (TaxInfo myTaxInfo : (ArrayList<TaxInfo>) myTaxInfos)
                {
                    if (myTaxInfo.getTaxRate().getCode().compareTo(myUnitName) == 0)
                    {
                        myTaxRate = myTaxInfo.getTaxRate().getQuantity();
                        break;
                    }
                }

                // Both numbers are formatted with up to three decimals through
                // toStringFormattedNoTrailingZeros.
                String result = myQuantity.toStringFormattedNoTrailingZeros(3) + " x "; //$NON-NLS-1$
                result += myTaxRate.toStringFormattedNoTrailingZeros(3);
                return result;
            }
            else
            {
                return null;
            }
        }
        catch (ReceiptException2 e)
        {
            // ReceiptException2 is caught here because the barcode read can raise it; it is
            // rethrown as a RuleException2 like editing failures.
            throw new RuleException2(e.getMessage(), e);
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Net value only; getLineTotal2 adds the gross value on top of this same figure.
     */
    @Override
    public INumber getLineNet(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getNetAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getNetValue();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Both ranges return a string via String.valueOf: the receipt's line id or the local item's
     * id.
     */
    @Override
    public String getLineId(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return String.valueOf(itemList.getLineId(i));
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return String.valueOf(items[i - itemList.count()].getItemId());
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product name, from the receipt's product for the line or from the local item's provider.
     */
    @Override
    public String getLineName(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getName();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getName();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The receipt's UUID for the line, or the UUID held by the local item's editor.
     */
    @Override
    public UUID getLineUuid(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getUuidAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getUuid();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Gross value of the line; getLineTotal, getTotal and getPositionValue answer the same figure.
     */
    @Override
    public INumber getLineValue(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getGrossAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].item.getGrossValue();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the receipt's return flag, local items their inner item's return flag.
     */
    @Override
    public boolean isLineReturn(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.isReturnLine(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].item.isReturn();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines give the receipt's product; local items give the product from their provider.
     * allowsRateDiscount, allowsValueDiscount, getCardDiscountRate and getLineItem read through
     * it.
     */
    @Override
    public Product2 getProduct(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product's tax-free flag, read the same way in both ranges.
     */
    public boolean isLineTaxFree(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).isTaxFree();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().isTaxFree();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The two ranges answer different flags: a receipt line its storno state, a local item whether
     * it is linked.
     */
    @Override
    public boolean isLineVoided(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.isStornoAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].isLinked();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Unlike most line getters this does not throw: an index past both ranges, or an editing
     * failure, returns false. A line is discountable when its product code does not report
     * isNull().
     */
    @Override
    public boolean isLineDiscountable(int i)
    {
        ReceiptRepository itemList = transaction.getItemList();
        try
        {
            if (i < itemList.count())
            {
                // Here the product is reached through the sale line's provider, not through
                // getProductAt as in the other getters.
                return itemList.getSaleLine(i).getProvider().getProduct().getCode().isNull() ? false : true;
            }
            else if (i - itemList.count() < items.length)
            {
                return items[i - itemList.count()].getProvider().getProduct().getCode().isNull() ? false : true;
            }
        }
        catch (ReceiptEditingException e)
        {
            // The stack trace is printed and the failure is reported only as false.
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * A line is locked when its item is locked; like isLineDiscountable, an index beyond both
     * ranges or an editing failure returns false.
     */
    @Override
    public boolean isLineLocked(int i)
    {
        ReceiptRepository itemList = transaction.getItemList();
        try
        {
            if (i < itemList.count())
            {
                return itemList.isLockedAt(i);
            }
            else if (i - itemList.count() < items.length)
            {
                return items[i - itemList.count()].isBlocked();
            }
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Returns the line's product code, or null for an index past both ranges or an editing
     * failure; getLineItem checks for that null before reading anything else.
     */
    @Override
    public Value2 getPrimaryValue(int i)
    {
        ReceiptRepository itemList = transaction.getItemList();
        try
        {
            if (i < itemList.count())
            {
                return itemList.getSaleLine(i).getProvider().getProduct().getCode();
            }
            else if (i - itemList.count() < items.length)
            {
                return items[i - itemList.count()].getProvider().getProduct().getCode();
            }
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Receipt lines answer the receipt's void flag; local items their inner item's void flag.
     */
    @Override
    public boolean isLineCancelled(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.isVoidAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].item.isVoid();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The quantity getLineMultiPackQuantity formats, and the value getLineCapacity passes on.
     */
    @Override
    public INumber getLineQuantity(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getQuantityAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getQuantity();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Same sources as getLineAmount for receipt lines, but local items answer the editor's sum,
     * and failures come as DiscountException3.
     */
    @Override
    public INumber getLineDiscountAmount(int i) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getTotalAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getSum();
                throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
    }

    /**
     * Zwraca komentarz do pozycji
     */
    public String getLineComment(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getNote();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getNote();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product's SKU; getLineKey returns this same string.
     */
    @Override
    public String getLineCode(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getSku();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getSku();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Zwraca nazwe jednostki miary
     */
    @Override
    public String getLineUnitName(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getUnit().getName();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getUnit().getName();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Returns the product's precision as an int, the same way in both ranges.
     */
    @Override
    public int getDiscountGroup(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getPrecision();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getPrecision();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product's item type; isLinePackaging compares this result with ItemType.PACKAGE.
     */
    @Override
    public ItemType getLineItemType(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getType();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getType();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The unit object itself; getLineUnitName returns its name.
     */
    @Override
    public UnitName getLineUnit(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getUnit();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getUnit();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product's VAT rate object; getLineItem takes the rate number from it.
     */
    @Override
    public VatRate5 getLineVatRate(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getVat();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getVat();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the receipt's tax for the line, local items their inner item's tax
     * value.
     */
    @Override
    public INumber getLineTax(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getTaxAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].item.getTaxValue();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the receipt's sum for the line; local items answer the editor's sum, as
     * in getLineDiscountAmount.
     */
    public INumber getLineRebate(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getSumAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getSum();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the receipt's barcode, local items the barcode stored on their editor.
     */
    @Override
    public String getLineBarcode(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getBarcodeAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getBarcode();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptException2 e)
        {
            // ReceiptException2 from the barcode read is rethrown like an editing failure.
            throw new RuleException2(e.getMessage(), e);
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product's marked flag, in both ranges.
     */
    @Override
    public boolean isLineMarked(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).isMarked();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().isMarked();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The product's selected flag, in both ranges.
     */
    @Override
    public boolean isLineSelected(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).isSelected();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().isSelected();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * A line is special when its product is selected or marked; selected is tested first, so a
     * product that is both returns at that test.
     */
    @Override
    public boolean isLineSpecial(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                if (itemList.getProductAt(i).isSelected())
                    return true;
                else
                {
                    if (itemList.getProductAt(i).isMarked())
                        return true;
                    else
                        return false;
                }
            }
            else
            {
                if (i - itemList.count() < items.length)
                {
                    // The product is fetched once here, while the receipt branch above fetches it
                    // twice.
                    Product2 myProduct = items[i - itemList.count()].getProvider().getProduct();
                    if (myProduct.isSelected())
                    {
                        return true;
                    }
                    else
                    {
                        if (myProduct.isMarked())
                            return true;
                        else
                            return false;
                    }
                }
                else
                    throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                          + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    public AmountTotals2 getLoyaltyCard()
    {
        return loyaltyCard;
    }

    /**
     * Stores the reference as passed; getLoyaltyCard returns that same reference.
     */
    @Override
    public void setPointsSummary(AmountTotals2 loyaltyCard2)
    {
        loyaltyCard = loyaltyCard2;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String name)
    {
        customerName = name;
    }

    public void setSaleDate(String saleDate)
    {
        this.saleDate = saleDate;
    }

    /**
     * Decimal form of the stored number, or null when setSequenceNumber was never called or was
     * given null.
     */
    @Override
    public String getSequenceNumber()
    {
        return sequenceNumber == null ? null : sequenceNumber.toString();
    }

    /**
     * @param sequenceNumber
     *            the sequenceNumber to set
     */
    public void setSequenceNumber(Integer sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Both ReceiptEditingException and ReceiptEditingWarning become DiscountException3; an index
     * past both ranges throws DiscountException3 as well.
     */
    @Override
    public void removeLine(int i) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                // On a receipt line, getSaleLineAt2 is called with false, and the cleared discounts are
                // accepted and printed. On a local item, discounts are only cleared in memory. The
                // line itself is not removed from either list.
                SaleLine image = itemList.getSaleLineAt2(i, false);
                // The discount is removed on the line image before commit, so the committed line
                // carries no discount.
                image.removeDiscount();
                image.commit();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    items[i - itemList.count()].removeDiscount();
                else
                    throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                          + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException | ReceiptEditingWarning e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
    }

    /**
     * The cast below assumes the receipt hands out a ReceiptLineEditor; any other line type would
     * raise ClassCastException.
     */
    @Override
    public void setLineProduct(int i, ProductInfo6 product) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                // The product is attached to a receipt line through setProductInfo and then accepted. A
                // local item only receives setProductInfo.
                ReceiptLineEditor item = (ReceiptLineEditor) itemList.getSaleLineAt2(i, false);
                // The product info is set on the line's inner item before commit writes the line
                // back.
                item.item.setProductInfo(product);
                item.commit();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    items[i - itemList.count()].item.setProductInfo(product);
                else
                    throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                          + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
    }

    /**
     * Both ReceiptEditingException and ReceiptEditingWarning are rethrown as DiscountException3,
     * unlike updateLineAmount, which drops warnings.
     */
    @Override
    public void setLineDiscount(int lineIndex, NumericRule discount) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (lineIndex < itemList.count())
            {
                // This reads the line through getSaleLine, whereas removeLine and setLineProduct
                // use getSaleLineAt2 with false.
                ReceiptLineEditor myItem = (ReceiptLineEditor) itemList.getSaleLine(lineIndex);
                // On a receipt line the discount is set on the line, which is then written back to
                // the receipt. A local item only gets the discount set on it.
                myItem.applyDiscount(discount.getType(), discount.getNumber(), false, DiscountSource2.NOT_DEFINED);
                myItem.commit();

            }
            else
                if (lineIndex - itemList.count() < items.length)
                    items[lineIndex - itemList.count()].applyDocumentDiscount(discount.getType(), discount.getNumber());
                else
                    throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + lineIndex //$NON-NLS-1$
                                                          + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$
        }
        catch (ReceiptEditingException | ReceiptEditingWarning e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
    }

    /**
     * Passes the new total straight to the receipt; no line is adjusted here.
     */
    @Override
    public void setTotal(INumber newTotal)
    {
        transaction.setTotal(newTotal);
    }

    /**
     * Same values as getLineValue, but failures and unknown indices are reported as
     * DiscountException3 for the discount interface.
     */
    @Override
    public INumber getLineTotal(int i) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getGrossAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].item.getGrossValue();
                throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }

    }

    /**
     * A line has a manual price when its item holds a non-null price override. The RuleException2
     * for an unknown index is thrown inside the try but is not caught there, so it reaches the
     * caller.
     */
    @Override
    public boolean hasManualPrice(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            ReceiptItem5 myItem = null;
            if (i < itemList.count())
            {
                myItem = ((ReceiptLineEditor) itemList.getSaleLine(i)).item;
            }
            else if (i - itemList.count() < items.length)
            {
                myItem = items[i - itemList.count()].item;
            }

            if (myItem != null)
                return myItem.getPriceOverride() != null;

            throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i //$NON-NLS-1$
                                                  + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$
        }
        catch (ReceiptEditingException e)
        {
            // An editing failure is printed and control falls through to return false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The list is handed to the receipt as is; the local items are not touched.
     */
    @Override
    public void setLines(ArrayList list)
    {
        transaction.setLines(list);
    }

    /**
     * Asks the receipt to recalculate; local items are not part of that recalculation in this
     * method.
     */
    @Override
    public void refreshTotals()
    {
        transaction.recalculate();
    }

    /**
     * Upper bound of the combined index: valid indices run from 0 to this value minus one.
     */
    @Override
    public int getLineCount()
    {
        return transaction.getItemList().count() + items.length;
    }

    /**
     * Counts receipt lines that are not void plus every local item, void or not. Example: 4
     * receipt lines with one void and 1 local item give 4.
     */
    @Override
    public int getGiftCount()
    {
        int count = 0;
        try
        {
            // The item list is fetched again on every pass and for every test.
            for (int i = 0; i < transaction.getItemList().count(); i++)
            {
                if (!transaction.getItemList().isVoidAt(i))
                    count++;
            }
            count += items.length;
        }
        catch (Exception e)
        {
            // Any exception is printed and the count reached so far is returned, which may be
            // partial.
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Read from the receipt's transaction context.
     */
    @Override
    public String getCardNumber()
    {
        return transaction.getTransactionContext().getCardNumber();
    }

    /**
     * Bonus value plus total value; getTotalValue subtracts the bonus again.
     */
    @Override
    public INumber getTotalBeforeDiscount()
    {
        return transaction.getBonusValue().add(transaction.getTotalValue());
    }

    /**
     * Sums net plus gross of the local items only, with linked items counted negatively. Example:
     * unlinked net 10 gross 12 and linked net 5 gross 6 give 22 - 11 = 11; with no local items the
     * result is zero.
     */
    @Override
    public INumber getAdditionalValue()
    {
        INumber result = TNumbersFactory.ZERO;
        INumber myCount = null;
        for (int i = 0; i < items.length; i++)
        {
            // The sign is reset to +1 for each item before the linked check flips it.
            myCount = TNumbersFactory.ONE;
            if (items[i].isLinked())
                myCount = myCount.negate();
            result = result.add(myCount.multiply(items[i].getNetValue())).add(myCount.multiply(items[i].item.getGrossValue()));
        }
        return result;
    }

    /**
     * The receipt's value after its discounts plus the net values of the local items, linked items
     * subtracted: the loyalty session adds the discount total to it to find the rule's threshold.
     */
    @Override
    public INumber getTotalNetto()
    {
        // Example: receipt total 100, an unlinked local item with net 10 and a linked one with net
        // 4 give 100 + 10 - 4 = 106.
        INumber result = transaction.getTotalValue();
        INumber myCount = null;
        for (int i = 0; i < items.length; i++)
        {
            myCount = TNumbersFactory.ONE;
            if (items[i].isLinked())
                myCount = myCount.negate();
            result = result.add(myCount.multiply(items[i].getNetValue()));
        }
        return result;
    }

    /**
     * Returns the receipt's view object typed as a CalendarDate.
     */
    @Override
    public CalendarDate getDate()
    {
        return transaction.getReceiptView();
    }

    /**
     * The bonus value alone is treated as paid here.
     */
    @Override
    public INumber getPaidTotal()
    {
        return transaction.getBonusValue();
    }

    /**
     * Receipt value minus service value.
     */
    @Override
    public INumber getTotalChange()
    {
        return transaction.getReceiptValue().subtract(transaction.getServiceValue());
    }

    /**
     * Catching Throwable also turns failures such as a missing operator into the localized
     * RuleException2, with the original kept as its cause.
     */
    @Override
    public String getClerkName() throws RuleException2
    {
        try
        {
            return transaction.getItemsModel().getOperator().getDisplayName();
        }
        catch (Throwable e)
        {
            throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Brak_nazwiska_kasjera"), e); //$NON-NLS-1$
        }
    }

    /**
     * Same handling as getClerkName: any Throwable becomes a RuleException2 with its own localized
     * text.
     */
    @Override
    public String getCashierNumber() throws RuleException2
    {
        try
        {
            return Integer.toString(transaction.getItemsModel().getOperator().getCashierNumber());
        }
        catch (Throwable e)
        {
            throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Brak_numeru_kasjera"), e); //$NON-NLS-1$
        }
    }

    /**
     * Decimal string of the receipt's container state.
     */
    @Override
    public String getReceiptNumber()
    {
        return Integer.toString(transaction.getContainerState());
    }

    /**
     * The number of the POS the receipt is made on; null while the receipt has none.
     */
    @Override
    public String getPosId()
    {
        Integer pos = transaction.getPosNumber();
        return pos == null ? null : pos.toString();
    }

    /**
     * The receipt's system number; like getReceiptTitle, a ReceiptException2 yields an empty
     * string.
     */
    @Override
    public String getReceiptSysNo()
    {
        try
        {
            return Integer.toString(transaction.getSystemNumber());
        }
        catch (ReceiptException2 e)
        {
        }
        return "";
    }

    /**
     * Decimal string of the receipt's integer id.
     */
    public String getShiftNumber()
    {
        return Integer.toString(transaction.getReceiptIdInt());
    }

    /**
     * Returns the receipt's id as a Value2.
     */
    @Override
    public Value2 getNumber()
    {
        return transaction.getReceiptId();
    }

    /**
     * Returns the receipt's payment note text.
     */
    @Override
    public String getCarDriverName()
    {
        return transaction.getPaymentNote();
    }

    /**
     * Returns the receipt's formatted number.
     */
    @Override
    public String getCarCounterValue()
    {
        return transaction.getFormattedNumber();
    }

    /**
     * The receipt's document number, as the refund adapter answers it from its editor's getNumber.
     */
    @Override
    public String getDocumentNumber()
    {
        return transaction.getNumber();
    }

    /**
     * Only null counts as missing, so an empty document number still reports true.
     */
    @Override
    public boolean hasDocumentNumber()
    {
        return getDocumentNumber() != null;
    }

    /**
     * Returns the receipt's cancelled value.
     */
    @Override
    public INumber getDiscountTotal()
    {
        return transaction.getCancelledValue();
    }

    /**
     * Returns the receipt's stored receipt id string.
     */
    @Override
    public String getCustomerCode()
    {
        return transaction.getStoredReceiptId();
    }

    /**
     * Returns the receipt's second note.
     */
    public String getCustomerAddress()
    {
        return transaction.getSecondNote();
    }

    @Override
    public INumber getTotalValue()
    {
        // Remaining equals total minus paid, where paid is the bonus value alone. Because
        // getTotalBeforeDiscount is the bonus value plus the total value, this difference reduces
        // to the total value.
        return getTotalBeforeDiscount().subtract(getPaidTotal());
    }

    /**
     * This returns true for WydaniePrezentuFiskalnego, while isLoyaltyOnly tests
     * WydaniePrezentu. The two checks differ only in the constant they compare against.
     */
    @Override
    public boolean isGift()
    {
        if (transaction.getDocumentType() == DocumentType.WydaniePrezentuFiskalnego)
            return true;
        return false;
    }

    /**
     * Identity comparison of the receipt's document type with DocumentType.WydaniePrezentu.
     */
    @Override
    public boolean isLoyaltyOnly()
    {
        if (transaction.getDocumentType() == DocumentType.WydaniePrezentu)
            return true;
        return false;
    }

    /**
     * Delegates to the receipt.
     */
    @Override
    public boolean isCancelled()
    {
        return transaction.isCancelled();
    }

    /**
     * Delegates to the receipt.
     */
    @Override
    public boolean isFinished()
    {
        return transaction.isFinished();
    }

    /**
     * Any exception yields null, so null covers both a missing limit and a failed read.
     */
    public INumber getCashierLimit()
    {
        try
        {
            return transaction.getTransactionContext().getLimit();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Out-of-range indices behave as in hasManualPrice: the RuleException2 propagates, while
     * an editing failure is printed and false is returned.
     */
    @Override
    public boolean isLineDiscounted(int i) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();

            ReceiptItemEditor myItem = null;
            if (i < itemList.count())
            {
                // Receipt lines answer their sale line's discounted flag; local items below answer
                // isMultilevel.
                return itemList.getSaleLine(i).isDiscounted();
            }
            else if (i - itemList.count() < items.length)
            {
                myItem = items[i - itemList.count()];
            }

            if (myItem != null)
                return myItem.isMultilevel();

            throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i //$NON-NLS-1$
                                                  + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The context is fetched twice, once for the emptiness test and once for the customer.
     */
    @Override
    public Customer2 getCustomer()
    {
        if (!transaction.getTransactionContext().isEmpty())
            return transaction.getTransactionContext().getCustomer();
        else
            return null;
    }

    /**
     * The tax number of the customer given by getCustomer; null when there is no customer.
     */
    @Override
    public String getCustomerNip()
    {
        Customer2 customer = getCustomer();
        return customer == null ? null : customer.getNip();
    }

    /**
     * A ReceiptException2 is swallowed and the title becomes an empty string.
     */
    public String getReceiptTitle()
    {
        try
        {
            return transaction.getReceiptTitle();
        }
        catch (ReceiptException2 e)
        {
        }
        return "";
    }

    /**
     * Returns the receipt's items text; a ReceiptException2 gives an empty string.
     */
    public String getReceiptSubtitle()
    {
        try
        {
            return transaction.getItemsText();
        }
        catch (ReceiptException2 e)
        {
        }
        return "";
    }

    /**
     * A price change with the split flag turned off.
     */
    @Override
    public void setLinePrice(int lineIndex, INumber price) throws DiscountException3
    {
        updateLineAmount(lineIndex, price, false);
    }

    /**
     * Editing exceptions become DiscountException3, but a ReceiptEditingWarning is swallowed
     * without a trace, so a warning leaves whatever was changed before it.
     */
    @Override
    public void updateLineAmount(int lineIndex, INumber price, boolean alertsEnabled) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (lineIndex < itemList.count())
            {
                ReceiptLineEditor myItem = (ReceiptLineEditor) itemList.getSaleLine(lineIndex);
                // The product is committed before the price comparison, so this happens even when
                // the price stays the same.
                itemList.getProductAt(lineIndex).commit();
                // A receipt line is changed and written back only when the new price differs from
                // the current unit price according to equals.
                if (!myItem.item.getUnitPrice().equals(price))
                {
                    // Example: unit price 5.00 and new price 4.50 set the price, set the split
                    // flag to alertsEnabled and commit; a new price equal to 5.00 skips all three.
                    myItem.setUnitPrice(price);
                    myItem.item.setSplit(alertsEnabled);
                    myItem.commit();
                }
            }
            else
            {
                if (lineIndex - itemList.count() < items.length)
                {
                    // Local items get the new price and split flag unconditionally, and the price
                    // comparison is not made for them.
                    ReceiptItemEditor myItem = items[lineIndex - itemList.count()];
                    myItem.setPrice(price);
                    myItem.setAllowSplit(alertsEnabled);
                }
                else
                    throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + lineIndex
                                                          + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
        catch (ReceiptEditingWarning e)
        {
        }
    }

    /**
     * The receipt's UUID, as opposed to getLineUuid, which gives one line's.
     */
    @Override
    public UUID getTransUuid()
    {
        return transaction.getReceiptUuid();
    }

    /**
     * Returns the receipt's integer id value.
     */
    public int getReceiptCounter()
    {
        return transaction.getReceiptIdValue();
    }

    /**
     * The text is stored as the receipt's comment.
     */
    @Override
    public void setOfflineRequestNumber(String text)
    {
        transaction.setReceiptComment(text);
    }

    @Override
    public void setLineQuantity(int lineIndex, INumber q) throws DiscountException3
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (lineIndex < itemList.count())
            {
                ReceiptLineEditor myItem = (ReceiptLineEditor) itemList.getSaleLine(lineIndex);
                // A receipt line is written back to the receipt after the quantity changes, while a
                // local item is only updated.
                myItem.setQuantity(q);
                myItem.commit();
            }
            else
            {
                if (lineIndex - itemList.count() < items.length)
                {
                    ReceiptItemEditor myItem = items[lineIndex - itemList.count()];
                    myItem.setQuantity(q);
                }
                else
                    throw new DiscountException3(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + lineIndex
                                                          + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            // Only ReceiptEditingException is caught here; an index past both ranges throws
            // DiscountException3 directly.
            throw new DiscountException3(e.getMessage(), e);
        }
    }

    /**
     * The product's catalogue price, the same value as getLineCost.
     */
    @Override
    public INumber getBasePrice(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getPrice();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getPrice();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * This resets the discount state of a line: automatic discounts are disabled and stock is
     * marked checked. Then weight, rate, ordered and multi state are undone in that order. An
     * index beyond both ranges does nothing and does not throw. A warning is printed and
     * swallowed, while an editing exception is rethrown as a DiscountException3.
     */
    @Override
    public void getLineType(int lineIndex) throws DiscountException3
    {
        try
        {
            boolean myActive = false;
            boolean myRemoval = false;
            ReceiptRepository itemList = transaction.getItemList();

            ReceiptItemEditor myItem = null;
            if (lineIndex < itemList.count())
            {
                // A receipt line is undone the same way through the line the sale hands out, and
                // written back to the receipt when it changed.
                ReceiptLineEditor line = (ReceiptLineEditor) itemList.getSaleLine(lineIndex);
                NumericRule lineRule = line.getRule();
                // Example: a receipt line with weight 0 and a rule whose number is 10 has its
                // discount removed and is committed; with weight 0 and no rule nothing is removed.
                myRemoval = !line.item.getWeight().isZero() || ((lineRule != null) && (lineRule.getNumber().isPositive()));
                if (myRemoval)
                    line.removeDiscount();
                // A price override sends the unit price back to the item's value, clears the split
                // flag and forces a commit.
                if (line.item.getPriceOverride() != null)
                {
                    line.setUnitPrice(line.item.getValue());
                    line.item.setSplit(false);
                    myRemoval = true;
                }
                if (myRemoval)
                    line.commit();
                // The return keeps the local-item branch below from running for receipt indices.
                return;
            }
            else
            {
                if (lineIndex - itemList.count() < items.length)
                {
                    myItem = items[lineIndex - itemList.count()];
                }

            }

            if (myItem != null)
            {
                // Discounts are disabled and checks skipped before any state is undone.
                myItem.setDiscountEnabled(false);
                myItem.enableSkipChecks();
                if (!myItem.item.getWeight().isZero())
                {
                    myItem.clearDiscount();
                    myRemoval = true;
                }
                NumericRule myRule = myItem.getRule();
                if ((myRule != null) && (myRule.getNumber().isPositive()))
                {
                    // A positive rule is cancelled by applying a rate discount of zero rather than
                    // removing the rule.
                    myItem.applyDocumentDiscount(DiscountMode.RATE, TNumbersFactory.ZERO);
                    myRemoval = true;
                }
                if (myItem.isOrdered())
                {
                    // An ordered item gets its price set back to its value, with splitting turned
                    // off.
                    myItem.setPrice(myItem.getValue());
                    myItem.setAllowSplit(false);
                    myRemoval = true;
                }
                if (myItem.isMultilevel())
                {
                    myRemoval = true;
                }
                // only receipt lines that actually changed are re-accepted
                if ((myRemoval) && (myActive))
                {
                    myItem.setChangedFlag(false);
                    myItem.setPrintSkipped(true);
                    myItem.accept();
                }
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
        catch (ReceiptEditingWarning e)
        {
            e.printStackTrace();
        }
    }

    /**
     * forceDelete and forceToZero clear existing discounts before the new one is added; active is
     * read only on the local-item branch.
     */
    @Override
    public void addLine(int lineIndex, DiscountItem newDiscount, boolean active, boolean forceDelete, boolean forceToZero) throws DiscountException3
    {
        try
        {
            boolean myActive = false;
            ReceiptRepository itemList = transaction.getItemList();

            ReceiptItemEditor myItem = null;
            if (lineIndex < itemList.count())
            {
                // A receipt line takes the discount the same way through the line the sale hands
                // out, and is written back to the receipt.
                ReceiptLineEditor line = (ReceiptLineEditor) itemList.getSaleLine(lineIndex);
                // Existing discounts are removed only when forced and the line's weight is
                // positive.
                if (forceDelete && line.item.getWeight().isPositive())
                    line.removeDiscount();
                NumericRule lineRule = line.getRule();
                // A positive rule is zeroed by applying a rate of zero, only when forceToZero is
                // set.
                if (forceToZero && (lineRule != null) && (lineRule.getNumber().isPositive()))
                    line.applyDiscount(DiscountMode.RATE, TNumbersFactory.ZERO, false, DiscountSource2.NOT_DEFINED);
                NumericRule newRule = newDiscount.getDescriptor();
                if ((newRule.getType() == DiscountMode.RATE) && (newRule.getNumber().isPositive()))
                {
                    line.applyDiscount(newRule.getType(), newRule.getNumber(), false, DiscountSource2.NOT_DEFINED);
                    // When the line had no discount items after the rate was applied, the new
                    // discount's amount becomes the line's gross value.
                    if ((line.item.getDiscountItems() == null) || (line.item.getDiscountItems().size() == 0))
                        newDiscount.setAmount(line.item.getGrossValue());
                }
                // Example: item price 10.00 and discount amount 9.995 leave 0.005, below 0.01, so
                // the amount is set to 9.99.
                if (line.item.getPrice().subtract(newDiscount.getAmount()).compareTo(TNumbersFactory.createNumber(0.01)) < 0)
                    newDiscount.setAmount(line.item.getPrice().subtract(TNumbersFactory.createNumber(0.01)));
                // The possibly adjusted discount is added and the line written back; the method
                // then returns before the local-item branch.
                line.item.addDiscount(newDiscount);
                line.commit();
                return;
            }
            else
            {
                if (lineIndex - itemList.count() < items.length)
                {
                    myItem = items[lineIndex - itemList.count()];
                }

            }

            if (myItem != null)
            {
                myItem.setDiscountEnabled(false);
                myItem.enableSkipChecks();
                // Same forced clearing as on receipt lines, but through clearDiscount on the
                // editor.
                if (forceDelete)
                {
                    if (myItem.item.getWeight().isPositive())
                        myItem.clearDiscount();
                }
                if (forceToZero)
                {
                    NumericRule myRule = myItem.getRule();
                    if ((myRule != null) && (myRule.getNumber().isPositive()))
                    {
                        myItem.applyDocumentDiscount(DiscountMode.RATE, TNumbersFactory.ZERO);
                    }
                }
                NumericRule myRule = newDiscount.getDescriptor();
                if (myRule.getType() == DiscountMode.RATE)
                {
                    if (myRule.getNumber().isPositive())
                    {
                        // A positive rate discount is applied as a document discount; an empty
                        // discount list afterwards sets the amount to the gross value, as on
                        // receipt lines.
                        myItem.applyDocumentDiscount(myRule.getType(), myRule.getNumber());
                        if ((myItem.getDiscounts() == null) || (myItem.getDiscounts().size() == 0))
                            newDiscount.setAmount(myItem.item.getGrossValue());
                    }
                }

                // the discount must leave at least 0.01 of the unit price
                if (myItem.item.getPrice().subtract(newDiscount.getAmount()).compareTo(TNumbersFactory.createNumber(0.01)) < 0)
                    newDiscount.setAmount(myItem.item.getPrice().subtract(TNumbersFactory.createNumber(0.01)));

                // The discount is added to the editor only; local items are not written to the
                // receipt.
                myItem.addDiscount(newDiscount);
                if (active)
                {
                    // The changed flag is set only when active is true; it is not cleared
                    // otherwise.
                    myItem.setChangedFlag(true);
                }
                if (myActive)
                {
                    myItem.accept();
                }
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
        catch (ReceiptEditingWarning e)
        {
            // Warnings are printed and swallowed, while editing exceptions are rethrown.
            e.printStackTrace();
        }
    }

    public boolean isReceipt()
    {
        // The document type is set only by the two-argument constructor. With the other
        // constructors it stays null, so both isReceipt and isFiscal return false.
        if (documentType == DocumentType6.RECEIPT)
            return true;
        return false;
    }

    /**
     * True only for DocumentType6.INVOICE_VAT.
     */
    @Override
    public boolean isFiscal()
    {
        if (documentType == DocumentType6.INVOICE_VAT)
            return true;
        return false;
    }

    /**
     * Does not throw: an index past both ranges or an editing failure returns false.
     */
    @Override
    public boolean isLinePrepaid(int i)
    {
        ReceiptRepository itemList = transaction.getItemList();
        try
        {
            if (i < itemList.count())
            {
                // Receipt lines compare the item type with ItemType.PREPAID, while local items ask
                // the product's isPrepaid flag.
                return itemList.getSaleLine(i).getProvider().getProduct().getType() == ItemType.PREPAID ? true : false;
            }
            else if (i - itemList.count() < items.length)
            {
                return items[i - itemList.count()].getProvider().getProduct().isPrepaid() ? true : false;
            }
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * True when the product's type is ItemType.GASTROSET; out-of-range indices and failures return
     * false.
     */
    @Override
    public boolean isLineSet(int i)
    {
        ReceiptRepository itemList = transaction.getItemList();
        try
        {
            if (i < itemList.count())
            {
                return itemList.getSaleLine(i).getProvider().getProduct().getType() == ItemType.GASTROSET ? true : false;
            }
            else if (i - itemList.count() < items.length)
            {
                return items[i - itemList.count()].getProvider().getProduct().getType() == ItemType.GASTROSET ? true : false;
            }
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Any exception from getLineItemType for an invalid index propagates out of this method.
     */
    @Override
    public boolean isLinePackaging(int i) throws RuleException2
    {
        return (getLineItemType(i) == ItemType.PACKAGE);
    }

    /**
     * Returns the product's tag array for the line.
     */
    @Override
    public String[] getLineDescriptions(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                return itemList.getProductAt(i).getTags();
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getProvider().getProduct().getTags();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Discounts of the line (DiscountItem entries); for local items, the item's own discount list.
     */
    @Override
    public ArrayList getDiscounts(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            if (i < itemList.count())
            {
                // Receipt lines answer the receipt's list for the line from getPaymentsAt.
                return itemList.getPaymentsAt(i);
            }
            else
            {
                if (i - itemList.count() < items.length)
                    return items[i - itemList.count()].getDiscounts();
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Only receipt lines are accepted; every index at or past the receipt's count, local items
     * included, throws.
     */
    @Override
    public INumber getVoucherValue(int i) throws RuleException2
    {
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            ArrayList myResult = new ArrayList();
            if (i < itemList.count())
            {
                ;
            }
            else
            {
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // The list built above is replaced by the line item's discounts list.
            myResult = ((ReceiptLineEditor) itemList.getSaleLineAt2(i, false)).item.getDiscountsList();

            INumber myResultTmp = TNumbersFactory.ZERO;
            // Each entry is cast to ProductInfo6 and its unit price added. Example: entries priced
            // 2.00 and 3.50 give 5.50; an empty list gives zero.
            for (Object myObj : myResult)
            {
                myResultTmp = myResultTmp.add(((ProductInfo6) myObj).getUnitPrice());
            }

            return myResultTmp;
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Like getVoucherValue, this serves receipt lines only and returns the line's tax list
     * as it is.
     */
    @Override
    public ArrayList getCouponItems(int i) throws RuleException2
    {
        // Returns the same list getVoucherValue sums and removeVoucherDiscount clears.
        try
        {
            ReceiptRepository itemList = transaction.getItemList();
            ArrayList myResult = new ArrayList();
            if (i >= itemList.count())
                throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                                      + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$

            myResult = ((ReceiptLineEditor) itemList.getSaleLineAt2(i, false)).item.getDiscountsList();

            return myResult;
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Returns the receipt's points value.
     */
    @Override
    public INumber getPoints()
    {
        return transaction.getPointsValue();
    }

    /**
     * Empties the receipt's pending messages by setting a zero-length array, the same store
     * addNote writes to.
     */
    @Override
    public void clearRuleNotes()
    {
        transaction.setPendingMessages(new String[0]);
    }

    /**
     * Empties the receipt's pending lines, the same store setNotes writes to.
     */
    @Override
    public void clearCustomerMessages()
    {
        transaction.setPendingLines(new String[0]);
    }

    @Override
    public DiscountContext getSummary()
    {
        return transaction.getDiscountContext();
    }

    /**
     * Constant null; no receipt data is read.
     */
    @Override
    public Value2 getPrimaryCustomer()
    {
        return null;
    }

    /**
     * Constant null; no receipt data is read.
     */
    @Override
    public Value2 getSecondaryCustomer()
    {
        return null;
    }

    /**
     * The receipt's order items, the list getPaidValue sums and addSummaryLine appends to.
     */
    @Override
    public ArrayList getSummaryLines()
    {
        return transaction.getOrderItems();
    }

    @Override
    public void addSummaryLine(ReceiptSummaryLine payment)
    {
        transaction.addOrderItem(payment);
    }

    /**
     * Clears the receipt's order items, not the receipt lines or local items.
     */
    @Override
    public void clearLines()
    {
        transaction.clearOrderItems();
    }

    /**
     * Retrieves paid sum from list of received payments
     * 
     * @return - Paid sum
     */
    @Override
    public INumber getPaidValue()
    {
        // Example: two entries with amounts 20 and 15 give 35; no entries give zero.
        INumber myResult = TNumbersFactory.ZERO;

        ReceiptSummaryLine myPayment = null;
        for (Object myObj : transaction.getOrderItems())
        {
            // Each entry is cast to ReceiptSummaryLine, so any other object in the list raises
            // ClassCastException.
            myPayment = (ReceiptSummaryLine) myObj;
            myResult = myResult.add(myPayment.getAmountA());
        }

        return myResult;
    }

    /**
     * Returns the receipt's document settings as the payment state.
     */
    @Override
    public VdprMode getPaymentState()
    {
        return transaction.getDocumentSettings();
    }

    /**
     * True only when the document settings equal VDPR_STANDARD_WITH_SPLIT_ITEMS.
     */
    @Override
    public boolean isModified()
    {
        if (transaction.getDocumentSettings() == VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS)
            return true;
        return false;
    }

    /**
     * The text is stored as the receipt's footer.
     */
    @Override
    public void setUtn(String txt)
    {
        transaction.setReceiptFooter(txt);
    }

    /**
     * Reads back the id stored by setUtn; a ReceiptException2 yields an empty string.
     */
    @Override
    public String getTransactionId()
    {
        try
        {
            return transaction.getHeader().getCashierName();
        }
        catch (ReceiptException2 e)
        {
        }
        return "";
    }

    /**
     * Returns the receipt's comment line.
     */
    @Override
    public String getCarRegNo()
    {
        return transaction.getCommentLine();
    }

    /**
     * Returns the receipt's receipt list.
     */
    @Override
    public ArrayList getPointsDocuments()
    {
        return transaction.getReceiptList();
    }

    /**
     * The state is written to the receipt's fiscalized flag.
     */
    @Override
    public void setBatchUpdate(boolean state)
    {
        transaction.setFiscalized(state);
    }

    @Override
    public PointsSplit splitPositions(ArrayList allocations, INumber paidTotal, INumber overallPaid) throws RuleException2
    {
        try
        {
            return transaction.applyPromotions(allocations, paidTotal, overallPaid);
        }
        catch (Exception e)
        {
            // The cause is not attached, so only the message of the original exception is kept.
            // The same holds for splitItemPoints and addSplit.
            throw new RuleException2(e.getMessage());
        }

    }

    /**
     * Wraps the receipt's applyPromotion; any exception becomes a RuleException2 with the same
     * message and no cause.
     */
    @Override
    public PointsSplit splitItemPoints(ReceiptPosition2 best, INumber overallPaid) throws RuleException2
    {
        try
        {
            return transaction.applyPromotion(best, overallPaid);
        }
        catch (Exception e)
        {
            throw new RuleException2(e.getMessage());
        }
    }

    /**
     * Passes the split to the receipt's addPromotion and rewraps any exception by message only.
     */
    @Override
    public void addSplit(PointsSplit split) throws RuleException2
    {
        try
        {
            transaction.addPromotion(split);
        }
        catch (Exception e)
        {
            throw new RuleException2(e.getMessage());
        }
    }

    /**
     * Appends a note surrounded by blank lines to the receipt messages.
     * 
     * @param value
     *            - New note.
     */
    @Override
    public void addNote(String value)
    {
        // The array is copied into a new ArrayList because the list from Arrays.asList has a fixed
        // size and could not grow.
        ArrayList list = new ArrayList(Arrays.asList(transaction.getDeliveryTexts()));
        // A leading blank is added only when there were no texts. Example: empty gives [" ",
        // value, " "], while ["a"] gives ["a", value, " "].
        if (list.size() == 0)
        {
            list.add(new String(" ")); // $NON-NLS-1$
        }
        list.add(value);
        list.add(new String(" ")); // $NON-NLS-1$
        // The texts are read from getDeliveryTexts but the result is written through
        // setPendingMessages.
        transaction.setPendingMessages((String[]) list.toArray(new String[list.size()]));
    }

    /**
     * The array is passed to the receipt's pending lines as given.
     */
    @Override
    public void setNotes(String[] notes)
    {
        transaction.setPendingLines(notes);
    }

    /**
     * Returns the receipt's session.
     */
    @Override
    public SaleSession getPaymentData()
    {
        return transaction.getSession();
    }

    /**
     * Returns the receipt's VAT amounts array.
     */
    @Override
    public VatRateAmounts[] getVatRates()
    {
        return transaction.getSaleVat();
    }

    @Override
    public String getFiscalUniqueNo()
    {
        try
        {
            ReceiptTotals fiscalInfo = transaction.getFiscalItems();
            // The primary fiscal data wins when its description is non-empty; otherwise the copy's
            // non-empty description is used; otherwise the result is "".
            if (fiscalInfo != null && fiscalInfo.getDescription() != null && fiscalInfo.getDescription().length() > 0)
                return fiscalInfo.getDescription();
            else
            {
                if (transaction.getFiscalItemsCopy() != null && transaction.getFiscalItemsCopy().getDescription() != null
                    && transaction.getFiscalItemsCopy().getDescription().length() > 0)
                {
                    fiscalInfo = transaction.getFiscalItemsCopy();
                    if (fiscalInfo == null)
                        return ""; //$NON-NLS-1$
                    return fiscalInfo.getDescription();
                }
                else
                    return ""; //$NON-NLS-1$
            }
        }
        catch (ReceiptEditingException e)
        {
            // An editing failure is printed and reported as an empty string.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Integer getFiscalSysNumber()
    {
        try
        {
            ReceiptTotals fiscalInfo = transaction.getFiscalItems();
            // Here only null is tested: a primary record with any content wins over the copy,
            // unlike getFiscalUniqueNo, which also requires a non-empty description.
            if (fiscalInfo != null)
                return fiscalInfo.getTotalCount();
            else
            {
                fiscalInfo = transaction.getFiscalItemsCopy();
                if (fiscalInfo != null)
                    return fiscalInfo.getTotalCount();
            }
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
        }
        // Reached when both records are null or reading failed; both cases give 0.
        return 0;
    }

    /**
     * The fallback order and the 0 default are the same as in getFiscalSysNumber.
     */
    @Override
    public Integer getFiscalReceiptNo()
    {
        try
        {
            ReceiptTotals fiscalInfo = transaction.getFiscalItems();
            if (fiscalInfo != null)
                return fiscalInfo.getTotalQuantity();
            else
            {
                fiscalInfo = transaction.getFiscalItemsCopy();
                if (fiscalInfo != null)
                    return fiscalInfo.getTotalQuantity();
            }
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets only the receipt's selected index to the given value; getOnlineRequestId reads it back.
     */
    @Override
    public void markLineVoid(int lineIndex)
    {
        transaction.setSelectedIndex(lineIndex);
    }

    /**
     * The text is stored as the receipt's memo, which getNotes returns.
     */
    @Override
    public void setNote(String text)
    {
        transaction.setReceiptMemo(text);
    }

    /**
     * Returns the selected index that markLineVoid sets.
     */
    @Override
    public int getOnlineRequestId()
    {
        return transaction.getSelectedIndex();
    }

    /**
     * The item of the line at the combined index: a receipt line or, past the receipt, a local item.
     */
    private ReceiptItem5 lineItem(int i) throws RuleException2, ReceiptEditingException
    {
        // Unlike the public getters, an unknown index throws RuleException2, and the callers
        // decide whether to rethrow it or turn it into a default.
        ReceiptRepository itemList = transaction.getItemList();
        if (i < itemList.count())
            return ((ReceiptLineEditor) itemList.getSaleLine(i)).item;
        if (i - itemList.count() < items.length)
            return items[i - itemList.count()].item;
        throw new RuleException2(Messages.getInstance().getString("TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej") + i
                                              + Messages.getInstance().getString("TLoyaltyTransInfoAdapter.nie_zostala_znaleziona")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * The product allows a card discount, which discount rules give as a rate.
     */
    @Override
    public boolean allowsRateDiscount(int i)
    {
        // An unknown index or a failed lookup is printed and answers false.
        try
        {
            return getProduct(i).isDiscountForCardAllowed();
        }
        catch (RuleException2 e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A value discount changes the line's price, so the product must allow price changes.
     */
    @Override
    public boolean allowsValueDiscount(int i)
    {
        // Failures print their trace and return false, so a missing line never allows a value
        // discount.
        try
        {
            return getProduct(i).isPriceChangeAllowed();
        }
        catch (RuleException2 e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The product's additional discount rate.
     */
    @Override
    public INumber getCardDiscountRate(int i)
    {
        // Failures give zero, which is indistinguishable from a product with no additional rate.
        try
        {
            return getProduct(i).getDiscount();
        }
        catch (RuleException2 e)
        {
            e.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * The line's value before its discounts (the item's base total).
     */
    @Override
    public INumber getLineValueBeforeDiscount(int i) throws RuleException2
    {
        // Editing failures are rethrown as RuleException2 with their cause.
        try
        {
            return lineItem(i).getBaseTotal();
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Rewraps the RuleException2 of getLineValueBeforeDiscount as a DiscountException3 with
     * message and cause.
     */
    @Override
    public INumber getBaseTotal(int i) throws DiscountException3
    {
        try
        {
            return getLineValueBeforeDiscount(i);
        }
        catch (RuleException2 e)
        {
            throw new DiscountException3(e.getMessage(), e);
        }
    }

    /**
     * The line's gross value, which is its value after discounts (the line editor's discounted value).
     */
    @Override
    public INumber getTotal(int i) throws DiscountException3
    {
        return getLineTotal(i);
    }

    /**
     * The whole line takes part in a value discount, so this is the line's quantity.
     */
    @Override
    public INumber getLineCapacity(int i)
    {
        // Failures give zero, so an unknown line has no capacity.
        try
        {
            return getLineQuantity(i);
        }
        catch (RuleException2 e)
        {
            e.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * The product code, under which the per-line discounts are looked up (as by getLineCode).
     */
    @Override
    public String getLineKey(int i) throws RuleException2
    {
        return getLineCode(i);
    }

    /**
     * Reads the line item's minimum price; any failure is printed and answers zero.
     */
    @Override
    public INumber getMinimalPrice(int i)
    {
        try
        {
            return lineItem(i).getMinPrice();
        }
        catch (RuleException2 | ReceiptEditingException e)
        {
            e.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * The line's gross value, as getLineValue answers it.
     */
    @Override
    public INumber getPositionValue(int i)
    {
        // Failures give zero instead of throwing.
        try
        {
            return getLineValue(i);
        }
        catch (RuleException2 e)
        {
            e.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * A line takes part in the promotion rules when it is discountable (has its product).
     */
    @Override
    public boolean isFlagged(int i)
    {
        return isLineDiscountable(i);
    }

    /**
     * A line with a locked price keeps its discount as it is.
     */
    @Override
    public boolean isLineFixed(int i) throws RuleException2
    {
        try
        {
            return lineItem(i).isLockedPrice();
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Receipt lines answer the receipt's split mark; local items are never split lines.
     */
    @Override
    public boolean isSplitItem(int i)
    {
        // The item list is fetched outside the try, so failures there are not caught by it.
        ReceiptRepository itemList = transaction.getItemList();
        try
        {
            if (i < itemList.count())
                return itemList.isSplitAt(i);
        }
        catch (ReceiptEditingException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Constant false for every index.
     */
    @Override
    public boolean isSummaryLine(int i)
    {
        return false;
    }

    /**
     * Constant false for every index.
     */
    @Override
    public boolean isExcluded(int i)
    {
        return false;
    }

    /**
     * Constant false; nothing is read.
     */
    @Override
    public boolean isExcluded()
    {
        return false;
    }

    /**
     * Puts the split's entries on the receipt lines, as addSplit does: the discount distributor
     * dissolves its grouped splits into receipt lines this way and then reads the new lines.
     */
    @Override
    public void removeSplit(PointsSplit split) throws RuleException2
    {
        addSplit(split);
    }

    /**
     * Clears the line's voucher entries (the list getVoucherValue sums); a receipt line is then
     * accepted again.
     */
    @Override
    public void removeVoucherDiscount(int i) throws RuleException2
    {
        try
        {
            // Receipt lines are committed after clearing; local items reached through lineItem are
            // only cleared, and an index past both ranges throws RuleException2.
            if (i < transaction.getItemList().count())
            {
                ReceiptLineEditor line = (ReceiptLineEditor) transaction.getItemList().getSaleLine(i);
                line.item.getDiscountsList().clear();
                line.commit();
            }
            else
                lineItem(i).getDiscountsList().clear();
        }
        catch (ReceiptEditingException e)
        {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Resets the discount state of every line, as getLineType does for one line.
     */
    @Override
    public void resetLineDiscounts()
    {
        // getLineCount is evaluated on each pass; a failure on one line is printed and the loop
        // moves on to the next.
        for (int i = 0; i < getLineCount(); i++)
        {
            try
            {
                getLineType(i);
            }
            catch (DiscountException3 e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the receipt's discount reset; the local items are not touched here.
     */
    @Override
    public void resetReceiptDiscounts()
    {
        transaction.resetDiscountState();
    }

    /**
     * A new empty list on each call.
     */
    @Override
    public ArrayList getAppliedRules(int i)
    {
        return new ArrayList();
    }

    /**
     * Constant null.
     */
    @Override
    public String getAuthCode()
    {
        return null;
    }

    /**
     * Constant null.
     */
    @Override
    public Integer getDailyReportNumber()
    {
        return null;
    }

    /**
     * The receipt's document number.
     */
    @Override
    public String getDocNo()
    {
        return getDocumentNumber();
    }

    /**
     * Constant null for every index.
     */
    @Override
    public Integer getGroup(int i)
    {
        return null;
    }

    /**
     * Constant null for every index.
     */
    @Override
    public INumber getItemChange(int i)
    {
        return null;
    }

    /**
     * Constant null for every index.
     */
    @Override
    public INumber getItemRate(int i)
    {
        return null;
    }

    /**
     * The loyalty product data of the line: its product id, barcode, price, VAT rate and the
     * product's group name; null when the line cannot be read.
     */
    @Override
    public ProductInfo6 getLineItem(int i)
    {
        try
        {
            // A null product code means the line is unknown or unreadable, and no other value is
            // read then.
            final Value2 primary = getPrimaryValue(i);
            if (primary == null)
                return null;
            // All values are read now and captured as final locals, so the returned object keeps
            // these references rather than reading the line again.
            final String code = primary.asString();
            final String barcode = getLineBarcode(i);
            final INumber price = getLinePrice(i);
            final INumber vat = getLineVatRate(i).getRate();
            final String group = getProduct(i).getCategoryName();
            return new ProductInfo6()
            {
                public String getCode()
                {
                    return code;
                }

                public String getBarcode()
                {
                    return barcode;
                }

                public INumber getUnitPrice()
                {
                    return price;
                }

                public INumber getVatValue()
                {
                    return vat;
                }

                public String getGroupName()
                {
                    return group;
                }

                // The line data has no parent.
                public ProductInfo6 getParent()
                {
                    return null;
                }
            };
        }
        catch (RuleException2 e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The line's unit price, as the refund line info answers it.
     */
    @Override
    public INumber getLineUnitNet(int i) throws RuleException2
    {
        return getLinePrice(i);
    }

    /**
     * Constant 0 for every index.
     */
    @Override
    public int getLinkedId(int i)
    {
        return 0;
    }

    /**
     * Constant false, although isLineVoided asks local items for their own linked flag.
     */
    @Override
    public boolean isLinked(int i)
    {
        return false;
    }

    /**
     * Constant false for every index.
     */
    @Override
    public boolean isLineTandem(int i)
    {
        return false;
    }

    /**
     * Reads the line item's open flag; failures are printed and answer false.
     */
    @Override
    public boolean isLineOpen(int i)
    {
        try
        {
            return lineItem(i).isOpen();
        }
        catch (RuleException2 | ReceiptEditingException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads back the note set by setNote.
     */
    @Override
    public String getNotes()
    {
        return transaction.getReceiptMemo();
    }

    /**
     * Constant null.
     */
    @Override
    public String getOwnerName()
    {
        return null;
    }

    /**
     * A new empty list on each call.
     */
    @Override
    public ArrayList getPointsPayments()
    {
        return new ArrayList();
    }

    /**
     * Constant null.
     */
    @Override
    public Integer getPrinterNumber()
    {
        return null;
    }

    /**
     * Constant null.
     */
    @Override
    public ReceiptWithOnlineId getReceiptData()
    {
        return null;
    }

    /**
     * Constant null.
     */
    @Override
    public String getShopNumber()
    {
        return null;
    }

    /**
     * Constant false.
     */
    @Override
    public boolean isSubtotal()
    {
        return false;
    }

}
