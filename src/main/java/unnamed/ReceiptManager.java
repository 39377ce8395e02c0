/*
 * Keeps the open receipts for the service calls and turns each call into an operation on a
 * PosReceipt. In SINGLE_RECEIPT mode one receipt is held and receipt ids are ignored. In
 * MULTI_RECEIPT mode receipts are kept in a map keyed by the caller's id and capped at
 * maxReceipts. Lookups use requireReceipt, which throws for a missing id in multi mode, or
 * findReceipt, which returns null instead. A receipt is removed when it is cancelled, when a
 * failed open is rolled back, or after its COMPLETED status has been read once.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

/**
 * General receipt manager. Responsible for realization of sales of products.
 */
public class ReceiptManager {

    private final HtsPosModule module;
    private final PosEngine ui;
    private final Logger2 logger;
    private final int maxReceipts;
    /**
     * Used only in SINGLE_RECEIPT mode; null while no receipt is open.
     */
    private PosReceipt singleReceipt = null;
    /**
     * Raw map from receipt id to PosReceipt, used only in MULTI_RECEIPT mode.
     */
    private Map receipts = new HashMap();

    // Logical working mode.
    private ReceiptMode4 receiptMode;

    // Product parameters for bags.
    private final String bag1Code;
    private final String bag2Code;
    private final String bag3Code;

    // Asking for NIP before completing the receipt.
    private final boolean nipBeforePayment;

    public ReceiptManager(HtsPosModule module, PosEngine ui, Logger2 logger, SectionParams config, int maxReceipts) {
        this.module = module;
        this.ui = ui;
        this.logger = logger;

        this.maxReceipts = maxReceipts;

        String tmode = config.getStringOr("ReceiptMode", "SINGLE_RECEIPT");
        // Any value other than exactly SINGLE_RECEIPT, including a different letter case, selects
        // MULTI_RECEIPT.
        this.receiptMode = (tmode.equals("SINGLE_RECEIPT") ? ReceiptMode4.SINGLE_RECEIPT : ReceiptMode4.MULTI_RECEIPT);

        // Bag codes are passed to addProductByCode as product codes by addPackaging.
        this.bag1Code = config.getStringOr("Bag1", "");
        this.bag2Code = config.getStringOr("Bag2", "");
        this.bag3Code = config.getStringOr("Bag3", "");

        // When true, closeReceipt asks whether to enter a tax number before closing.
        this.nipBeforePayment = config.getBooleanOr("NIPBeforePayment", false);
    }

    public HtscReceipt getReceiptStatus(String receiptId) throws ReceiptEditingException {
        PosReceipt rcpt = findReceipt(receiptId);

        // An unknown id reports IDLE instead of an error; in single mode with no open receipt the
        // result is the same.
        if (rcpt == null) {
            HtscReceipt r = new HtscReceipt();
            r.setState(HtscReceiptState.IDLE);
            return r;
        }

        // Synchronized on the manager so the snapshot and the one-time removal of a COMPLETED
        // receipt happen together.
        synchronized (this) {
            HtscReceipt r = rcpt.getSnapshot();

            if (r.getState() == HtscReceiptState.COMPLETED) {
                /** The receipt status should be show only once. */
                removeReceipt(receiptId);
            }

            return r;
        }
    }

    public HtscReceipt startReceipt(String receiptId) throws SscoException {
        // In single mode the new PosReceipt replaces the held one; in multi mode a full map, an
        // empty id or a duplicate id is rejected before anything is created.
        PosReceipt rcpt = createReceipt(receiptId);

        try {
            rcpt.open();
            return rcpt.getSnapshot();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // A receipt that failed to open is dropped so its id can be used again.
            removeReceipt(receiptId);
            throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Rozpoczecie_paragonu_zakonczone_niepowodzeniem") + SscoException.messageOf(e));
        }
    }

    public HtscProduct addItem(String receiptId, String itemCode, String quantity, String price, String comment)
            throws SscoException {
        // In single mode with no open receipt, rcpt is null and the resulting exception is wrapped
        // like any other failure.
        PosReceipt rcpt = requireReceipt(receiptId);

        try {
            return rcpt.addProductByCode(itemCode, quantity, price, comment);
        } catch (Exception e) {
            throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Blad_dodawania_pozycji") + SscoException.messageOf(e));
        }
    }

    public void cancelItem(String receiptId, String itemId) throws SscoException {
        PosReceipt rcpt = requireReceipt(receiptId);

        // Reached only in single mode with no open receipt; the call then does nothing.
        if (rcpt == null) {
            return;
        }

        try {
            rcpt.voidItem(itemId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Blad_podczas_anulowania_pozycji"));
        }
    }

    public HtscProduct[] addPackaging(String receiptId, String bag1, String bag2, String bag3) throws SscoException {
        PosReceipt rcpt = requireReceipt(receiptId);

        try {
            // One slot per bag kind; a slot stays null when its quantity is "0".
            HtscProduct[] products = new HtscProduct[3];
            products[0] = null;
            products[1] = null;
            products[2] = null;

            // The requested string is the quantity for the configured bag code; for example, bag1
            // "2" adds two of Bag1, while bag2 "0" leaves products[1] null. Only the exact string
            // "0" skips a bag.
            if (!"0".equals(bag1)) {
                products[0] = rcpt.addProductByCode(bag1Code, bag1, "", "");
            }
            if (!"0".equals(bag2)) {
                products[1] = rcpt.addProductByCode(bag2Code, bag2, "", "");
            }
            if (!"0".equals(bag3)) {
                products[2] = rcpt.addProductByCode(bag3Code, bag3, "", "");
            }

            return products;
        } catch (Exception e) {
            // The first failing bag stops the remaining ones and is reported with a localized
            // message.
            throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Blad_dodawania_opakowan") + SscoException.messageOf(e));
        }
    }

    public HTSCCustomer findLoyaltyCard(String receiptId, String code) throws SscoException {
        PosReceipt rcpt = requireReceipt(receiptId);

        try {
            return rcpt.setCustomerId(code);
        } catch (Exception e) {
            // Any failure is reported as a loyalty card missing from the system, whatever its
            // cause.
            throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Brak_karty_lojalnosciowej_w_systemie"));
        }
    }

    public void setNip(String receiptId, String nip) throws SscoException {
        PosReceipt rcpt = requireReceipt(receiptId);

        try {
            rcpt.setTaxId(nip);
        } catch (Exception e) {
            // Only the cause's localized message is kept.
            throw new SscoException(e.getLocalizedMessage());
        }
    }

    public void cancelReceipt(String receiptId, boolean confirm) throws SscoException {
        PosReceipt rcpt = findReceipt(receiptId);

        if (rcpt == null) {
            /** Don't cancel the already completed receipt. */
            return;
        }

        try {
            // Removal follows only a successful close; if close throws, the receipt stays
            // registered.
            rcpt.close(confirm);
            removeReceipt(receiptId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Anulowanie_paragonu_zakonczone_niepowodzeniem") + SscoException.messageOf(e));
        }
    }

    public HtscReceipt closeReceipt(String receiptId) throws ReceiptEditingException {
        try {
            // In multi mode a missing receipt throws here, and the catch below turns that into an
            // empty HtscReceipt.
            PosReceipt rcpt = requireReceipt(receiptId);

            /** Ask for NIP */
            if (nipBeforePayment) {
                // The question text goes in the title argument, because createKeyboardDialog shows
                // only the title.
                if (module.createKeyboardDialog(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.NIP"), MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Czy_wprowadzic_NIP_na_paragon"), null)
                        == YesNoOption.YES) {
                    String nip = (String) ui.request(MessageLevel.Info, DataType.String, DisplayTarget.Client, MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Podaj_NIP"), true);
                    // A rejected tax number is shown to the user, and the sale still closes
                    // without it.
                    try {
                        rcpt.setTaxId(nip);
                    } catch (Exception e) {
                        module.showInfo(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.NIP"), e.getLocalizedMessage());
                    }
                }
            }

            rcpt.closeSale();
            return rcpt.getSnapshot();
        } catch (SscoException e) {
            // Only SscoException becomes an empty receipt; other exceptions from closing the sale
            // propagate.
            return new HtscReceipt();
        }
    }

    public Payment3 pay(String receiptId, int paymentCode, int amount, String term,
            String cardHolder) {
        try {
            PosReceipt rcpt = requireReceipt(receiptId);

            try {
                // Covers single mode with no open receipt; in multi mode requireReceipt has
                // already thrown into the outer catch.
                if (rcpt == null) {
                    throw new Exception("Brak paragonu w systemie");
                }

                return rcpt.addPayment(paymentCode, amount, term, cardHolder);
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Platnosc_zakonczona_niepowodzeniem") + SscoException.messageOf(e));
            }
        } catch (Throwable t) {
            // SscoException is passed on although the method doesn't declare it.
            throw sneakyThrow(t);
        }
    }

    public void cancelPayment(String receiptId) throws SscoException {
        PosReceipt rcpt = requireReceipt(receiptId);

        // Reached only in single mode with no open receipt; the call then does nothing.
        if (rcpt == null) {
            return;
        }

        try {
            rcpt.resetPayments();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new SscoException(MessageBundle4.forLocale(ui.getLanguage()).getMessage("TUiPosHTSC.Anulowanie_platnosci_zakonczone_niepowodzeniem") + SscoException.messageOf(e));
        }
    }

    public void cancelAllReceipts() {
        // In single mode a close failure propagates; in multi mode each failure is logged and the
        // remaining receipts are still closed.
        if (receiptMode == ReceiptMode4.SINGLE_RECEIPT) {
            if (singleReceipt != null) {
                singleReceipt.close(true);
                singleReceipt = null;
            }
        } else {
            for (Iterator iter = receipts.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();

                try {
                    PosReceipt r = (PosReceipt) entry.getValue();
                    r.close(true);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "B\u0142\u0105d podczas anulowania paragonu: " + ((String) entry.getKey()), e);
                }
            }

            // The map is cleared even when some closes failed.
            receipts.clear();
        }
    }

    private PosReceipt createReceipt(String userReceiptId) throws SscoException {
        if (receiptMode == ReceiptMode4.SINGLE_RECEIPT) {
            // A receipt in single mode gets a null id.
            singleReceipt = new PosReceipt(ui, logger, null);
            return singleReceipt;
        } else {
            // Check limits.
            checkReceiptLimit();

            // The limit is checked before the id, so a full map rejects the call even when the id
            // is empty.
            if (userReceiptId == null || userReceiptId.length() == 0) {
                throw new SscoException("Brak receiptId paragonu");
            }
            if (receipts.containsKey(userReceiptId)) {
                throw new SscoException("Paragon o podanym receiptId istnieje ju\u017c w systemie");
            }

            receipts.put(userReceiptId, new PosReceipt(ui, logger, userReceiptId));
            return (PosReceipt) receipts.get(userReceiptId);
        }
    }

    private PosReceipt findReceipt(String userReceiptId) {
        try {
            // Turns both missing-id errors into null; in single mode the held receipt, possibly
            // null, is returned directly.
            return requireReceipt(userReceiptId);
        } catch (SscoException e) {
            return null;
        }
    }

    private PosReceipt requireReceipt(String userReceiptId) throws SscoException {
        if (receiptMode == ReceiptMode4.SINGLE_RECEIPT) {
            return singleReceipt;
        } else {
            if (userReceiptId == null || userReceiptId.length() == 0) {
                throw new SscoException("Brak receiptId paragonu");
            }
            if (receipts.containsKey(userReceiptId) == false) {
                throw new SscoException("Brak paragonu o podanym receiptId w systemie");
            }

            return (PosReceipt) receipts.get(userReceiptId);
        }
    }

    private void removeReceipt(String userReceiptId) {
        // In single mode the id is ignored and the held receipt is always cleared.
        if (receiptMode == ReceiptMode4.MULTI_RECEIPT) {
            if (userReceiptId == null || userReceiptId.length() == 0) {
                return;
            }

            if (receipts.containsKey(userReceiptId)) {
                receipts.remove(userReceiptId);
            }
        } else {
            singleReceipt = null;
        }
    }

    private void checkReceiptLimit() throws SscoException {
        // With maxReceipts 3 and three open receipts, a fourth start fails here; a limit of 0
        // rejects every new receipt.
        if (receipts.size() >= maxReceipts) {
            logger.log(Level.INFO, "Przekroczono limit obs\u0142ugiwanych w\u00f3zk\u00f3w [" + maxReceipts + "]");
            for (Iterator iter = receipts.values().iterator(); iter.hasNext();) {
                PosReceipt rcpt = (PosReceipt) iter.next();
                // Each open receipt is logged with its timestamp and remark to show which receipts
                // are holding the slots.
                logger.log(Level.INFO, "Paragon " + rcpt.getStation().format("yyyy-MM-dd HH:mm:ss.SSS") + " ["
                        + rcpt.getRemark() + "]");
            }

            throw new SscoException("Przekroczono limit obs\u0142ugiwanych w\u00f3zk\u00f3w");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
