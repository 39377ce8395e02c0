/*
 * Static helpers for the card payment flow. One asks the operator for an optional cash-back
 * amount; the others print card receipts. Each print method uses ReceiptCopyMode to choose which
 * copies to print and whether to ask before printing the copy. printReceipts and printDocument
 * print ready text lines, while printByPrintMode and printByPrintModeLayout pass a transaction
 * record to printSlipByType, which picks a printer call by the transaction result. In the SCO
 * modes of the record-based methods the original goes to the kaseta printer and the copy to the
 * main printer, and no state is kept between calls.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CardPaymentTools
{


    /**
     * Returns null when cash back is not offered, or when the operator declines, cancels, or the
     * dialog returns null; otherwise returns the amount parsed from the typed text. The four tests
     * short-circuit, so the yes/no question is asked only for a sale on a service that supports
     * cash back, where the transaction has not disabled it.
     */
    public static INumber askCashBackAmount(PaymentUi ui, TransactionData transactionData, boolean supportsCashBack) throws ServiceException7
    {
        INumber cashBackAmount = null;
        Object dr = null;
        if (supportsCashBack && transactionData.getOperation() == CpdOperation.CPD_Sale && !transactionData.isCashbackDisabled() && ui.askContinue(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_zaplata_z_wyplata_gotowki_CashBack")))
        {
            // Loops only to show the amount dialog again when it returns a response whose result
            // is none of Ok, Cancel or Yes. A null response falls through to break and leaves the
            // amount null.
            do
            {
                DialogResponse dialogResponse = ui.showDialog(ButtonSet2.OkCancel, CardPaymentMessages.getInstance().getString("TCardPaymentTools.Platnosc_karta"), CardPaymentMessages.getInstance().getString("TCardPaymentTools.Podaj_kwote_wyplaty_CashBack"), InputType.Amount, 7, 30, UserRole.OPERATOR, null);
                if (dialogResponse != null && dialogResponse.getResult() != DialogResult6.Ok && dialogResponse.getResult() != DialogResult6.Cancel && dialogResponse.getResult() != DialogResult6.Yes)
                {
                    continue;
                }
                // Yes is accepted like Ok; Cancel skips parsing, so the method returns null.
                if (dialogResponse != null && (dialogResponse.getResult() == DialogResult6.Ok || dialogResponse.getResult() == DialogResult6.Yes))
                {
                    cashBackAmount = TNumbersFactory.createNumber(dialogResponse.getText());
                }
                break;
            } while (true);
        }
        return cashBackAmount;
    }

    /**
     * Customer lines are printed as the original and merchant lines as the copy. In the two ask
     * modes the copy question is skipped when the merchant lines are null or empty, so the
     * operator is not asked about a copy with nothing to print; SCO_ASK_FOR_COPY asks the customer
     * through confirmAction even then. A mode that matches no branch, such as NONE, prints
     * nothing.
     */
    public static void printReceipts(ReceiptCopyMode printMode, FiscalPrinter2 printer, String[] customerReceiptLines, String[] merchantReceiptLines, PaymentUi ui)
            throws FiscalException3, CardPrintException
    {
        if (printMode == ReceiptCopyMode.ORIGINAL_AND_COPY)
        {
            // The original prints first, then the copy, both on the same printer.
            printLines(printer, customerReceiptLines);
            printLines(printer, merchantReceiptLines);
        }
        else if (printMode == ReceiptCopyMode.ORIGINAL_AND_ASK_FOR_COPY)
        {
            printLines(printer, customerReceiptLines);
            if (merchantReceiptLines != null && merchantReceiptLines.length > 0 && ui.askContinue(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie")))
            {
                printLines(printer, merchantReceiptLines);
            }
        }
        else if (printMode == ReceiptCopyMode.NO_ORIGINAL_AND_ASK_FOR_COPY)
        {
            if (merchantReceiptLines != null && merchantReceiptLines.length > 0 && ui.askContinue(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie")))
            {
                printLines(printer, merchantReceiptLines);
            }
        }
        else if (printMode == ReceiptCopyMode.ORGINAL_ONLY)
        {
            printLines(printer, customerReceiptLines);
        }
        else if (printMode == ReceiptCopyMode.SCO)
        {
            // SCO prints only the merchant lines, with no original and no question.
            printLines(printer, merchantReceiptLines);
        }
        else if (printMode == ReceiptCopyMode.SCO_ASK_FOR_COPY && ui.confirmAction(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie"), null, PartyRole.CUSTOMER))
        {
            printLines(printer, merchantReceiptLines);
        }
    }

    /**
     * Prints the lines once for every mode except NONE; the mode decides only whether to print,
     * not how many copies. Null or empty lines print nothing.
     */
    public static void printDocument(ReceiptCopyMode printMode, FiscalPrinter2 printer, String[] receiptLines)
            throws FiscalException3
    {
        if (printMode == ReceiptCopyMode.NONE)
        {
            return;
        }
        if (receiptLines != null && receiptLines.length > 0)
        {
            printer.printLines(receiptLines, null);
        }
    }

    /**
     * Every print in printReceipts goes through here, so a null or empty receipt is skipped
     * instead of reaching the printer; the second argument to printLines is always null.
     */
    private static void printLines(FiscalPrinter2 printer, String[] lines)
            throws FiscalException3
    {
        if (lines != null && lines.length > 0)
        {
            printer.printLines(lines, null);
        }
    }

    /**
     * Uses the same mode table as printReceipts but prints slips from one transaction record, with
     * isCopy false for the original and true for the copy. Unlike printReceipts, it asks the copy
     * question without checking for content. Example: SCO prints the original through kaseta and
     * then the copy through printer, with no question.
     */
    public static void printByPrintMode(ReceiptCopyMode printMode, TransactionResult transactionResult, FiscalPrinter2 printer, FiscalPrinter2 kaseta, TransactionRecord3 transactionRecord, PaymentUi ui)
            throws FiscalException3
    {
        if (printMode == ReceiptCopyMode.ORIGINAL_AND_COPY)
        {
            printSlipByType(transactionResult, printer, transactionRecord, false);
            printSlipByType(transactionResult, printer, transactionRecord, true);
        }
        else if (printMode == ReceiptCopyMode.ORIGINAL_AND_ASK_FOR_COPY)
        {
            printSlipByType(transactionResult, printer, transactionRecord, false);
            if (ui.askContinue(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie")))
            {
                printSlipByType(transactionResult, printer, transactionRecord, true);
            }
        }
        else if (printMode == ReceiptCopyMode.NO_ORIGINAL_AND_ASK_FOR_COPY)
        {
            if (ui.askContinue(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie")))
            {
                printSlipByType(transactionResult, printer, transactionRecord, true);
            }
        }
        else if (printMode == ReceiptCopyMode.ORGINAL_ONLY)
        {
            printSlipByType(transactionResult, printer, transactionRecord, false);
        }
        else if (printMode == ReceiptCopyMode.SCO)
        {
            printSlipByType(transactionResult, kaseta, transactionRecord, false);
            printSlipByType(transactionResult, printer, transactionRecord, true);
        }
        else if (printMode == ReceiptCopyMode.SCO_ASK_FOR_COPY)
        {
            printSlipByType(transactionResult, kaseta, transactionRecord, false);
            // The SCO ask mode asks the customer, not the operator, and only after the original
            // has printed.
            if (ui.confirmAction(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie"), null, PartyRole.CUSTOMER))
            {
                printSlipByType(transactionResult, printer, transactionRecord, true);
            }
        }
    }

    /**
     * Follows printByPrintMode branch for branch, but each slip uses the record from
     * getMaskedReceipt, called with the same copy flag as the slip just before it prints. In the
     * ask modes the copy record is fetched only after a yes.
     */
    public static void printByPrintModeLayout(ReceiptCopyMode printMode, TransactionResult transactionResult, FiscalPrinter2 printer, FiscalPrinter2 kaseta, TransactionMapper transactionMapper, PaymentUi ui)
            throws FiscalException3
    {
        if (printMode == ReceiptCopyMode.ORIGINAL_AND_COPY)
        {
            printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(false), false);
            printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(true), true);
        }
        else if (printMode == ReceiptCopyMode.ORIGINAL_AND_ASK_FOR_COPY)
        {
            printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(false), false);
            if (ui.askContinue(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie")))
            {
                printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(true), true);
            }
        }
        else if (printMode == ReceiptCopyMode.NO_ORIGINAL_AND_ASK_FOR_COPY)
        {
            if (ui.askContinue(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie")))
            {
                printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(true), true);
            }
        }
        else if (printMode == ReceiptCopyMode.ORGINAL_ONLY)
        {
            printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(false), false);
        }
        else if (printMode == ReceiptCopyMode.SCO)
        {
            printSlipByType(transactionResult, kaseta, transactionMapper.getMaskedReceipt(false), false);
            printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(true), true);
        }
        else if (printMode == ReceiptCopyMode.SCO_ASK_FOR_COPY)
        {
            printSlipByType(transactionResult, kaseta, transactionMapper.getMaskedReceipt(false), false);
            if (ui.confirmAction(CardPaymentMessages.getInstance().getString("TCardPaymentTools.Czy_drukowac_kopie"), null, PartyRole.CUSTOMER))
            {
                printSlipByType(transactionResult, printer, transactionMapper.getMaskedReceipt(true), true);
            }
        }
    }

    /**
     * Picks one printer call per transaction result and passes the record and copy flag through:
     * SIGNATURE goes to updateTransaction, PIN to addTransaction, NON_APPROVAL to
     * printTransaction, CANCEL to reprintTransaction, DECLINE to cancelTransaction and ERROR to
     * closeTransaction. Any other result prints nothing, and a null result throws
     * NullPointerException from the switch.
     */
    public static void printSlipByType(TransactionResult transactionResult, FiscalPrinter2 printer, TransactionRecord3 transactionRecord, boolean isCopy)
            throws FiscalException3
    {
        switch (transactionResult)
        {
            case SIGNATURE:
                printer.updateTransaction(transactionRecord, isCopy);
                break;

            case PIN:
                printer.addTransaction(transactionRecord, isCopy);
                break;

            case NON_APPROVAL:
                printer.printTransaction(transactionRecord, isCopy);
                break;

            case CANCEL:
                printer.reprintTransaction(transactionRecord, isCopy);
                break;

            case DECLINE:
                printer.cancelTransaction(transactionRecord, isCopy);
                break;

            case ERROR:
                printer.closeTransaction(transactionRecord, isCopy);
                break;

            default:
                break;
        }
    }
}
