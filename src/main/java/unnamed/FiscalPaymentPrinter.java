/*
 * Ends a fiscal receipt. printPayment first sends the invoice comment built by printPaymentLines,
 * then the "trend" command with the receipt's discount, and clears currentTransaction only when
 * that succeeds. A failed "trend" sends "prncancel" before the error is rethrown, whereas
 * printPaymentLines logs and swallows its own printer errors, so a failed comment never cancels
 * the receipt.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Drukarka fiskalna - wydruk płatności oraz linii dodatkowych faktury
 * (numer rejestracyjny, stan licznika, BDO, grupy GTU).
 */
class FiscalPaymentPrinter extends CardRegistrationPrinter {

    FiscalPaymentPrinter(
        SectionParams params,
        SectionParams paramso,
        Logger2 slog,
        ISerialPort serialport
      )
    {
        super(params, paramso, slog, serialport);
    }

    /**
     * Drukuje płatności i linie dodatkowe, a następnie kończy transakcję
     * komendą "trend", czekając na odpowiedź maksymalnie 20 sekund.
     * W razie błędu anuluje paragon.
     */
    @Override
    public void printPayment(
        Receipt15 receipt,
        INumber total,
        Discount3 discount,
        Payment4[] payments,
        ReceiptExtra[] extraLines
      ) throws ReceiptHandledException {

        // Runs before the try, so an ownership failure leaves without sending prncancel.
        checkTransactionOwner(receipt);

        try {

            // Wydruk płatności i linii dodatkowych
            printPaymentLines(payments, extraLines, total);

            // The receipt must be a FiscalItem; its discount field, formatted with two decimals,
            // becomes the "to" amount.
            CommandParameter to = new CommandParameter(this, "to", StringUtils.formatAmount(((FiscalItem)receipt).discount, 2));
            CommandParameter fe = new CommandParameter(this, "fe", true);
            sendCommandWithTimeout(
                new CommandFrame2(this, "trend", to, fe), 20000);

        } catch (ReceiptHandledException e) {
            // w razie błędu anuluj paragon
            sendCommand(new CommandFrame2(this, "prncancel"));
            // Reached only if prncancel was sent without error; otherwise that error leaves in
            // place of the original one.
            throw e;
        }

        logMessage(
            "",
            MessageBundle13.getInstance().getString("TFiscalPrinterCombo102.###_Zakonczono_poprawnie"),
            0);
        // Cleared only on success; after a failure the transaction stays current.
        currentTransaction = null;

    } // printPayment

    /**
     * Wydruk komentarza faktury: linii "Zapłacono" (jeśli nie podano płatności)
     * oraz linii dodatkowych. Błędy wydruku są tylko logowane.
     */
    public void printPaymentLines(
        Payment4[] payments,
        ReceiptExtra[] extraLines,
        INumber total) throws ReceiptHandledException {
        try {
            // All text goes into one comment string sent in a single command, so each entry ends
            // with a newline instead of being sent separately.
            String comment = "";
            boolean paymentLinesPrinted = false;
            // Any payment with a non-null, non-zero total suppresses the paid line; a null or
            // all-zero payment array leaves it in.
            if (payments != null) {
                for (Payment4 payment : payments) {
                    if (payment.getTotal() != null && !payment.getTotal().isZero()) {
                        paymentLinesPrinted = true;
                    }
                }
            }
            // przy płatności przelewem nie drukujemy linii "Zapłacono"
            if (priceInfoOther != null && (priceInfoOther.toLowerCase().contains("przelew"))) {
                paymentLinesPrinted = true;
            }
            if (!paymentLinesPrinted) {
                // With no paying entries and a total of 12.5, the line is the bundle text followed
                // by "12.50" and a newline.
                comment += applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterCombo102.Zaplacono_")) +
                            total.toStringFormatted("0.00") + "\n";
            }
            // extraLines is not checked for null, and a NullPointerException here passes the
            // handler below, which catches only ReceiptHandledException.
            for (ReceiptExtra extraLine : extraLines) {
                switch (extraLine.getFieldType()) {
                    case CAR_LICENSE_PLATE:
                        // The newline is added before fitWidth, so it counts inside the
                        // 40-character width.
                        comment += StringUtils.fitWidth(applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterCombo102.Nr_rejestracyjny_pojazdu_") +
                                extraLine.getValue() + "\n"), 40);
                        break;
                    case CAR_MILEAGE:
                        comment += StringUtils.fitWidth(applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterCombo102.Stan_licznika_pojazdu_") +
                                extraLine.getValue() + "\n"), 40);
                        break;
                    case BDO_NUMBER:
                        if(printBdo) {
                            // Skipped unless printBdo is set; everything except digits and dots is
                            // removed, so "BDO: 000-123" prints as "BDO 000123".
                            comment += StringUtils.fitWidth("BDO " + extraLine.getValue().replaceAll("[^\\d.]","") + "\n", 40);
                        }
                        break;
                    case GTU_GROUPS:
                        comment += StringUtils.fitWidth(applyVariables("GTU " + extraLine.getValue() + "\n"), 40);
                        break;
                    default:
                        break;
                }
            }

            CommandParameter nc = new CommandParameter(this, "nc", comment);
            sendCommand(new CommandFrame2(this, "trfvcomment", nc));

        } catch (ReceiptHandledException e) {
            // Logged at SEVERE and swallowed, so printPayment goes on to send trend.
            logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterCombo102.Blad_podczas_drukowania_linii_dodatkowych_faktury"), e);
        }
    } // printPaymentLines

} // FiscalPaymentPrinter
