/*
 * Splits a receipt line's quantity across the stock lots of its product and deducts that stock.
 * allocateLots fetches the product's lots from LotService, sorts them, then filters or reorders
 * them by the line's tags. It either lets the user pick lots and quantities through
 * ProductInfoProvider or takes the lots in order. takeLots walks the chosen lots and deducts stock
 * with adjustStock; when the lots fall short and the service is enabled, it puts the rest on an
 * extra lot. mergeLots combines two lot arrays so that each product appears once, with its
 * reserved amounts summed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LotAllocator2
{
    /**
     * Sorts in place by start date when every lot has one, otherwise by getDate through
     * LotNumberComparator. A single undated lot switches the whole array to that order.
     */
    private static void sortLots(Lot2[] lots)
    {
        // Used as a flag: it stays 1 while every start date seen so far is set and becomes 0 at
        // the first null.
        int allDated = 1;
        int k = 0;

        while (k < lots.length)
        {
            if (lots[k].getStartDate() == null)
            {
                allDated = 0;
                break;
            }
            k++;
        }
        Object comparator;
        if (allDated != 0)
            comparator = new ExpiryDateComparator();
        else
            comparator = new LotNumberComparator();

        // Arrays.sort on objects is stable, so lots that compare equal keep the order in which
        // findLots returned them.
        Arrays.sort(lots, (Comparator)comparator);
    }

    /**
     * Returns null when the item needs no lot handling: no lot settings, a closed period, a
     * service or a package. Otherwise result.items holds the taken lots and result.total the
     * quantity placed on them. The total differs from lineData.quantity only when the user picks
     * quantities from the table.
     */
    public static ItemsWithTotal allocateLots(LotService lotService, ProductInfoProvider provider, ReceiptLineData lineData)
        throws ReceiptEditingException, ShiftException, DeviceException, DataException
    {
        if ((lineData.item.getLotSettings() == null) || (lineData.item.getLotSettings().getPeriodStatus() == PeriodStatus.PERIOD_CLOSED))
            return null;
        if ((lineData.item.isService()) || (lineData.item.isPackage()))
            return null;

        ItemsWithTotal result = new ItemsWithTotal();
        boolean noLots = true;
        boolean selectFromTable = false;
        Lot2[] lots = lotService.findLots(lineData.item.getCode(), null, false);

        // Sorting happens before the tag split, so the matching and other lists below each keep
        // the sorted order.
        sortLots(lots);
        if (lineData.tags.size() > 0)
        {
            UdrIdFactory idFactory = UdrIdFactoryProvider.create();
            ArrayList matching = new ArrayList();
            ArrayList others = new ArrayList();
            for (Lot2 lot : lots)
                try
                {
                    // A lot goes into matching when the line's tags contain its product
                    // identifier, read as an int through the UdrIdFactory.
                    if (lineData.tags.contains(idFactory.getIntValue(lot.getProduct())))
                        matching.add(lot);
                    else
                        others.add(lot);
                }
                catch (DataException e)
                {
                    // A lot whose identifier can't be read is printed and left out of both lists,
                    // so it drops out wherever lots is rebuilt below.
                    e.printStackTrace();
                }
            // Table selection offers only the tagged lots and forces the table. Line types other
            // than these two keep the full sorted array.
            if (lineData.lineType == LotSelectMode.SELECT_FROM_TABLE)
            {
                lots = (Lot2[])matching.toArray(new Lot2[matching.size()]);

                selectFromTable = true;
            }
            else if (lineData.lineType == LotSelectMode.AUTO)
            {
                // tagged lots go first, the remaining ones after them
                ArrayList ordered = new ArrayList();
                ordered.addAll(matching);
                ordered.addAll(others);
                lots = (Lot2[])ordered.toArray(new Lot2[ordered.size()]);
            }
        }
        INumber total = TNumbersFactory.ZERO;

        // With no lots at all, noLots stays true and the check after this block decides what
        // happens.
        if (lots.length > 0)
        {
            noLots = false;
            // With one lot no table is shown, even when tags asked for one, and the whole line
            // quantity goes to takeLots.
            if (lots.length == 1)
            {
                // Example: line quantity 5 and lot quantity 3 with the service disabled throws
                // here. With the service enabled, takeLots takes 3 from the lot and puts 2 on an
                // extra lot.
                if ((lineData.quantity.compareTo(lots[0].getQuantity()) > 0) &&
                    (!lotService.isEnabled()))
                    throw new ReceiptEditingException(ReceiptError.ITEM_LOT_UNSUFFICIENT_QUANTITY);

                result.items = takeLots(lotService, lineData.item, lineData.name, lineData.quantity, lots);

                result.total = lineData.quantity;
            }
            else
            {
                // The FIFO policy is consulted only when a provider exists and the line has no
                // tags. YES_ONLY_FOR_REQUEST asks the user, YES_ALWAYS_ALLOW_CHANGE always uses
                // the table, and any other policy takes the lots in order.
                if ((provider != null) && (lineData.tags.size() == 0))
                {
                    FifoPolicy policy = lineData.item.getLotSettings().getFifoPolicy();

                    if (policy == FifoPolicy.YES_ONLY_FOR_REQUEST)
                    {
                        if (MainApplication.askConfirmation(Messages.getBundle().getString("TReceiptItemEditor.Pytanie"), Messages.getBundle().getString("TReceiptItemEditor.CzyChceszPrzypisacPartieDlaWybranegoTowaru")) == YesNoOption.YES)

                            selectFromTable = true;
                    }
                    else if (policy == FifoPolicy.YES_ALWAYS_ALLOW_CHANGE)
                        selectFromTable = true;
                }
                if (selectFromTable)
                {
                    CandidateItem[] selections = provider.selectLots(lots);
                    // A null result and an empty array are told apart: null throws
                    // ITEM_LOT_NO_SELECTED_NO_ACCEPTED, and an empty selection throws
                    // ITEM_LOT_NO_SELECTED.
                    if (selections == null)
                        throw new ReceiptEditingException(ReceiptError.ITEM_LOT_NO_SELECTED_NO_ACCEPTED, "Nie potwierdzono wyboru parti towaru z tabeli dla produktu: " + lineData.item.getName() + ". Produkt nie zostanie wprowadzony na dokument..");

                    if (selections.length == 0)
                        throw new ReceiptEditingException(ReceiptError.ITEM_LOT_NO_SELECTED, "Nie wybrano parti towaru z tabeli dla produktu: " + lineData.item.getName() + ".Produkt nie zostanie wprowadzony na dokument.");

                    Lot2[] selectedLots = new Lot2[selections.length];
                    // Each selection names a position in lots and a quantity, and the total is the
                    // sum of those quantities. For example, 2 from the first lot and 3 from the
                    // third give 5, which replaces the line quantity.
                    for (int i = 0; i < selections.length; i++)
                    {
                        total = total.add(selections[i].getQuantity());
                        selectedLots[i] = new LotItem(lots[selections[i].getLotIndex()], selections[i].getQuantity());
                    }
                    result.items = takeLots(lotService, lineData.item, lineData.name, total, selectedLots);

                    result.total = total;
                }
                else
                {
                    // Without the table, the line quantity is taken from the lots in sorted order,
                    // or in tag order for AUTO lines.
                    result.items = takeLots(lotService, lineData.item, lineData.name, lineData.quantity, lots);

                    result.total = lineData.quantity;
                }
            }
        }
        // With no lots, an enabled service still calls takeLots with an empty array, so the whole
        // quantity goes onto the extra lot, found by code or made as a NullSaleItem. A disabled
        // service throws ITEM_LOT_NO_LOTS.
        if (noLots)
            if (lotService.isEnabled())
            {
                result.items = takeLots(lotService, lineData.item, lineData.name, lineData.quantity, lots);

                result.total = lineData.quantity;
            }
            else
            {
                throw new ReceiptEditingException(ReceiptError.ITEM_LOT_NO_LOTS);
            }
        return result;
    }

    /**
     * Walks the lots in order, takes from each the smaller of what remains and the lot's quantity,
     * and deducts that amount with adjustStock. For example, 7 over lots of 5 and 4 takes 5, then
     * 2, and stops because nothing remains.
     */
    private static Lot2[] takeLots(LotService lotService, Product2 product, String lotCode, INumber quantity, Lot2[] lots)
        throws ReceiptEditingException, DeviceException
    {
        // Set on every failure path; the finally block checks it to decide whether to give stock
        // back.
        boolean failed = false;
        ArrayList taken = new ArrayList();
        INumber remaining = quantity;
        try
        {
            for (int i = 0; (i < lots.length) && (!remaining.isZero()); i++)
            {
                // Only a remainder strictly larger than the lot empties the lot here. An equal
                // remainder goes to the else branch, which takes it all and ends the loop.
                if (remaining.compareTo(lots[i].getQuantity()) > 0)
                {
                    taken.add(new LotItem(lots[i], lots[i].getQuantity()));

                    lotService.adjustStock(lots[i].getProduct(), lots[i].getQuantity(), true);

                    remaining = remaining.subtract(lots[i].getQuantity());
                }
                else
                {
                    taken.add(new LotItem(lots[i], remaining));

                    lotService.adjustStock(lots[i].getProduct(), remaining, true);

                    remaining = TNumbersFactory.ZERO;
                }
            }
            // A leftover exists when the lots together hold less than the quantity. With the
            // service enabled, it is recorded on the lot found by lotCode for this product, or on
            // a NullSaleItem, without another adjustStock call.
            if (!remaining.isZero())
            {
                if (lotService.isEnabled())
                {
                    // lotCode is the receipt line name that allocateLots passes in.
                    Lot2 extraLot = lotService.findLotByCode(lotCode, null, product.getCode());
                    if (extraLot == null) {
                        extraLot = new NullSaleItem(remaining, lotCode);
                    }
                    boolean merged = false;
                    for (int j = 0; j < taken.size(); j++)
                    {
                        Lot2 lot = (Lot2)taken.get(j);
                        // If a taken entry has the same product as the extra lot, the leftover is
                        // added to that entry's reserved amount instead of creating a second
                        // entry.
                        if (lot.getProduct().compareTo(extraLot.getProduct()) == 0)
                        {
                            taken.set(j, new LotItem(extraLot, lot.getReserved().add(remaining)));

                            merged = true;
                            break;
                        }
                    }
                    if (!merged)
                        taken.add(new LotItem(extraLot, remaining));
                }
                else
                {
                    failed = true;
                    throw new ReceiptEditingException(ReceiptError.ITEM_LOT_UNSUFFICIENT_QUANTITY);
                }
            }
            Lot2[] result = new Lot2[taken.size()];
            for (int j = 0; j < taken.size(); j++)
                result[j] = ((Lot2)taken.get(j));

            return result;
        }
        catch (Throwable t)
        {
            // Any Throwable from the loop, including the shortfall exception thrown above, sets
            // failed so that the finally block restores stock.
            failed = true;
            throw new ReceiptEditingException(ReceiptError.ITEM_LOT_UNSUFFICIENT_QUANTITY, t);
        }
        finally
        {
            // on failure give back the stock taken so far
            if (failed) {
                try
                {
                    // Gives back each taken entry's reserved amount with addStock. An error while
                    // restoring is printed, and the entries after it are not restored.
                    for (int k = 0; k < taken.size(); k++)
                        lotService.addStock(((Lot2)taken.get(k)).getProduct(), ((Lot2)taken.get(k)).getReserved());

                    return null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new array that starts with existingLots, where null counts as empty. Each added lot
     * either replaces the entry with the same product by a LotItem with both reserved amounts
     * summed, or is appended. For example, existing A 2 plus added A 3 and B 1 gives A 5 and B 1.
     */
    public static Lot2[] mergeLots(Lot2[] existingLots, Lot2[] addedLots) throws DataException, ReceiptException2
    {
        ArrayList merged = new ArrayList();

        if (existingLots != null)
            for (int i = 0; i < existingLots.length; i++)
                merged.add(existingLots[i]);
        for (int i = 0; i < addedLots.length; i++)
        {
            Lot2 added = addedLots[i];
            // Flag that becomes 1 once the added lot has been merged into an entry.
            int j = 0;
            for (int k = 0; k < merged.size(); k++)
            {
                Lot2 existing = (Lot2)merged.get(k);
                try
                {
                    // Earlier added lots are already in merged, so duplicates within addedLots are
                    // combined too. A DataException from the comparison counts as no match.
                    if (existing.getProduct().compareTo(added.getProduct()) == 0)
                    {
                        // The merged entry wraps the added lot, not the existing one, and keeps
                        // the existing entry's position.
                        merged.set(k, new LotItem(added, existing.getReserved().add(added.getReserved())));

                        j = 1;
                        break;
                    }
                }
                catch (DataException e)
                {
                }
            }
            if (j == 0)
                merged.add(new LotItem(added, added.getReserved()));
        }
        return (Lot2[])merged.toArray(new Lot2[merged.size()]);
    }
}
