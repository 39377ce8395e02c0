/*
 * Runs one card operation from a payment dialog and records its outcome on the fiscal printer.
 * runTransaction reads card data and sends a sale, refund or day report to the terminal. It then
 * marks the TransactionData and prints, updates, reprints, closes or cancels the receipt according
 * to the outcome. As the terminal's listener it also answers TerminalCallback: authorizeOnline
 * prompts for extra codes, printReceipt prints the fiscal text and the payment confirmation, and
 * confirmSignature checks a signature or offers a tear-off dialog. These methods share state:
 * transaction feeds printReceipt, printReceipt records the verification method that
 * confirmSignature checks, and confirmSignature sets the flag the decline path reads.
 */
package pl.com.galnolix.cardpayment.uposeft;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.XmlExporterProvider;
import unnamed.SectionParams;
import unnamed.ServiceException7;
import unnamed.FiscalException3;
import unnamed.TransactionData;
import unnamed.CardPaymentTools;
import unnamed.FiscalPrinter2;
import unnamed.ExtendedFiscalPrinter;
import unnamed.TransactionHandler2;
import unnamed.PaymentUi;
import unnamed.PartyRole;
import unnamed.UserRole;
import unnamed.ButtonSet2;
import unnamed.InputType;
import unnamed.TextInput;

class UposTransactionHandler implements TransactionHandler2, TerminalCallback
{
    private final PaymentUi dialog;
    private final FiscalPrinter2 printer;
    private final ExtendedFiscalPrinter secondaryPrinter;
    private final PaymentTerminal terminal;
    private final SectionParams settings;
    /**
     * Read once from settings in the constructor: PrintFirstPINReceipt defaults to true,
     * ShowCutWindow to false.
     */
    private final boolean printFirstPinReceipt;
    private final boolean showCutWindow;
    /**
     * Reset at the start of each run and set by confirmSignature; a decline with a non-success
     * result code closes the fiscal record only when it is set.
     */
    private boolean signatureConfirmed = false;
    private TransactionData transaction = null;
    private INumber convertedAmount = null;
    private XmlExporterProvider reportData;
    /**
     * Starts as PIN until printReceipt stores the receipt's method, so a confirmSignature call
     * before any receipt takes the PIN branch.
     */
    private CardholderVerification verificationMethod;
    private ConfirmationState promptState = null;

    UposTransactionHandler(PaymentTerminal terminal, FiscalPrinter2 printer, ExtendedFiscalPrinter secondaryPrinter, PaymentUi dialog, SectionParams settings, XmlExporterProvider reportData)
    {
        this.verificationMethod = CardholderVerification.eEFTClientAPI_CHV_PIN;
        this.printer = printer;
        this.secondaryPrinter = secondaryPrinter;
        this.terminal = terminal;
        this.dialog = dialog;
        this.settings = settings;
        this.reportData = reportData;

        this.printFirstPinReceipt = this.settings.getBooleanOr("PrintFirstPINReceipt", true);
        this.showCutWindow = this.settings.getBooleanOr("ShowCutWindow", false);

        // Registers this handler for terminal callbacks; on a shared terminal this replaces the
        // listener of any earlier handler.
        terminal.setListener(this);
    }

    @Override
    public boolean isAsynchronous()
    {
        return false;
    }

    @Override
    public void runTransaction(TransactionData transaction)
    {
        TransactionResult result = null;
        String cardData;

        this.transaction = transaction;

        try
        {
            // If reading the card fails, the method returns at once, leaving the transaction
            // neither finished nor failed.
            cardData = dialog.readInput("Odczytaj kartę...");
        }
        catch (ServiceException7 _x)
        {
            return;
        }
        dialog.showMessage("Czekaj...");

        try
        {
            dialog.beginOperation();
            signatureConfirmed = false;

            transaction.setErrorMessage("");
            // Keeps only the first 16 characters: a 20-character read stores characters 0 to 15,
            // and shorter input leaves the receipt text unchanged.
            if (cardData.length() >= 16)
                transaction.setReceiptText(cardData.substring(0, 16));

            switch (transaction.getOperation())
            {
            case CPD_Sale:
                // Only a processor terminal asks for a cashback amount and whether to charge in
                // the card's currency, and it receives both before the sale starts.
                if (terminal instanceof EftPaymentProcessor)
                {
                    convertedAmount = CardPaymentTools.askCashBackAmount(dialog, transaction, true);

                    boolean dcc = dialog.askContinue("Czy transakcja w walucie karty (DCC)?");
                    ((EftPaymentProcessor)terminal).setAmount(convertedAmount, dcc);
                }

                result = terminal.startSale(new TransactionRequestAdapter(this, cardData, transaction));
                break;
            case CPD_Refund:
                result = terminal.startRefund(new TransactionRequestAdapter(this, cardData, transaction));
                break;
            // result stays null here, so the approval and decline branches below are skipped.
            case CPD_DayReport:
                terminal.dayReport(printer, reportData);
                dialog.showMessage("Operacja zakończona.");
                transaction.setSuccess(true);
                transaction.setFinished(true);
                break;
            default:
                // With assertions disabled, an unknown operation returns silently and leaves the
                // transaction unfinished.
                assert false: "Nieznany kierunek transakcji";
                return;
            }
        }
        catch (ServiceException7 ex)
        {
            // Every terminal failure ends here and returns early, skipping the cashback copy and
            // the final showFailure below.
            dialog.showFailure();
            dialog.showMessage("Spróbuj jeszcze raz.\n"+ex.getMessage());

            transaction.setFinished(true);
            transaction.setSuccess(false);
            transaction.setReceiptText("");

            return;
        }

        if (result != null && result.isApproved())
        {
            transaction.setFinished(true);
            transaction.setSuccess(true);
            transaction.setReceiptText(result.getCardExpiry());
            transaction.setErrorMessage("");

            // Wydruk potwierdzenia
            dialog.showMessage("Trwa wydruk...");
            try
            {
                // PIN-based methods add the transaction record; signature-based and all other
                // methods update it instead, matching the split in printReceipt.
                switch (result.getVerificationMethod())
                {
                case eEFTClientAPI_CHV_PIN:
                case eEFTClientAPI_CHV_PIN_Identity:
                case eEFTClientAPI_CHV_PIN_Signature:
                case eEFTClientAPI_CHV_PIN_Signature_Identity:
                    printer.addTransaction(result.getReceiptData(), false);
                    break;
                case eEFTClientAPI_CHV_Signature:
                case eEFTClientAPI_CHV_Signature_Identity:
                    printer.updateTransaction(result.getReceiptData(), false);
                    break;
                default:
                    printer.updateTransaction(result.getReceiptData(), false);
                    break;
                }
            }
            catch (FiscalException3 e)
            {
                // A printer failure is only logged; the transaction stays successful because the
                // payment itself was approved.
                dialog.logError("Transakcja UDANA! Pieniądze z konta pobrane. Nie udało się tylko wydruk potwierdzenia z powodu problemu z drukarką.", e);
            }

            dialog.showMessage("Zrealizowano");
            try
            {
                // Keeps "Zrealizowano" on screen for one second before showSuccess; an interrupt
                // only shortens the wait and is swallowed.
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {}
            dialog.showSuccess();
        }
        else if (result != null && !result.isApproved())
        {
            transaction.setFinished(true);
            transaction.setSuccess(false);
            transaction.setReceiptText("");

            try
            {
                // Printer errors here are ignored so that the decline handling continues.
                printer.printText(false, false, "");
            }
            catch (FiscalException3 ex)
            {
            }

            dialog.showMessage("Błąd. Trwa wydruk...");
            // A non-success result code is described by getErrorText; a success code with a
            // decline uses getErrorDetails and the NRR type instead.
            if (result.getResultCode() != ReturnCode.eEFTClientAPI_RC_Success)
            {
                transaction.setErrorMessage(result.getErrorText());
                try
                {
                    // Closes the fiscal record only if confirmSignature ran during this operation.
                    if (signatureConfirmed)
                        printer.closeTransaction(result.getReceiptData(), false);
                }
                catch (FiscalException3 e)
                {
                    dialog.logError("Transakcja nieudana.", e);
                }
            }
            else
            {
                transaction.setErrorMessage(result.getErrorDetails());
                // A client cancellation reprints the record; any other decline cancels it, but
                // only when the terminal reported a transaction number above zero.
                if (result.getNrrType() == PrintResult.eEFTClientAPI_NRR_Rev_ClientCancellation)
                {
                    try
                    {
                        printer.reprintTransaction(result.getReceiptData(), false);
                    }
                    catch (FiscalException3 e)
                    {
                        dialog.logError("Transakcja przerwana.", e);
                    }
                }
                else
                {
                    try
                    {
                        if (result.getTransactionNumber() > 0)
                            printer.cancelTransaction(result.getReceiptData(), false);
                    }
                    catch (FiscalException3 e)
                    {
                        dialog.logError("Transakcja nieudana.", e);
                    }
                }
            }

            dialog.showMessage("Odmowa !!!\n"+transaction.getErrorMessage());
        }

        // convertedAmount is assigned only in the processor sale branch.
        if (convertedAmount != null)
            transaction.setCashBackAmount(convertedAmount);

        // Not after an approved result, whose showSuccess already ended the dialog; a day report
        // (no result) and a failure get it, which gives the dialog its buttons back.
        if (result == null || !result.isApproved())
            dialog.showFailure();
    }

    @Override
    public boolean confirmSignature()
    {
        boolean confirmed;

        try
        {
            if (this.verificationMethod == CardholderVerification.eEFTClientAPI_CHV_Signature
                    || this.verificationMethod == CardholderVerification.eEFTClientAPI_CHV_Signature_Identity)
            {
                // signatureConfirmed becomes true even when the cashier rejects; the cashier's
                // answer travels only in the return value.
                confirmed = dialog.confirmAction("Czy zgadza się podpis, płeć właściciela i numer karty?", null, PartyRole.CASHIER);

                signatureConfirmed = true;
                dialog.showMessage("Czekaj...");
            }
            else
            {
                // PIN and other methods always confirm; the tear-off dialog appears only when
                // ShowCutWindow and PrintFirstPINReceipt are both true.
                if (this.showCutWindow && this.printFirstPinReceipt)
                {
                    dialog.showDialog(ButtonSet2.Ok, "Oderwij", "Oderwij wydruk", InputType.None, 0, 110, UserRole.OPERATOR, null);
                    dialog.showMessage("Czekaj...");
                }
                confirmed = true;
                signatureConfirmed = true;
            }
        }
        catch (Throwable ex)
        {
            // Any failure in the dialog returns false, and signatureConfirmed keeps whatever value
            // it had.
            ex.printStackTrace();
            confirmed = false;
        }

        return confirmed;
    }

    @Override
    public ConfirmationResult authorizeOnline(AuthorizationPrompt state)
    {
        // A fresh state per call, kept in promptState and returned; with no flag set it stays
        // confirmed with empty codes.
        this.promptState = new ConfirmationState(this);

        try
        {
            boolean proceed = true;
            // Prompts run in the order call center, manager password, commercial code; once an
            // input's isSecret returns false, later prompts are skipped and the result is not
            // confirmed.
            if (proceed && state.isCallCenterRequired())
            {
                TextInput input;
                input = dialog.createInputField("Dzwoń do centrum!   Zatrzymaj kartę!\nNr tel.: "+state.getCallCenterPhone()+"\nWpisz kod podany przez centrum.");
                proceed = input.isSecret();
                if (proceed)
                    promptState.setCallCenterCode(input.getText());
            }
            if (proceed && state.isManagerPasswordRequired())
            {
                TextInput input;
                input = dialog.createInputField("Wpisz hasło kierownika");
                proceed = input.isSecret();
                if (proceed)
                    promptState.setManagerPassword(input.getText());
            }
            if (proceed && state.isCommercialCodeRequired())
            {
                TextInput input;
                input = dialog.createInputField("Wpisz \"Commercial code\"");
                proceed = input.isSecret();
                if (proceed)
                    promptState.setCommercialCode(input.getText());
            }

            promptState.setConfirmed(proceed);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            // On an exception the result is refused, but codes entered at earlier prompts stay
            // stored.
            promptState.setConfirmed(false);
        }

        return promptState;
    }

    @Override
    public boolean printReceipt(ReceiptData receipt)
    {
        boolean result;

        // Stored before any printing, so confirmSignature sees this receipt's method even when
        // printing fails.
        this.verificationMethod = receipt.getVerificationMethod();
        boolean proceed = true;

        try
        {
            // Drukuj paragon fiskalny
            try
            {
                dialog.showMessage("Trwa wydruk paragonu...");

                // The fiscal text with the card number prints first; if it fails, the method
                // returns false before the confirmation prints and without clearing the dialog
                // message.
                printer.printText(false, true, transaction.getCardNumber());
            }
            catch (FiscalException3 e)
            {
                dialog.showMessage("Błąd podczas wydruku paragonu:\n"+e.getMessage());
                proceed = false;
            }
            if (!proceed)
                return false;

            // Drukuj potwierdzenie metody zapłaty
            dialog.showMessage("Trwa wydruk pokwitowania...");
            // The values that override the terminal receipt come from the current TransactionData
            // rather than from the receipt itself.
            ReceiptWrapper wrapper = new ReceiptWrapper(this, receipt.getReceiptData(), transaction.getBatchNumber(), transaction.getReferenceNumber(), transaction.getTransactionId(), transaction.getCompany());
            switch (receipt.getVerificationMethod())
            {
            case eEFTClientAPI_CHV_PIN:
            case eEFTClientAPI_CHV_PIN_Identity:
            case eEFTClientAPI_CHV_PIN_Signature:
            case eEFTClientAPI_CHV_PIN_Signature_Identity:
                // PIN receipts go to the main printer when PrintFirstPINReceipt is set, otherwise
                // to the secondary printer; signature and other methods always update on the main
                // printer.
                if (printFirstPinReceipt)
                {
                    printer.addTransaction(wrapper, false);
                }
                else
                {
                    secondaryPrinter.addTransaction(wrapper, false);
                }
                break;
            case eEFTClientAPI_CHV_Signature:
            case eEFTClientAPI_CHV_Signature_Identity:
                printer.updateTransaction(wrapper, false);
                break;
            default:
                printer.updateTransaction(wrapper, false);
                break;
            }

            // proceed is always true here, since the false case returned above.
            result = proceed;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            // Any failure while printing the confirmation yields false; the dialog message is
            // still cleared below.
            result = false;
        }

        dialog.showMessage("");

        return result;
    }
}
