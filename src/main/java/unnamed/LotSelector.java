/*
 * Decides how a document item handles lots and builds its lot allocations, which are stored with
 * item.setTaxes and read back with item.getTaxes. markLotRequired, chooseLotMode and
 * prepareLotLines each fill a fresh LotSettings, activating it only where the item's period is
 * open, and pass it to setUnitOfMeasure; the latter two also pick FIFO or TABLE costing. The
 * allocate and release methods turn a quantity into LotAllocation objects, with or without
 * adjusting stock through the shared database session. selectLotsForChange and confirmLotSelection
 * show LotSelectionPanel modally and turn its rows, whose lot indexes point into the array the
 * panel was given, into allocations; showLotWindow opens LotDetailsEditor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LotSelector {

    /**
     * Activates lot handling without choosing a costing method. The settings become active only
     * when the item info's isDeleted() is true and its category's period is open.
     */
    public static void markLotRequired(DocumentItem item) throws DocumentException, MessageException {
        LotSettings settings = new LotSettings();
        if (item.getEditor().getItemInfo().isDeleted()) {
            // The next check reads the category with no null test, so a missing category is
            // refreshed first.
            if (item.getEditor().getItemInfo().getCategory() == null) {
                item.getEditor().refresh();
            }
            // jesli okres jest otwarty
            if (item.getEditor().getItemInfo().getCategory().getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                settings.setActive(true);
            }
        }
        // Runs on every normal return, so when the checks fail an inactive default LotSettings
        // replaces any earlier settings.
        item.setUnitOfMeasure(settings);
    }

    /**
     * Picks FIFO or TABLE costing from the number of database lots, the item comment, the state's
     * lot select mode and the category FIFO policy; for one policy it asks the user a yes/no
     * question.
     */
    public static void chooseLotMode(ReceiptState state, DocumentItem item, PosWindow window) throws DocumentException, MessageException, ShiftException {
        // inicjamy nowy obiekt
        LotSettings settings = new LotSettings();
        // jesli modul partii jest wlaczony i okres otwarty
        if (item.getEditor().getItemInfo().isDeleted()) {
            if (item.getEditor().getItemInfo().getCategory() == null) {
                item.getEditor().refresh();
            }

            if (item.getEditor().getItemInfo().getCategory().getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                // szukamy listy dostepnych partii
                Lot2[] dbLots = MainApplication.getDatabase().getSession().findLots(item.getEditor().getItemInfo().getProductId(), null, false);
                CostingMethod costingMethod = null;
                boolean manualRelease = false;
                // jesli nie ma partii lub jest tylko jedna
                if (dbLots.length == 0 || dbLots.length == 1) {
                    costingMethod = CostingMethod.FIFO;
                // jesli jest kilka dostepnych do wyboru
                } else {
                    // jesli komentarz pozycji jest wypelniony
                    if (item.getComment().length() > 0) {
                        // A non-empty comment sets the auto-release flag even when no lot code
                        // matches it.
                        manualRelease = true;
                        // szukamy partii o numerze podanym w komentarzu
                        ArrayList<Lot2> lotList = new ArrayList<Lot2>();

                        for (int i = 0; i < dbLots.length; i++) {
                            // Codes are compared case-insensitively. Example: comment a1 against
                            // lots coded A1, B2, A1 finds two matches, so the select mode decides.
                            if (dbLots[i].getCode().equalsIgnoreCase(item.getComment())) {
                                lotList.add(dbLots[i]);
                            }
                        }
                        // jesli znaleziono dokladnie jedna
                        if (lotList.size() == 1) {
                            // to ustaw FIFO
                            costingMethod = CostingMethod.FIFO;

                        } else if (state.getLotSelectMode() == LotSelectMode.SELECT_FROM_TABLE) {      // jesli jest wybrany selectfromtable
                            //to ustaw na tabele
                            costingMethod = CostingMethod.TABLE;

                            // jesli AUTO to FIFO
                        } else if (state.getLotSelectMode() == LotSelectMode.AUTO) {
                            // Any other select mode leaves costingMethod null, which becomes FIFO
                            // below.
                            costingMethod = CostingMethod.FIFO;
                        }

                    } else {
                        FifoPolicy fifoPolicy = item.getEditor().getItemInfo().getCategory().getFifoPolicy();
                        if (fifoPolicy == FifoPolicy.YES_ONLY_FOR_REQUEST) {
                            // Only this policy asks the user; YES gives TABLE and any other answer
                            // gives FIFO.
                            costingMethod = (window.askQuestion("Pytanie", "Czy chcesz wybrać partię dla dokumentu rozchodowego") == YesNoOption.YES) ? CostingMethod.TABLE : CostingMethod.FIFO;
                        } else if (fifoPolicy == FifoPolicy.YES_ALWAYS_ALLOW_CHANGE) {
                            costingMethod = CostingMethod.TABLE;
                        } else if (fifoPolicy == FifoPolicy.NO_ALWAYS_BY_FIFO) {
                            costingMethod = CostingMethod.FIFO;
                        }
                    }
                }
                // Covers the branches that set nothing, such as an unlisted FIFO policy, so
                // setCostingMethod does not receive null.
                if (costingMethod == null) {
                    costingMethod = CostingMethod.FIFO;
                }
                item.setCostingMethod(costingMethod);
                settings.setActive(true);
                settings.setAutoRelease(manualRelease);
                settings.setMode(costingMethod);
            }
        }
        item.setUnitOfMeasure(settings);
    }

    /**
     * Works like chooseLotMode, but decides from the lot ids already linked to the item rather
     * than a database search. It doesn't ask the user or set the auto-release flag.
     */
    public static void prepareLotLines(DocumentItem item) throws DocumentException, MessageException {
        // inicjamy nowy obiekt
        LotSettings settings = new LotSettings();
        // jesli modul partii jest wlaczony i okres otwarty
        if (item.getEditor().getItemInfo().isDeleted()) {
            if (item.getEditor().getItemInfo().getCategory() == null) {
                item.getEditor().refresh();
            }

            if (item.getEditor().getItemInfo().getCategory().getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                // szukamy lista partii towaru
                Value2[] dbLots = item.getLots();
                // kiedy ich jest wiecej niz jedna
                CostingMethod costingMethod = (dbLots != null && dbLots.length > 1)
                ? (item.getEditor().getItemInfo().getCategory().isEnabled() ? CostingMethod.TABLE : CostingMethod.FIFO)
                : CostingMethod.FIFO;
                if (costingMethod == null) {
                    costingMethod = CostingMethod.FIFO;
                }

                item.setCostingMethod(costingMethod);
                settings.setActive(true);
                settings.setMode(costingMethod);
            }
        }

        item.setUnitOfMeasure(settings);
    }

    /**
     * Validates the item only when it already holds allocations. Any exception is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void refreshLots(DocumentItem item) {
        try {
            if (item.getTaxes() == null || item.getTaxes().length == 0) {
                return;
            }
            item.validate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Revalidates only when the edited column's value is positive: PRODUCTCOUNT is tested against
     * getQuantity and ORIGINALPRODUCTCOUNT against getPrice. ReceiptEditingException and
     * ShiftException are printed and dropped; RequestException and DataException reach the caller.
     */
    public static void refreshOnQuantityChange(DocumentItem item, DocumentColumn flag) throws RequestException, DataException {
        if ((flag == DocumentColumn.PRODUCTCOUNT && item.getQuantity().isPositive())
                || (flag == DocumentColumn.ORIGINALPRODUCTCOUNT && item.getPrice().isPositive())) {
            try {
                item.validate();
            } catch (ReceiptEditingException ex) {
                ex.printStackTrace();
            } catch (ShiftException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Takes the quantity from the lots greedily in array order, reserving stock for each take,
     * then stores the allocations on the item. Returns false when any step throws. Stock adjusted
     * before the failure is not undone here, and the item's allocations stay as they were.
     */
    public static boolean allocateFromLots(DocumentItem item, INumber quantity, Lot2[] list, INumber oldQuantity) {
        ArrayList<LotAllocation> resultList = new ArrayList<LotAllocation>();
        INumber quantityLeft = TNumbersFactory.createNumber(quantity);

        try {
            for (int i = 0; i < list.length; i++) {
                // A lot that fits entirely is taken whole. Example: quantity 10 against lots of 4
                // and 3 takes 4, then 3, and leaves 3.
                if (quantityLeft.compareTo(list[i].getQuantity()) >= 0) {
                    MainApplication.getDatabase().getSession().adjustStock(list[i].getLotId(), list[i].getQuantity(), false);
                    resultList.add(new LotAllocation(list[i], list[i].getQuantity()));
                    quantityLeft = quantityLeft.subtract(list[i].getQuantity());
                } else if (quantityLeft.compareTo(list[i].getQuantity()) < 0) {
                    MainApplication.getDatabase().getSession().adjustStock(list[i].getLotId(), quantityLeft, false);
                    resultList.add(new LotAllocation(list[i], quantityLeft));
                    quantityLeft = TNumbersFactory.ZERO;
                    break;
                }
                if (quantityLeft.isZero()) {
                    break;
                }
            }
            if (quantityLeft.isPositive()) {
                if (list.length > 0) {
                    // resultList holds one entry per visited lot in array order from index 0, so
                    // its last index is also that lot's index in list. Continuing the example, lot
                    // two becomes 3 + 3 = 6 and its stock is adjusted by the extra 3.
                    int index = resultList.size() - 1;
                    INumber lotQuantity = list[index].getQuantity();
                    resultList.set(index, new LotAllocation(list[index], lotQuantity.add(quantityLeft)));
                    MainApplication.getDatabase().getSession().adjustStock(resultList.get(index).getLotId(), quantityLeft, false);
                    quantityLeft = TNumbersFactory.ZERO;
                } else {
                    // With no lots offered, a lot is looked up by empty code, oldQuantity and
                    // product id, and it takes the whole remainder.
                    Lot2 loadedLot = MainApplication.getDatabase().getSession().findLotByCode("", oldQuantity, item.getEditor().getItemInfo().getProductId());
                    if (loadedLot != null) {
                        resultList.add(new LotAllocation(loadedLot, quantityLeft));
                        MainApplication.getDatabase().getSession().adjustStock(loadedLot.getLotId(), quantityLeft, false);
                    } else {
                        INumber newValue = oldQuantity != null ? oldQuantity : item.getEditor().getItemInfo().getCost();
                        // Fallback with a fresh id: negated quantity, oldQuantity or the item cost
                        // as document quantity, and the serial's rate as total. No stock is
                        // adjusted for it.
                        resultList.add(new LotAllocation(quantity.negate(), newValue, item.getSerial().getRate(), ""));
                    }
                    quantityLeft = TNumbersFactory.ZERO;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        // An empty result, for example a non-positive quantity with no lots, leaves the item's
        // existing allocations untouched.
        if (resultList.size() > 0) {
            item.setTaxes(resultList.toArray(new Lot2[resultList.size()]));

        }
        return true;
    }

    /**
     * Uses the same greedy split and fallbacks as allocateFromLots, but adjusts no stock, and
     * rodzic takes the place of oldQuantity in the lookup and the fallback value.
     */
    public static boolean allocateWithoutStock(DocumentItem item, INumber quantity, Lot2[] list, INumber rodzic) {
        ArrayList<LotAllocation> resultList = new ArrayList<LotAllocation>();
        INumber quantityLeft = TNumbersFactory.createNumber(quantity);

        try {
            for (int i = 0; i < list.length; i++) {
                if (quantityLeft.compareTo(list[i].getQuantity()) >= 0) {
                    resultList.add(new LotAllocation(list[i], list[i].getQuantity()));
                    quantityLeft = quantityLeft.subtract(list[i].getQuantity());
                } else if (quantityLeft.compareTo(list[i].getQuantity()) < 0) {
                    resultList.add(new LotAllocation(list[i], quantityLeft));
                    quantityLeft = TNumbersFactory.ZERO;
                    break;
                }
                if (quantityLeft.isZero()) {
                    break;
                }
            }
            if (quantityLeft.isPositive()) {
                if (list.length > 0) {
                    int index = resultList.size() - 1;
                    INumber lotQuantity = list[index].getQuantity();
                    resultList.set(index, new LotAllocation(list[index], lotQuantity.add(quantityLeft)));
                    quantityLeft = TNumbersFactory.ZERO;
                } else {
                    Lot2 loadedLot = MainApplication.getDatabase().getSession().findLotByCode("", rodzic, item.getEditor().getItemInfo().getProductId());
                    if (loadedLot != null) {
                        resultList.add(new LotAllocation(loadedLot, quantityLeft));
                    } else {
                        INumber newValue = rodzic != null
                                ? rodzic : item.getEditor().getItemInfo().getCost();
                        resultList.add(new LotAllocation(quantity.negate(), newValue, item.getSerial().getRate(), ""));
                    }
                    quantityLeft = TNumbersFactory.ZERO;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        if (resultList.size() > 0) {
            item.setTaxes(resultList.toArray(new Lot2[resultList.size()]));

        }
        return true;
    }

    /**
     * Records a return against the first lot only. Stock on list[0] is adjusted by the negated
     * quantity, and the item's allocations become that one negative entry; quantity 5 gives -5. An
     * empty list returns false and changes nothing.
     */
    public static boolean releaseLots(DocumentItem item, INumber quantity, Lot2[] list) {
        if (list.length == 0) {
            return false;
        }

        try {
            MainApplication.getDatabase().getSession().adjustStock(list[0].getLotId(), quantity.negate(), false);

            ArrayList<LotAllocation> resultList = new ArrayList<LotAllocation>();
            resultList.add(new LotAllocation(list[0], quantity.negate()));

            item.setTaxes(resultList.toArray(new Lot2[resultList.size()]));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same as releaseLots but without the stock adjustment.
     */
    public static boolean releaseLotsWithoutStock(DocumentItem item, INumber quantity, Lot2[] list) {
        if (list.length == 0) {
            return false;
        }

        try {
            ArrayList<LotAllocation> resultList = new ArrayList<LotAllocation>();
            resultList.add(new LotAllocation(list[0], quantity.negate()));

            item.setTaxes(resultList.toArray(new Lot2[resultList.size()]));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Handles a quantity change through the lot dialog. A decrease first shrinks the existing
     * allocations and writes the new quantity to the item (for type 1013, also its parent). The
     * dialog then offers the lots with the held quantities added back, and stock moves only by
     * each lot's difference between held and chosen amounts. Returns the dialog's selected total,
     * or null when no lots exist or a ShiftException stops the work early.
     */
    public static INumber selectLotsForChange(DocumentItem item, INumber newQuantity, INumber oldQuantity, DocumentColumn flag, boolean useTempTable, Lot2[] initialList, INumber rodzic, Integer typeIn, PosWindow window, ReceiptState state) throws DocumentException {
        INumber differenceToReserve = newQuantity.subtract(oldQuantity);
        INumber difQuantity = null;
        int type = typeIn != null ? typeIn.intValue() : state.getDocumentType();
        if (differenceToReserve.isNegative()) {
            try {
                // Passes the current allocations and the size of the decrease to applyDiscounts;
                // old 8 and new 5 give 3.
                item.setTaxes(item.applyDiscounts(item.getTaxes(), differenceToReserve.negate()));
                if (type == 1013) {
                    DocumentItem parent = item.getParent();
                    // For type 1013, the new quantity goes to the item or its parent and zero to
                    // the other, for both price and quantity. The side depends on whether the
                    // item's sort order equals KIND_INCOMING.
                    if (item.getSortOrder() == PriceMarkdownTransferEditor.KIND_INCOMING) {
                        item.setPrice(newQuantity);
                        parent.setPrice(TNumbersFactory.ZERO);
                        item.setQuantity(TNumbersFactory.ZERO);
                        parent.setQuantity(newQuantity);
                    } else {
                        item.setQuantity(newQuantity);
                        item.setPrice(TNumbersFactory.ZERO);
                        parent.setPrice(newQuantity);
                        parent.setQuantity(TNumbersFactory.ZERO);
                    }
                    parent.setActive(true);
                    item.setActive(true);
                } else if (typeIn != null && typeIn.intValue() == 1007) {
                    item.setMinimum(newQuantity);
                    item.setActive(true);
                } else if (flag == DocumentColumn.PRODUCTCOUNT) {
                    item.setPrice(newQuantity);
                    item.setActive(true);
                } else if (flag == DocumentColumn.ORIGINALPRODUCTCOUNT) {
                    item.setQuantity(newQuantity);
                    item.setActive(true);
                }
            } catch (ShiftException ex) {
                ex.printStackTrace();
                // Setters that ran before the exception stay applied.
                return null;
            }
        }

        Lot2[] list = null;
        try {
            // A caller-supplied list is used as is. Otherwise the third findLots argument is true
            // only for types 1013 and 10.
            if (initialList != null) {
                list = initialList;
            } else {
                boolean allow = (type == 1013 || type == 10);

                list = MainApplication.getDatabase().getSession().findLots(item.getEditor().getItemInfo().getProductId(), rodzic, allow);
            }
        } catch (ShiftException ex) {
            ex.printStackTrace();
            return null;
        }

        // With no lots, the dialog is skipped and null is returned, though a decrease above has
        // already been written to the item.
        if (list != null && list.length > 0) {
            Lot2[] selectedLots = item.getTaxes();
            // The dialog sees each lot's available quantity plus what this item already holds, so
            // the user can keep or raise the current allocation.
            Lot2[] candidateLots = mergeLots(selectedLots, list);

            // Tells the panel whether the session holds the showPriceFieldWhenSelectLotOnDocuments
            // privilege.
            boolean b = (MainApplication.getSessionHolder().getPrivilegeState(PrivilegeController.showPriceFieldWhenSelectLotOnDocuments) == AvailabilityStatus.AVAILABLE);

            LotSelectionPanel dialog = new LotSelectionPanel(window, candidateLots, item.getTaxes(), newQuantity, useTempTable, type, false, b);
            // pokazuje modal
            window.showTabDialog(dialog, true);
            // nie potwierdzono
            if (!dialog.isConfirmed()) {
                // A cancel still leaves any decrease above applied.
                throw new DocumentException("Nie potwierdzono wyboru z partii", DocumentErrorType.NOT_CONFIRM_SELECT_LOT);
            } else if (!dialog.isQuantityReached()) {
                window.showMessage("Nieprawidłowa ilość", "Wprowadzono nieprawidłową ilość, ilość na dokumencie nie została zmieniona");
                if (type == 1013) {
                    throw new DocumentException("Nieprawidłowa ilość wybrana z partii", DocumentErrorType.INCORRECT_SELECT_LOT);
                } else {
                    // NumberFormatException is unchecked and undeclared, so callers must catch it
                    // to handle a wrong total outside type 1013.
                    throw new NumberFormatException();
                }
            }

            CandidateItem[] alotLots = dialog.getAllLots();
            ArrayList<LotAllocation> resultList = new ArrayList<LotAllocation>();

            for (int i = 0; i < alotLots.length; i++) {
                INumber quant = TNumbersFactory.ZERO;
                if (selectedLots != null) {
                    for (Lot2 l : selectedLots) {
                        try {
                            // getLotIndex() points into candidateLots, the array the dialog was
                            // built from. The held quantity comes from the last held entry with
                            // the same lot id, or is ZERO.
                            if (l.getLotId().compareTo(candidateLots[alotLots[i].getLotIndex()].getLotId()) == 0) {
                                quant = l.getQuantity();
                            }
                        } catch (DataException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                INumber selectedQuantity = alotLots[i].getQuantity();

                try {
                    // Only the difference moves stock. Held 4 and chosen 6 reserves 2 more through
                    // adjustStock; held 4 and chosen 1 returns 3 through addStock; equal amounts
                    // touch nothing.
                    if (selectedQuantity.compareTo(quant) > 0) {
                        MainApplication.getDatabase().getSession().adjustStock(candidateLots[alotLots[i].getLotIndex()].getLotId(), selectedQuantity.subtract(quant), true);
                    } else if (selectedQuantity.compareTo(quant) < 0) {
                        MainApplication.getDatabase().getSession().addStock(candidateLots[alotLots[i].getLotIndex()].getLotId(), quant.subtract(selectedQuantity));
                    }
                } catch (ShiftException | RequestException ex) {
                    ex.printStackTrace();
                    // On failure the allocation keeps the held quantity, which matches the
                    // unchanged stock.
                    selectedQuantity = quant;
                }

                // dodajemy tylko partie z dodatnia iloscia
                if (selectedQuantity.isPositive()) {
                    // Zero or negative choices drop the lot from the item; if none remain, the
                    // allocations become null.
                    resultList.add(new LotAllocation(candidateLots[alotLots[i].getLotIndex()], selectedQuantity));
                }
            }

            if (resultList.size() > 0) {
                item.setTaxes(resultList.toArray(new Lot2[resultList.size()]));
            } else {
                item.setTaxes(null);
            }

            difQuantity = dialog.getSelectedTotal();
        }

        return difQuantity;
    }

    /**
     * Adds to each database lot the quantity this item already holds and appends held lots missing
     * from the database list. The lookup skips held allocations with an empty id.
     */
    private static Lot2[] mergeLots(Lot2[] selectedLots, Lot2[] dbLots) {
        // With nothing held, the database array itself is returned unwrapped.
        if ((selectedLots == null) || (selectedLots.length == 0)) {
            return dbLots;
        }
        ArrayList resultList = new ArrayList();

        // do ilosci partii z bazy doliczamy ilosc juz wybrana na pozycji
        for (int i = 0; i < dbLots.length; i++) {
            INumber selectedQuantity = TNumbersFactory.ZERO;
            for (int j = 0; j < selectedLots.length; j++) {
                try {
                    // Held entries whose id isNull() are skipped. The first held entry with the
                    // same id supplies the quantity: 10 available plus 3 held gives a candidate of
                    // 13.
                    if (!selectedLots[j].getLotId().isNull() && dbLots[i].getLotId().compareTo(selectedLots[j].getLotId()) == 0) {
                        selectedQuantity = selectedLots[j].getQuantity();
                        break;
                    }
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            // Each database lot is wrapped in a new LotAllocation whose quantity is that sum, so
            // the database objects stay unchanged.
            resultList.add(new LotAllocation(dbLots[i], dbLots[i].getQuantity().add(selectedQuantity)));
        }

        // dopisujemy wybrane partie, ktorych nie ma na liscie
        for (Lot2 candidate : selectedLots) {
            boolean found = false;
            for (Lot2 l : (ArrayList<Lot2>) resultList) {
                try {
                    // Held entries are matched against the merged list by id alone. Unmatched ones
                    // are appended as the held objects with their held quantities, after the
                    // database lots.
                    if (candidate.getLotId().compareTo(l.getLotId()) == 0) {
                        found = true;
                        break;
                    }
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            if (!found) {
                resultList.add(candidate);
            }
        }

        return (Lot2[]) resultList.toArray(new Lot2[resultList.size()]);
    }

    /**
     * Shows the selection panel over caller-supplied lots and turns the confirmed choices into
     * allocations, reserving stock only when allow is true. A cancel, a missed quantity or mixed
     * directions each end with NumberFormatException before the item changes; the last two also
     * show a message and log a warning.
     */
    public static INumber confirmLotSelection(DocumentItem item, INumber possibleQuantity, INumber selectedQuantity, Lot2[] possibleLots, Lot2[] selectedLots, PosWindow window, boolean isReceipt, int DocCode, boolean allow) throws DataException {
        INumber selectedTotal = TNumbersFactory.ZERO;

        boolean b = (MainApplication.getSessionHolder().getPrivilegeState(PrivilegeController.showPriceFieldWhenSelectLotOnDocuments) == AvailabilityStatus.AVAILABLE);

        LotSelectionPanel dialog = new LotSelectionPanel(window, possibleLots, selectedLots, possibleQuantity, isReceipt, DocCode, true, b);
        window.showTabDialog(dialog, true);

        if (!dialog.isConfirmed()) {
            throw new NumberFormatException();
        } else if (!dialog.isQuantityReached()) {
            String message = "Wprowadzono nieprawidłową ilość w oknie wyboru partii. "
                    + "Ilość na dokumencie nie zostanie zmieniona.";
            window.showMessage("Nieprawidłowa ilość", message);
            MainApplication.getLogger().log(Level.WARNING, message);
            throw new NumberFormatException();
        }

        CandidateItem[] alotLots = dialog.getAllLots();
        if (hasMixedLotDirections(possibleLots, alotLots)) {
            String message = "Wprowadzono nieprawidłową ilość w oknie wyboru partii. "
                    + "Partie przypisane do pozycji nie mogą być jednocześnie przychodowe i rozchodowe";
            window.showMessage("Nieprawidłowa ilość", message);
            MainApplication.getLogger().log(Level.WARNING, message);
            throw new NumberFormatException();
        }

        if (allow) {
            // Validates the item before the allocations are rebuilt, only when allow is set;
            // failures there are swallowed inside refreshLots.
            refreshLots(item);
        }

        ArrayList<LotAllocation> resultList = new ArrayList<LotAllocation>();
        for (int i = 0; i < alotLots.length; i++) {
            INumber totalQuantity = possibleLots[alotLots[i].getLotIndex()].getReserved();
            INumber selQuant = alotLots[i].getQuantity();
            INumber quantityLeft = TNumbersFactory.ZERO;
            try {
                // For DocCode 1010 the chosen amount is allocated as is; otherwise the lot's
                // reserved amount minus the choice is allocated, so reserved 10 and chosen 4 gives
                // 6.
                quantityLeft = (DocCode == 1010 ? selQuant : totalQuantity.subtract(selQuant));
                if (allow) {
                    // If adjustStock throws, the row is skipped entirely, because the allocation
                    // is added after it. Rows with zero or negative quantity are kept, unlike in
                    // selectLotsForChange.
                    MainApplication.getDatabase().getSession().adjustStock(possibleLots[alotLots[i].getLotIndex()].getLotId(), quantityLeft, false);
                }
                resultList.add(new LotAllocation(possibleLots[alotLots[i].getLotIndex()], quantityLeft));
            } catch (ShiftException | RequestException ex) {
                ex.printStackTrace();
            }
        }

        if (resultList.size() > 0) {
            item.setTaxes(resultList.toArray(new Lot2[resultList.size()]));
        } else {
            item.setTaxes(null);
        }
        selectedTotal = dialog.getSelectedTotal();
        return selectedTotal;
    }

    /**
     * Opens the lot details editor when the item info's isDeleted() is true and its category is
     * enabled with a period that is not closed. Lot codes used on other lines are passed along
     * when the confirm mode asks for them.
     */
    public static void showLotWindow(boolean enableNoLot, DocumentItem item, ReceiptState state, PosWindow window) throws DocumentException {
        // The category is read before the isDeleted check and is not refreshed, so a missing
        // category just skips the editor.
        SettingsView settings = item.getEditor().getItemInfo().getCategory();

        if (!item.getEditor().getItemInfo().isDeleted()) {
            return;
        }

        if (settings != null && settings.isEnabled() && settings.getPeriodStatus() != PeriodStatus.PERIOD_CLOSED) {

            // Editing is allowed only when the state has no refund receipt.
            boolean allowEdit = state.getRefundReceipt() == null;
            boolean fastEdit = false;
            String productDescription = item.getEditor().getItemInfo().getDescription();
            if (state.getDocumentType() == 1002) {
                fastEdit = false;
            }

            ConfirmMode confirmMode = settings.getConfirmMode();
            ArrayList<String> othersNumbers = new ArrayList<String>();
            // numery partii uzyte na pozostalych pozycjach, bez numerow tej pozycji
            if ((confirmMode == ConfirmMode.YES) || (confirmMode == ConfirmMode.YES_WARNING)) {
                // Collects untrimmed, non-blank codes from every editable line that has
                // allocations, which may include this item's own line.
                for (int i = 0; i < state.getLineItems().getCount(); ++i) {
                    DocumentItem item_;
                    try {
                        item_ = state.getLineItems().getItem(i);
                    } catch (DataException ex) {
                        ex.printStackTrace();
                        continue;
                    }
                    if ((!item_.isEditable()) || (item_.getTaxes() == null) || (item_.getTaxes().length <= 0)) {
                        continue;
                    }
                    for (Lot2 l : item_.getTaxes()) {
                        if ((l.getCode() == null) || (l.getCode().trim().length() <= 0)) {
                            continue;
                        }
                        othersNumbers.add(l.getCode());
                    }

                }

                // Removes one case-insensitive match per code this item holds, so a code shared by
                // this item and one other line keeps a single copy. Codes here are trimmed first;
                // the collected ones are not.
                for (Lot2 lot : (item.getTaxes() != null ? item.getTaxes() : new Lot2[0])) {
                    if (lot.getCode() == null) {
                        continue;
                    }
                    String number = lot.getCode().trim();
                    if (number.length() <= 0) {
                        continue;
                    }
                    for (int i = 0; i < othersNumbers.size(); i++) {
                        if (number.equalsIgnoreCase(othersNumbers.get(i))) {
                            othersNumbers.remove(i);
                            break;
                        }
                    }
                }
            }

            LotDetailsEditor dialog = new LotDetailsEditor(window, allowEdit, fastEdit, settings, item, productDescription, othersNumbers);
            window.showTabDialog(dialog, true);
        }
    }

    /**
     * Loads the full lot for each id linked to the item. No linked ids give an empty array, and a
     * ShiftException gives null.
     */
    public static Lot2[] getLotsFromDocument(DocumentItem item) {
        Lot2[] result = null;
        try {
            Value2[] relationsLots = item.getLots();

            ArrayList resultList = new ArrayList();

            for (Value2 lotId : (relationsLots != null ? relationsLots : new Value2[0])) {
                resultList.add(MainApplication.getDatabase().getSession().getLot(lotId, false, false));
            }
            result = (Lot2[]) resultList.toArray(new Lot2[resultList.size()]);
        } catch (ShiftException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Lists the product's lot summaries, with true as the second argument, and returns the
     * quantity of the first whose getIndex() equals lotId, or ZERO when none does.
     */
    public static INumber getStockQuantity(int productId, int lotId) throws ShiftException {
        ArrayList<LotSummary2> lotSummaries = (ArrayList<LotSummary2>) MainApplication.getDatabase().getSession().listLotsByType(productId, true);
        for (LotSummary2 l : lotSummaries) {
            if (l.getIndex() == lotId) {
                return l.getQuantity();
            }
        }
        return TNumbersFactory.ZERO;
    }

    /**
     * True when one chosen row is below its lot's reserved amount and another is above its own.
     * Each row finds its lot by comparing lot ids with the row's getProductId(); with no match the
     * total stays ZERO. Example: reserved 5 and 2 against choices 3 and 4 gives one of each, so
     * true; equal amounts count as neither. A DataException from an id comparison reaches the
     * caller.
     */
    private static boolean hasMixedLotDirections(Lot2[] lots, CandidateItem[] allots) throws DataException {
        boolean hasPositive = false;
        boolean hasNegative = false;

        for (int i = 0; i < allots.length; i++) {
            INumber totalQuantity = TNumbersFactory.ZERO;
            for (Lot2 l : lots) {
                if (l.getLotId().compareTo(allots[i].getProductId()) == 0) {
                    totalQuantity = l.getReserved();
                    break;
                }
            }
            INumber selQuant = allots[i].getQuantity();

            if (totalQuantity.compareTo(selQuant) > 0) {
                hasPositive = true;
            } else if (totalQuantity.compareTo(selQuant) < 0) {
                hasNegative = true;
            }

            if (hasPositive && hasNegative) {
                break;
            }
        }

        return hasNegative && hasPositive;
    }

}
