/*
 * Formats point-of-sale printouts into checksummed printer commands and sends them over the serial
 * port through inherited helpers. The printouts are extra lines under a receipt, card payment
 * slips, top-up and prepaid confirmations, a change slip, a dated command followed by a printer
 * clock sync, and a VAT invoice. Most printouts follow one call order: printHeaderCommand opens a
 * document for a printer number, printLines, printLineWith and endSection fill it field by field,
 * and finishDocument closes it. The card slips share printCardHeader and printCardData, and each
 * first hands a transaction with a non-zero DCC amount and exchange rate to a separate slip
 * method. Output is steered by inherited flags and state such as printBdo, printLineDiscount,
 * printMarkup, discountTotal, logger and serialPort.
 */
package unnamed;

import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Adds the document layouts on top of the inherited command helpers and fiscal interface; every
 * printout reaches the device through writeLine, printAndWait or the printLines/printLineWith
 * family.
 */
public class FiscalPrinterBase extends PosnetThermalPrinter2 implements FiscalPrinter3 {

    public FiscalPrinterBase(SectionParams config, SectionParams extra_config, Logger2 logger, ISerialPort serial_port) {
        super(config, extra_config, logger, serial_port);
    }

    /**
     * Sends the lines printed under a finished receipt in three steps: an opening command, one
     * numbered field per supported extra line, and an optional discount summary. A closing command
     * is then sent and awaited. Each step catches its own PrinterException2 and only logs a
     * warning, so one failed command does not stop the later ones and the method returns normally.
     */
    @Override
    protected void printExtraLines(ReceiptExtra[] extra_lines) throws ReceiptHandledException {
        try {
            // Sent before any field line. A failure here is only logged, so the field lines below
            // are still attempted.
            writeLine(wrapWithChecksum("\u001bP12$z"));
        } 
        catch(final PrinterException2 e) {
            logger.log(Level.WARNING, Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_drukowania_linii_platnosci"), e);
        }
        
        for(final ReceiptExtra extra_line: extra_lines) {
            // Minus one means "send nothing". A BDO line when printBdo is false, or a NIP line
            // when printNipNumberOnCashierField is true, leaves it at minus one, so the guarded
            // write below is skipped. Unknown field types instead leave through the default
            // continue.
            int command_number = -1;
            String text = extra_line.getLabel();
            switch(extra_line.getFieldType()) {
            case TRANSACTION_NUMBER:
                command_number = 0;
                break;
            case LS_POINTS:
                command_number = 1;
                break;
            case LS_POINTS_TOTAL:
                command_number = 2;
                break;
            case BDO_NUMBER:
                if(printBdo)
                {
                    command_number = 30;
                    // The regex strips every character that is not a digit or a dot. A label "Nr:
                    // 12-34" becomes "BDO 1234".
                    text = String.format("BDO %s", extra_line.getLabel().replaceAll("[^\\d.]", ""));
                }
                break;
            case CUSTOMER_CARD:
                command_number = 6;
                break;
            case NIP_NUMBER:
                if(!printNipNumberOnCashierField)
                {
                    command_number = 30;
                    // The NIP goes into the same generic field 30 as BDO, but its label is printed
                    // unchanged, with only the prefix added.
                    text = String.format("NIP %s", extra_line.getLabel());
                }
                break;
            // continue skips the write block below, so no command is built for other field types.
            default: //printer dont have any other fields
                continue;
            }
            try {
                if(command_number >= 0) {
                    // The field number is formatted into the command and the text is passed
                    // through fitToWidth at 25 columns. The trailing carriage return ends the
                    // command.
                    writeLine(wrapWithChecksum(String.format("\u001bP20;%d$z%s\r", command_number, TextUtils2.fitToWidth(text, 25))));
                }
            } 
            catch(final PrinterException2 e) {
                logger.log(Level.WARNING, Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), e);
            }
        }

        // The summary is printed only when discounts are not shown per line and the accumulated
        // discountTotal is non-zero. closeReceipt uses the same printLineDiscount flag to decide
        // whether it shows per-item discounts.
        if(!printLineDiscount && !discountTotal.isZero()) {
            try {
                // The localized label passes through applyVariables before it is fitted to 40
                // columns. Field 24 carries the label and field 17 the amount.
                writeLine(wrapWithChecksum(String.format("\u001bP20;%d$z%s\r", 24, TextUtils2.fitToWidth(applyVariables(Messages.getInstance().getString("TFiscalPrinterThermal202.UDZIELONO_RABATU")), 40))));
                writeLine(wrapWithChecksum(String.format("\u001bP20;%d$z%s\r", 17, discountTotal.toStringFormatted("0.00"), 25)));
            } 
            catch(final PrinterException2 e) {
                logger.log(Level.WARNING, Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), e);
            }
        }
        String message = String.format("\u001bP28;0$z"); // condition number = 0
        try {
            // printAndWait is used instead of writeLine, so this call returns only after the print
            // cycle. A failure is logged and the method still returns normally.
            printAndWait(wrapWithChecksum(message)); //wait for printing cycle to complete
        } 
        catch(final PrinterException2 e) {
            logger.log(Level.WARNING, Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), e);
        }
    }
    
    @Override
    public void addTransaction(TransactionRecord3 transaction, boolean printCopy) throws FiscalException3 
    {
        // All six card-slip methods use the same rule: a transaction with a non-zero DCC
        // amount and a non-zero exchange rate is handed to a separate slip method. If either amount is null
        // or zero, the generic layout below is used.
        if(transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() &&  
                transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccSignatureSlip(transaction, printCopy);
            return;
        }

        try {        
            // Every call from printHeaderCommand to finishDocument in this slip receives this same
            // value.
            final int printer_number = 22;
            
            // compareTo(...) == 0 matches only the exact string "R". A null transaction type
            // throws NullPointerException, which the catch below does not handle.
            if( transaction.getTransactionType().compareTo("R") == 0)
                printHeaderCommand(printer_number, 3);
            else
                printHeaderCommand(printer_number, 0);
            
            printCardHeader(printer_number, transaction);
            
            if( transaction.getTransactionType().compareTo("R") == 0)
                printLines(printer_number, 22, new String[] {});
            else
                printLines(printer_number, 21, new String[] {});
            // Two endSection calls in a row give two separators before the signature lines 25
            // and 26.
            endSection(printer_number);
            
            endSection(printer_number);
            
            printLines(printer_number, 25, new String[] {});
            printLines(printer_number, 26, new String[] {});

            endSection(printer_number);
        
            if(printCopy) printLines(printer_number, 30, new String[] {});
            else          printLines(printer_number, 29, new String[] {});
          
            // Card data and finishDocument come last so the printout is always closed. Any
            // PrinterException2 is rethrown as CardPrintException.
            printCardData(transaction, printer_number);
            
            finishDocument(printer_number);
        } 
        catch(final PrinterException2 e) {
            // Only PrinterException2 is converted. The cause is kept, so callers receive a
            // CardPrintException carrying the device error.
            throw new CardPrintException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }
    
    @Override
    public void updateTransaction(TransactionRecord3 transaction, boolean printCopy) throws FiscalException3 
    {
        if(transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() &&
                transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccPinSlip(transaction, printCopy);
            return;
        }

        try {        
            final int printer_number = 22;
            
            if( transaction.getTransactionType().compareTo("R") == 0)
                printHeaderCommand(printer_number, 3);
            else
                printHeaderCommand(printer_number, 0);
            
            printCardHeader(printer_number, transaction);
            
            if( transaction.getTransactionType().compareTo("R") == 0)
                printLines(printer_number, 22, new String[] {});
            else
                printLines(printer_number, 21, new String[] {});
                
            endSection(printer_number);
            
            printLines(printer_number, 24, new String[] {});
            
            endSection(printer_number);
            
            // Same original/copy marker as in the other slips, printed after the last separator
            // and before the EMV data.
            if(printCopy) printLines(printer_number, 30, new String[] {});
            else          printLines(printer_number, 29, new String[] {});
                        
            printCardData(transaction, printer_number);
            
            finishDocument(printer_number);
        } 
        catch(final PrinterException2 e) {
            throw new CardPrintException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }
    
    /**
     * Prints a confirmation slip. It has an optional wrapped footer between separators, a fixed
     * confirmation line, and a contactless note with its own separator when the entry mode is
     * CONTACTLESS. DCC transactions go to printDccContactlessSlip.
     */
    @Override
    public void printTransaction(TransactionRecord3 transaction, boolean printCopy) throws FiscalException3 
    {
        if(transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() &&
                transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccContactlessSlip(transaction, printCopy);
            return;
        }

        try {        
            final int printer_number = 22;
            
            if( transaction.getTransactionType().compareTo("R") == 0)
                printHeaderCommand(printer_number, 3);
            else
                printHeaderCommand(printer_number, 0);
            
            printCardHeader(printer_number, transaction);
            
            if( transaction.getTransactionType().compareTo("R") == 0)
                printLines(printer_number, 22, new String[] {});
            else
                printLines(printer_number, 21, new String[] {});
                
            // The footer block is skipped for a null or empty footer. Otherwise the footer is
            // wrapped at 34 columns, each piece passes through applyVariables into field 14, and
            // the block is framed by separators.
            if(transaction.getFooterText() != null && transaction.getFooterText().length() > 0){
                endSection(printer_number);
            
                final String[] lines = TextUtils2.wrapText(transaction.getFooterText(), 34);
                for(final String line: lines)
                    printLineWith(printer_number, 14, applyVariables(line));
            
                endSection(printer_number);
            }
            
            // This separator is printed whether or not a footer exists, so a slip with a footer
            // gets two separators in a row before the confirmation line.
            endSection(printer_number);
            
            // The fixed text is padded with spaces to a constant width and printed through field
            // 14, the same field used for the footer lines.
            printLineWith(printer_number, 14, applyVariables(" Transakcja potwierdzona       "));
            
            // The enum is compared by identity. Only CONTACTLESS adds the extra line and
            // separator; other entry modes go straight to the marker.
            if(transaction.getEntryMode() == CardVerificationMethod.CONTACTLESS)
            {
                printLineWith(printer_number, 14, applyVariables("  Contactless                  "));
                endSection(printer_number);
            }
            
            if(printCopy) printLines(printer_number, 30, new String[] {});
            else          printLines(printer_number, 29, new String[] {});
                        
            printCardData(transaction, printer_number);
            
            finishDocument(printer_number);
        } 
        catch(final PrinterException2 e) {
            throw new CardPrintException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }
    
    @Override
    public void reprintTransaction(TransactionRecord3 transaction, boolean copy) throws FiscalException3 
    {
        if(transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() &&
                transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccVoidSlip(transaction, copy);
            return;
        }

        try {        
            final int printer_number = 22;
            
            printHeaderCommand(printer_number, 4);
            
            printCardHeader(printer_number, transaction);
            
            printLines(printer_number, 23, new String[] {});     
                
            endSection(printer_number);
            
            if(copy) printLines(printer_number, 30, new String[] {});
            else printLines(printer_number, 29, new String[] {});
            
            printCardData(transaction, printer_number);
            
            finishDocument(printer_number);
        } 
        catch(final PrinterException2 e) {
            throw new CardPrintException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }
    
    @Override
    public void cancelTransaction(TransactionRecord3 transaction, boolean copy) throws FiscalException3 
    {
        if(transaction.getDccAmount() != null && !transaction.getDccAmount().isZero() &&
                transaction.getExchangeRate() != null && !transaction.getExchangeRate().isZero()) {
            printDccVoidSlip(transaction, copy);
            return;
        }

        try {        
            final int printer_number = 22;
            
            printHeaderCommand(printer_number, 4);
            
            // The integer from getStan is turned into its decimal string. printCardHeader builds
            // the same first line in the same way.
            final String sequence_number = new Integer(transaction.getStan()).toString();
            final String issuer_name = TextUtils2.fitToWidth(applyVariables(transaction.getCommercialCode()), 7);
            printLines(printer_number, 0, new String[] { sequence_number, issuer_name });
            endSection(printer_number);
            printLineWith(printer_number, 5, new Integer(transaction.getPosTransactionNumber()).toString());
            
            printLines(printer_number, 23, new String[] {});     
                
            endSection(printer_number);
            
            if(copy) printLines(printer_number, 30, new String[] {});
            else printLines(printer_number, 29, new String[] {});
            
            printCardData(transaction, printer_number);
            
            finishDocument(printer_number);
        } 
        catch(final PrinterException2 e) {
            throw new CardPrintException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_wydruku_potwierdzenia"), e);
        }
    }
    
    /**
     * Has no layout of its own, so any change to reprintTransaction also changes this printout.
     */
    @Override
    public void closeTransaction(TransactionRecord3 transaction, boolean copy) throws FiscalException3 
    {
        // The full slip is the same as the simple receipt, including its DCC
        // branch.
        reprintTransaction(transaction, copy);
    }
    
    /**
     * Shared by addTransaction, updateTransaction, printTransaction and reprintTransaction. It
     * prints three sections, each closed by endSection: identification (sequence, issuer, batch,
     * merchant and terminal), transaction details (POS number, shop name, card and expiry,
     * optional reference and operator), and amounts with the authorization code. Because it ends
     * with a separator, callers start a fresh section.
     */
    @Override
    protected void printCardHeader(int printer_number, TransactionRecord3 transaction) throws ReceiptHandledException
    {
        final String sequence_number = new Integer(transaction.getStan()).toString();
        final String issuer_name = TextUtils2.fitToWidth(applyVariables(transaction.getCommercialCode()), 7);
        printLines(printer_number, 0, new String[] { sequence_number, issuer_name });

        printLineWith(printer_number, 2, new Integer(transaction.getBatchNumber()).toString());
        
        printLines(printer_number, 4, new String[] {transaction.getMerchantId(), transaction.getTerminalId()});
        
        endSection(printer_number);

        printLineWith(printer_number, 5, new Integer(transaction.getPosTransactionNumber()).toString());
        
        printLineWith(printer_number, 8, transaction.getShopInfo().getName());
        
        // year % 100 keeps the last two digits and %02d restores a leading zero, so a year ending
        // in 05 prints "05". Calendar.MONTH is zero-based, hence the +1: a value of 0 prints "01".
        String year = String.format("%02d", transaction.getTransactionDate().get(Calendar.YEAR) % 100);
        String month =  String.format("%02d", transaction.getTransactionDate().get(Calendar.MONTH) + 1);
        // Any year divisible by 100 yields "00". In that case both month and year are replaced by
        // "**" rather than printed.
        if(year.equals("00"))
        {
            month = "**";
            year = "**";
        }
        // The card name is followed by the input mode in parentheses: name "VISA" with mode "C"
        // prints "VISA(C)".
        final String card_number = transaction.getCardName() + "(" + transaction.getCardDataInputMode() + ")";
        
        printLines(printer_number, 9, new String[] { card_number, month, year });
        
        // The reference code and the operator share field 14, and each line is printed only when
        // its value is non-null and non-empty.
        if(transaction.getReferenceCode() != null && transaction.getReferenceCode().length() > 0)
            printLineWith(printer_number, 14, "Kod ref.: " + transaction.getReferenceCode());
        
        if(transaction.getService() != null && transaction.getService().length() > 0)
            printLineWith(printer_number, 14, "Operator: " + transaction.getService());
           
        endSection(printer_number);

        // Converts cents to currency units with two decimals: 12345 cents divided by 100 gives
        // 123.45.
        final INumber amount = TNumbersFactory.createNumber(transaction.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        // Type "R" selects field 11 and every other type field 10. equals is called on the type
        // directly, so a null type throws here as well.
        printLineWith(printer_number, transaction.getTransactionType().equals("R") ? 11 : 10, amount.toStringFormatted("0.00") + " PLN");
     
        // When a cashback amount is present, line 16 shows cashback plus the base amount. For example,
        // 123.45 + 5.00 gives 128.45.
        if(!transaction.getCashback().isZero()) {
            // getCashback() is dereferenced without a null check, so it must return a number
            // object even when there is no cashback.
            printLineWith(printer_number, 12,  transaction.getCashback().toStringFormatted("0.00") + " PLN");
            printLineWith(printer_number, 16,  transaction.getCashback().add(amount).toStringFormatted("0.00")+ " PLN");
        }

        // The auth code must be non-null. An empty code skips field 17.
        if (transaction.getAuthCode().length() > 0)
            printLineWith(printer_number, 17, transaction.getAuthCode());
        
        endSection(printer_number);
    }

    /**
     * Prints each non-empty EMV value in its own field, then one closing separator when at least
     * one value was printed. Every getter is dereferenced directly, so each must return a non-null
     * string, possibly empty.
     */
    protected void printCardData(TransactionRecord3 transaction, int printer_number) throws ReceiptHandledException {
        if( transaction.getEmvTc().length() != 0)
            printLineWith(printer_number, 36, TextUtils2.fitToWidth(transaction.getEmvTc(), 33));
        if( transaction.getEmvAtc().length() != 0)
            printLineWith(printer_number, 37, TextUtils2.fitToWidth(transaction.getEmvAtc(), 35));

        if( transaction.getEmvAac().length() != 0)
            printLineWith(printer_number, 38, TextUtils2.fitToWidth(transaction.getEmvAac(), 35));

        // "ARQC: " is 6 characters, so fitting the value to 29 gives 6 + 29 = 35 columns, the
        // width used for the neighbouring fields.
        if( transaction.getEmvArqc().length() != 0)
            printLineWith(printer_number, 37, "ARQC: " + TextUtils2.fitToWidth(transaction.getEmvArqc(), 29));

        if( transaction.getAid().length() != 0)
            printLineWith(printer_number, 40, TextUtils2.fitToWidth(transaction.getAid(), 35));
        
        // Repeats the five checks above, so the separator appears exactly once when any value was
        // printed and not at all when all five are empty.
        if( transaction.getEmvTc().length() != 0 ||
            transaction.getEmvAtc().length() != 0 ||
            transaction.getEmvAac().length() != 0 ||
            transaction.getAid().length() != 0 ||
            transaction.getEmvArqc().length() != 0 )
            endSection(printer_number);
    }

    /**
     * Builds the whole top-up confirmation as one text from localized format strings, with $c, $l
     * and $n markers. It then expands variables and markers, drops every line containing $d, wraps
     * the rest at 35 columns and prints each line through field 37 in a header-variant-2 document.
     * Printer errors become FiscalPrintException.
     */
    @Override
    public void handleTelekod(TelekodPrintout document, boolean copy) throws FiscalPrintException {
        try {        
            final StringBuilder text = new StringBuilder();
            text.append("\n");        
            text.append(Messages.getInstance().getString("TFiscalPrinterThermal202.$cPOTWIERDZENIE_DOLADOWANIA"));
            // The looked-up pattern receives either the localized copy label or the original
            // label, depending on copy.
            text.append(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.$c%s_NR"), copy ? Messages.getInstance().getString("TFiscalPrinterThermal202.KOPIA") : Messages.getInstance().getString("TFiscalPrinterThermal202.ORYGINAL")));
            text.append("$c" + TextUtils2.fitToWidth(document.getDeviceId(), 33) + "\n");
            text.append(" \n");        
            text.append(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.Kasa__%27d"), document.getResultCode()));        
            text.append(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.Kasjer%27s"), TextUtils2.fitToWidth(applyVariables(document.getSessionCode()), 27)));        
            text.append(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.Data_trans.___%1$tF_%1$tT"), document.getIssueDate()));
            if(document.getPaymentDate() != null)
                text.append(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.Data_waznosci_%tF"), document.getPaymentDate()));
            // "TID: " and "SN:  " are both 5 characters, and the value is fitted to 29 and
            // right-aligned with %29s, giving 34 columns before the newline.
            if(document.getStatusText().length() != 0)
                text.append(String.format("TID: %29s\n", TextUtils2.fitToWidth(document.getStatusText(), 29)));               
            if(document.getNote().length() != 0)
                text.append(String.format("SN:  %29s\n", TextUtils2.fitToWidth(document.getNote(), 29)));               
            // The title line is added only for a non-empty title. Its value passes through
            // applyVariables and is fitted to 25 columns before formatting.
            if(document.getTitle().length() != 0)
                text.append(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.Tytulem_%25s"), TextUtils2.fitToWidth(applyVariables(document.getTitle()), 25)));               
            text.append(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.Wartosc_PLN_%21s"), document.getAmount().toStringFormatted("0.00")));        
            if(document.getTelecode().length() != 0) {
                // Each piece returned by splitText at width 25 gets its own TELEKOD line. Every
                // piece is preceded by a newline and right-aligned to 25 by %25s.
                final String lines[] = TextUtils2.splitText(document.getTelecode(), 25);
                for(int i = 0; i < lines.length; i++)
                    text.append(String.format("\nTELEKOD: %25s", lines[i]));
            }
            // Marks where the footer starts. The replacement below turns it into a line of its
            // own, so the marker survives the $d filter and reaches the printer as a separate
            // line.
            text.append("$l");
            text.append(document.getFooter());

            final int printer_number = 22;
            
            // The order matters. Variables are applied first, then $n becomes a newline and $l is
            // isolated between newlines, and only then is the text split into lines.
            final String[] lines = TextUtils2.splitByDelimiter(applyVariables(text.toString()).replace("$n", "\n").replace("$l", "\n$l\n") , "\n");
            String documentText = "";
            for(final String line: lines) 
            {
                // A line is dropped if it contains $d anywhere, not only at its start. Every kept
                // line is re-joined with a trailing newline.
                if( !(line.contains("$d")) ) {// drop the extra lines
                    documentText += (line + "\n");
                }
            }
            
            final String[] wrapped_lines = TextUtils2.wrapText(documentText, 35);
            // When wrapping yields no lines, the method returns before printHeaderCommand, so no
            // document is opened. printWrapped uses the same guard.
            if(wrapped_lines.length == 0) return;
            
            printHeaderCommand(printer_number, 2);
            for (final String line : wrapped_lines) {
                // Each wrapped line passes through expandTemplate with the same width of 35 used
                // for wrapping.
                printLineWith(printer_number, 37, expandTemplate(line, 35));
            }
            // Only the original, never a copy, sends the raw telecode in command 254. It is sent
            // after the text lines and before finishDocument, inside the same document.
            if(!copy && document.getTelecode().length() > 0) {
                writeLine(wrapWithChecksum(String.format("\u001bP%d;254;0$w%s\r", printer_number, document.getTelecode())));
            }
            finishDocument(printer_number);
        } 
        catch(final PrinterException2 e) {
            throw new FiscalPrintException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_wydruku_potwierdzenia"), e);        
        }
    }
    
    /**
     * Prints a receipt only when the action is ACCEPT_BILL. For any other action it returns at
     * once and prints nothing. The main document uses header variant 1, and the auth code text is
     * printed afterwards as a separate document by printWrapped.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo bill_acceptance, boolean copy) throws FiscalPrintException {
        if (bill_acceptance.getAction() != ErrorAction.ACCEPT_BILL) {
            return;
        }
        
        try {        
            final int printer_number = 22;
            
            printHeaderCommand(printer_number, 1);
            
            final String cash_register_number = String.valueOf(bill_acceptance.getLineCount());
            final String dealer_code = TextUtils2.fitToWidth(applyVariables(bill_acceptance.getCashier()), 7);
            printLines(printer_number, 0, new String[] { cash_register_number, dealer_code });
            
            // The first line shows the card type fitted to 15 columns. A longer type continues on
            // a second field-2 line from index 15, so a 20-character type prints its last 5
            // characters there.
            printLineWith(printer_number, 2, TextUtils2.fitToWidth(bill_acceptance.getCardType(), 15) + "\n");
            
            if(bill_acceptance.getCardType().length() > 15)
                printLineWith(printer_number, 2, bill_acceptance.getCardType().substring(15)+ "\n");
            
            // The terminal id and serial line is printed only for a non-empty terminal id. The id
            // is fitted to 8 columns and the serial to 16.
            if(bill_acceptance.getTerminalId().length() != 0) {
                printLines(printer_number, 3, new String[] { 
                        TextUtils2.fitToWidth(bill_acceptance.getTerminalId(), 8), 
                        TextUtils2.fitToWidth(bill_acceptance.getSerial(), 16)});
            }
            
            printLineWith(printer_number, 5, TextUtils2.fitToWidth(applyVariables(bill_acceptance.getOperator()), 19));
            
            printLineWith(printer_number, 6, TextUtils2.fitToWidth(applyVariables(bill_acceptance.getDateText()), 35));
                
            // The amount is right-aligned in 22 columns, while the fee, interest and total below
            // use 18.
            printLineWith(printer_number, 10, String.format("%22s", bill_acceptance.getAmount().toStringFormatted("0.00")));
                
            // The fee and interest both use field 15 and each appears only when non-zero. Interest
            // is formatted with a localized pattern instead of "0.00".
            if(!bill_acceptance.getFee().isZero())
                printLineWith(printer_number, 15, String.format("%18s", bill_acceptance.getFee().toStringFormatted("0.00")));

            if(!bill_acceptance.getInterest().isZero())
                printLineWith(printer_number, 15, String.format("%18s", bill_acceptance.getInterest().toStringFormatted(Messages.getInstance().getString("TFiscalPrinterThermal202.(odsetki)_0.00"))));

            printLineWith(printer_number, 16, String.format("%18s", bill_acceptance.getTotal().toStringFormatted("0.00")));
        
            printLines(printer_number, copy ? 30 : 29, new String[0]);
                 
            // The payment term line is printed only when a timestamp is present. The formatted
            // text passes through applyVariables.
            if(bill_acceptance.getTimestamp() != null)
                printLineWith(printer_number, 37, applyVariables(String.format(Messages.getInstance().getString("TFiscalPrinterThermal202.Termin_platn_%-21tF"), bill_acceptance.getTimestamp())));
            
            printLineWith(printer_number, 37, TextUtils2.fitToWidth(bill_acceptance.getMessage(), 35));
            
            finishDocument(printer_number);
            
            // The footer is printed as its own section after finishDocument, so an empty footer adds
            // nothing.
            printWrapped(bill_acceptance.getAuthCode(), 35);
        } 
            catch(final PrinterException2 e) {
            throw new FiscalPrintException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_podczas_wydruku_potwierdzenia"), e);        
        }
    }
    
    /**
     * Prints text as its own document: header variant 2, $n expanded to newlines, $l isolated on
     * its own line, wrapping at max_width and output through field 37. Unlike handleTelekod it
     * does not drop $d lines. Empty wrapped output opens no document.
     */
    private void printWrapped(final String text, final int max_width) throws ReceiptHandledException {
        final int printer_number = 22;
        final String[] lines = TextUtils2.wrapText(applyVariables(text).replace("$n", "\n").replace("$l", "\n$l\n"), max_width);
        if(lines.length == 0) return;
        
        printHeaderCommand(printer_number, 2);
        for (final String line : lines) {
            printLineWith(printer_number, 37, expandTemplate(line, max_width));
        }
        finishDocument(printer_number);
    }

    /**
     * Uses printer number 29 instead of 22. The change amount goes into field 14 with two
     * decimals, and fields 16, 17 and 18 are sent empty, framed by separators in this fixed order.
     */
    @Override
    public void printSimpleChange(Cashier operator, String operator_id, INumber change, String header_text, String customer_name) throws ReceiptHandledException {
        final int printer_number = 29;
        printHeaderCommand(printer_number, 1);
        
        endSection(printer_number);
        
        printLineWith(printer_number, 14, change.toStringFormatted("0.00"));
        
        endSection(printer_number);
        
        printLineWith(printer_number, 16, "");      
        
        endSection(printer_number);
        endSection(printer_number);
        
        printLineWith(printer_number, 17, "");
        printLineWith(printer_number, 18, "");
        
        finishDocument(printer_number);
    }

    /**
     * Opens the port, reads the printer clock and sends one dated command through
     * sendAndAwaitReady. Only when that succeeds does it try to synchronize the printer clock, and
     * a failed sync is logged and not thrown.
     */
    @Override
    public void printPayments(Totalizer[] reports, Cashier operator, String operator_id)
            throws ReceiptHandledException {
        openPort();
        final CalendarDate printer_clock = getPrinterClock();
        
        // The suffix is built only when both the inherited operatorId and operator fields are
        // non-null. The id is fitted to 8 columns and the formatted cashier name to 17, and each
        // ends with a carriage return.
        String back_func_string = "";
        if(operatorId != null && this.operator != null)
            back_func_string = String.format("%s\r%s\r", TextUtils2.fitToWidth(operatorId, 8), TextUtils2.fitToWidth(applyVariables(formatCashierName(this.operator)), 17));
            
        // year % 2000 strips 2000 from years in the 2000s, leaving at most three digits, and month
        // and day go in as plain integers. When printCashierLogins is true the operator suffix is
        // left out.
        final String message = String.format("\u001bP1;%d;%d;%d#r%s", printer_clock.getYear() % 2000, printer_clock.getMonth(), printer_clock.getDayOfMonth(), printCashierLogins ? "" : back_func_string);
        sendAndAwaitReady(wrapWithChecksum(message)); //in case of exceptions, let them be forwarded up to parent
         
        try {
            // synchronizeClock(true) runs only after the command above returned, because any
            // exception from sendAndAwaitReady has already left the method.
            synchronizeClock(true);
        } 
        catch (PrinterException2 e) {
            logger.log(Level.WARNING, Messages.getInstance().getString("TFiscalPrinterThermal202.Nie_powiodla_sie_korekta_czasu_na_drukarce._") + e.getMessage());
        }
    }
    
    /* Sends a command, then polls the printer with ENQ until it answers and checks the command flag of the answer.
     * Error codes 2 and 4 give one more attempt, other errors throw at once.
     * */ 
    protected void sendAndAwaitReady(final String message) throws ReceiptHandledException {
        // Stays 0 until an answer without the command flag makes the code query
        // getProtocolVersion. Its final value selects the exception thrown after the loop.
        int error_code = 0;
        byte answer;
        // Timestamp of the last busy notice. It limits the busy dialog to at most one per 30
        // seconds of silence.
        long last_wait_ok = System.currentTimeMillis();
        
        // Saved so that the 30-second wait below can raise the timeout temporarily and then
        // restore it.
        final int old_timeout = serialPort.getTimeout();
        
        // Two attempts means the first send plus one resend, used only after error code 2 or 4.
        final int max_attempts = 2;
        for(int attemptNumber = 0; attemptNumber < max_attempts; attemptNumber++)
        {
            writeLine(message);
            TextUtils2.pause(100);
            
            // The long 30000 ms timeout applies only to waitForPrinter. The ENQ polling below runs
            // with the restored timeout.
            serialPort.setTimeout(30000);
            waitForPrinter(); // Ignore failure
            serialPort.setTimeout(old_timeout); // Restore previous timeout
            
            try {
                // Repeats ENQ until at least one byte has arrived. There is no attempt limit, so
                // the loop ends only on a received byte or when an ESerialPortException escapes to
                // the catch below.
                while(true) {
                    logMessage("PC:", "<ENQ>", 0);
                    serialPort.writeByte((byte)5, true); // ENQ
                    while((answer = serialPort.readByte()) == 17) {
                        // skip DC1 (XON) bytes
                    }
                    // When bytes were received, answer holds the first byte that was not DC1, and
                    // that byte is tested for the command flag below.
                    if(serialPort.getBytesReceived() != 0)
                        break;
                    logMessage("DF:", Messages.getInstance().getString("TFiscalPrinterThermal202.(drukarka_nie_odpowiada)"), 0);
                    // Shows the busy dialog only when waitForPrinter also fails and more than
                    // 30000 ms have passed since the last notice. The timestamp is then reset, so
                    // the next dialog needs another 30 seconds.
                    if(!waitForPrinter() && (System.currentTimeMillis() > last_wait_ok + 1000 * 30)) {
                        logMessage("PC:", Messages.getInstance().getString("TFiscalPrinterThermal202.(okienko_DRUKARKA_ZAJETA_RAPORTEM)"), 0);
                        listener.showMessage(Messages.getInstance().getString("TFiscalPrinterThermal202.Drukarka_jest_zajeta_wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_nacisnij_OK"));
                        last_wait_ok = System.currentTimeMillis();
                    }
                }
            }
            catch (ESerialPortException e){
                // A serial port failure is reported as IO_ERROR with code 0 and is never retried.
                throw new ReceiptHandledException(Messages.getInstance().getString("TFiscalPrinterThermal202.71"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }
            
            // Tests bit 2, mask 4: an answer of binary 100 sets ok, binary 011 does not.
            final boolean ok = (answer & (1 << 2)) != 0;
            logMessage("DF:", String.format("%s (CMD=%b)", Integer.toString(answer, 2), ok), 0);

            if(ok) {
                return;
            }
            else {
                // The value of getProtocolVersion serves as the error code. Codes 2 and 4 fall
                // through to the next attempt, 0 throws "printer not responding", and any other
                // code throws a communication error at once.
                error_code = getProtocolVersion();
                if(error_code == 2 || error_code == 4) {
                    // try again
                }
                else if(error_code == 0) {
                    throw new ReceiptHandledException(Messages.getInstance().getString("TFiscalPrinterThermal202.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, error_code));
                }
                else {
                    throw new ReceiptHandledException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, error_code));
                }
            }
        }
        // Reached only after both attempts ended with code 2 or 4, so the code of the last attempt
        // is reported.
        if(error_code != 0)
            throw new ReceiptHandledException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, error_code));
        else {
            throw new ReceiptHandledException(Messages.getInstance().getString("TFiscalPrinterThermal202.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }
    
    /**
     * Prints a VAT invoice as document 42, header variant 1, with every line in field 19 at 38
     * columns. The sections are title and dates, seller, optional recipient, buyer, item rows,
     * per-rate VAT summary, totals, containers, amount due in figures and words, discount, payment
     * term, paid amount and methods, GTU groups, comment and optional signatures.
     * PrinterException2 becomes ReceiptHandledException, and the result is always empty.
     */
    @Override
    public PrintResult closeReceipt(InvoicePrintData invoice, Payment4[] payments, boolean isCopy) throws ReceiptHandledException
    {
        final int printer_number = 42;
        int spaces;
        String line = new String();

        try{
            printHeaderCommand(printer_number, 1);
            // Nagłówek
            String[] numberLines = TextUtils2.wrapText(invoice.getTitle() + " " + invoice.getNumber(), 38);
            for(final String part: numberLines)
                printLineWith(printer_number, 19, TextUtils2.centerText(applyVariables(part), 38, ' '));
            if(invoice.isDuplicate())                                                                                            // numer duplikatu
                printLineWith(printer_number, 19, TextUtils2.centerText(applyVariables("DUPLIKAT Z DNIA " + DateFactory.now().format2("dd.MM.yyyy")), 38, ' '));
            if(invoice.getSubtitle() != null && invoice.getSubtitle().length() > 0) 
            {
                numberLines = TextUtils2.wrapText(invoice.getSubtitle(), 38);
                for(final String part: numberLines) 
                    printLineWith(printer_number, 19, TextUtils2.centerText(applyVariables(part), 38, ' '));
            }
            printLineWith(printer_number, 19, "");
            if(invoice.getIssueDate() != null)
                printLineWith(printer_number, 19, applyVariables("Data wystawienia: ") + invoice.getIssueDate().format2("dd-MM-yyyy"));                                     // data wystawienia
            if(invoice.getSaleDate() != null){
                printLineWith(printer_number, 19, applyVariables("Data dokonania dostawy"));                                     // data dostawy
                printLineWith(printer_number, 19, applyVariables("lub wykonania us\u0142ugi: ") + invoice.getSaleDate().format2("dd-MM-yyyy"));                                     // data dostawy
            }
            printLineWith(printer_number, 19, applyVariables("Numer kasy: ") + invoice.getIssuePlace());                                // numer kasy
            if(invoice.getReceiptNumbers() != null && !invoice.getReceiptNumbers().isEmpty())                                 // numer systemowy
            {
                // Commas get a following space before wrapping at 21 columns, because "Numer
                // systemowy: " is 17 characters and 17 + 21 = 38. Continuation lines are indented
                // by 17 spaces to line up.
                String[] systemNumberLines = TextUtils2.wrapText(invoice.getReceiptNumbers().replace(",", ", "), 21);
                for(int i=0;i<systemNumberLines.length;i++)
                    if(i==0)  printLineWith(printer_number, 19, applyVariables("Numer systemowy: ") + systemNumberLines[i]);      
                    else      printLineWith(printer_number, 19, applyVariables("                 ") + systemNumberLines[i]);      // inne linie przesunięte ze względu na "Numer systemowy: "
            }
            printLineWith(printer_number, 19, "");
            if(isCopy)      printLineWith(printer_number, 19, TextUtils2.centerText(applyVariables("KOPIA"), 38, ' '));      // kopia i oryginał
            else            printLineWith(printer_number, 19, TextUtils2.centerText(applyVariables("ORYGINA\u0141"), 38, ' '));
            printLineWith(printer_number, 19, "");
            
            // Nabywca i sprzedawca
            printLineWith(printer_number, 19, applyVariables("--------------------------------------"));                                                                                                         // linia
            printLineWith(printer_number, 19, applyVariables("Sprzedawca:"));                                                                                                 // sprzedawca
            String[] lines = TextUtils2.wrapText(invoice.getSeller().getName(), 38);                    
            for(int i=0; i<lines.length;i++)
                printLineWith(printer_number, 19, applyVariables(lines[i]));
            printLineWith(printer_number, 19, applyVariables(invoice.getSeller().getAddress()));
            printLineWith(printer_number, 19, applyVariables(invoice.getSeller().getCityLine()));
            printLineWith(printer_number, 19, applyVariables("NIP: " + invoice.getSeller().getTaxId()));
            if(invoice.getSeller().getBankAccount() != null && invoice.getSeller().getBankAccount().length() > 0)    // numer konta bank.
            {
                printLineWith(printer_number, 19, applyVariables("Numer konta bankowego:"));
                String account = invoice.getSeller().getBankAccount();
                printLineWith(printer_number, 19, applyVariables(account));
            }
            if(invoice.getSeller().getBdoNumber() != null && invoice.getSeller().getBdoNumber().length() > 0)      // numer BDO
                printLineWith(printer_number, 19, applyVariables("Numer rejestrowy BDO: " + invoice.getSeller().getBdoNumber()));
            // The recipient block is optional. Whether it is present also decides the heading of
            // the buyer block below.
            if(invoice.getRecipient() != null)                                                                  // nabywca
            {
                printLineWith(printer_number, 19, applyVariables("--------------------------------------"));
                printLineWith(printer_number, 19, applyVariables("Nabywca / P\u0142atnik:"));
                lines = TextUtils2.wrapText(invoice.getRecipient().getName(), 38);                    
                for(int i=0; i<lines.length;i++)
                    printLineWith(printer_number, 19, applyVariables(lines[i]));
                printLineWith(printer_number, 19, applyVariables(TextUtils2.fitToWidth(invoice.getRecipient().getAddress(), 38)));
                printLineWith(printer_number, 19, applyVariables(TextUtils2.fitToWidth(invoice.getRecipient().getPostalCode() + " " + invoice.getRecipient().getCity(), 38)));
                printLineWith(printer_number, 19, applyVariables("NIP: " + invoice.getRecipient().getTaxId()));
            }
            printLineWith(printer_number, 19, applyVariables("--------------------------------------"));
            
            // Without a recipient the buyer is labelled as buyer/payer; with one, the buyer is
            // labelled as receiver.
            if (invoice.getRecipient() == null)
            {
                printLineWith(printer_number, 19, applyVariables("Nabywca / P\u0142atnik:"));
            }
            else
            {
                printLineWith(printer_number, 19, applyVariables("Odbiorca:"));
            }
            lines = TextUtils2.wrapText(invoice.getBuyer().getName(), 38);                    
            for(int i=0; i<lines.length;i++)
                printLineWith(printer_number, 19, applyVariables(lines[i]));
            printLineWith(printer_number, 19, applyVariables(invoice.getBuyer().getAddress()));
            printLineWith(printer_number, 19, applyVariables(invoice.getBuyer().getCity()));
            if(invoice.getBuyer().getDriver() != null && !invoice.getBuyer().getDriver().isEmpty())
            {
                printLineWith(printer_number, 19, applyVariables("Kierowca: " + invoice.getBuyer().getDriver()));
            }
            if(invoice.getBuyer().getRegistrationNumber() != null && !invoice.getBuyer().getRegistrationNumber().isEmpty())
            {
                printLineWith(printer_number, 19, applyVariables("Numer rejestracyjny: " + invoice.getBuyer().getRegistrationNumber()));
            }
            if(invoice.getBuyer().getMileage() != null && !invoice.getBuyer().getMileage().isEmpty())
            {
                printLineWith(printer_number, 19, applyVariables("Stan licznika: " + invoice.getBuyer().getMileage()));
            }
            if(invoice.getBuyer().getVehicleType() != null && !invoice.getBuyer().getVehicleType().isEmpty())
            {
                printLineWith(printer_number, 19, applyVariables("Typ samochodu: " + invoice.getBuyer().getVehicleType()));
            }
            if(invoice.getBuyer().getNotes() != null && !invoice.getBuyer().getNotes().isEmpty())
            {
                printLineWith(printer_number, 19, applyVariables("Uwagi: " + invoice.getBuyer().getNotes()));
            }
            printLineWith(printer_number, 19, applyVariables("NIP: " + invoice.getBuyer().getTaxId()));
            printLineWith(printer_number, 19, applyVariables("--------------------------------------"));
            
            // Produkty
            if(invoice.isGrossPrices())
                printLineWith(printer_number, 19, applyVariables("Nazwa     Ilo\u015b\u0107 JM *Cena Jedn. Brutto "));   
            else
                printLineWith(printer_number, 19, applyVariables("Nazwa      Ilo\u015b\u0107 JM *Cena Jedn. Netto "));
            printLineWith(printer_number, 19, applyVariables(" Wart.Netto Stawka Podatek Wart.Brutto"));
            printLineWith(printer_number, 19, applyVariables("--------------------------------------"));                                                                                                           // linia

            // getRows() is cast without a check, so it must return a List whose elements are
            // InvoiceLine objects.
            for(InvoiceLine product : (List<InvoiceLine>) invoice.getRows())                           // dodanie produktów
            {
                String productName = product.getItemName();
                // A name longer than 18 characters first gets a full line through padTo at 38. The
                // item line then continues with the text from index 38, or an empty slot. A
                // 45-character name continues with 7 characters; a 25-character name leaves the
                // 18-column slot empty.
                if(productName.length() > 18)               // produkt ma więcej niż 18 znaków
                {                
                    printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(productName, 38, 38, ' ')));// nazwa produktu na 2 linijkach
                    if(productName.length() > 38)
                        productName = productName.substring(38);
                    else
                        productName = "";
                }
                // The discounted layout is used only when the item discount is non-zero and
                // printLineDiscount is set. A positive discount adds a "Rabat" line with the
                // negated amount. A negative one adds a "Narzut" line only when printMarkup is
                // set, otherwise no extra line.
                if(!product.getDiscount().isZero() && printLineDiscount)
                {
                    // Columns: name 18, quantity 6, unit 4, " *" 2, price 8, giving 38. The
                    // quantity shows up to three decimals without trailing zeros.
                    line = TextUtils2.padTo(productName, 18, 18, ' ');                          // dopełnienie do 18
                    line += TextUtils2.padRight(product.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                    line += TextUtils2.padRight(product.getUnitName(), 4, ' ');                                 // dopełnienie do 4
                    line += " *";
                    if(invoice.isGrossPrices())
                        line += TextUtils2.padTo(product.getUnitPriceNet().toStringFormatted("0.00"), 8, 8, ' ');   
                    else
                        line += TextUtils2.padTo(product.getValueGross().toStringFormatted("0.00"), 8, 8, ' ');   
                    printLineWith(printer_number, 19, applyVariables(line));
                    
                    if(product.getDiscount().isPositive())
                    {
                        line = TextUtils2.padTo("Rabat:", 24, 24, ' ');
                        line += TextUtils2.padTo(product.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
                        printLineWith(printer_number, 19, applyVariables(line));
                    }
                    else if(printMarkup)
                    {
                        line = TextUtils2.padTo("Narzut:", 24, 24, ' ');
                        line += TextUtils2.padTo(product.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ');
                        printLineWith(printer_number, 19, applyVariables(line));
                    }
                }
                else
                {
                    line = TextUtils2.padTo(productName, 18, 18, ' ');                          // dopełnienie do 18
                    line += TextUtils2.padRight(product.getQuantity().toStringFormattedNoTrailingZeros(3), 6, ' ');
                    line += TextUtils2.padRight(product.getUnitName(), 4, ' ');                     //+4
                    line += " *";
                    if(invoice.isGrossPrices())
                        line += TextUtils2.padTo(product.getUnitPrice().toStringFormatted("0.00"), 8, 8, ' ');   //+8
                    else
                        line += TextUtils2.padTo(product.getValueNet().toStringFormatted("0.00"), 8, 8, ' ');
                    printLineWith(printer_number, 19, applyVariables(line));
                }
                // Second item line: 2 leading spaces, net value 9, rate name 3 plus "%", tax 8,
                // total 15, which adds up to 38.
                line = "  " + TextUtils2.padTo(product.getNetValue().toStringFormatted("0.00"), 9, 9, ' ');
                line += TextUtils2.padRight(product.getTaxRateName(), 3, ' ')+"%"; 
                line += TextUtils2.padRight(product.getTax().toStringFormatted("0.00"), 8, ' ');
                line += TextUtils2.padRight(product.getTotal().toStringFormatted("0.00"), 15, ' ');    // sum 38
                printLineWith(printer_number, 19, applyVariables(line));
            }
            printLineWith(printer_number, 19, applyVariables("--------------------------------------"));                                                                                                           // linia
            
            // Podsumowanie stawek
            printLineWith(printer_number, 19, applyVariables("St.VAT Wart.Netto Wart.VAT Wart.Brutto"));
            printLineWith(printer_number, 19, applyVariables("--------------------------------------"));                                                                                                           // linia
            // One line per entry of getVatRates(): rate text plus "%" in 3 columns, then the
            // gross, tax and net amounts in 12, 11 and 12 columns, in that order.
            for(int i=0; i<invoice.getVatRates().length; i++)
            {
                final VatRateAmounts data = invoice.getVatRates()[i];
                line = TextUtils2.padTo(data.getRate().getText()+"%", 3, 3, ' ');
                line += TextUtils2.padRight(data.getGrossAmount().toStringFormatted("0.00"), 12, ' ');
                line += TextUtils2.padRight(data.getTaxAmount().toStringFormatted("0.00"), 11, ' ');
                line += TextUtils2.padRight(data.getNetAmount().toStringFormatted("0.00"), 12, ' ');
                printLineWith(printer_number, 19, applyVariables(line));
            }                    

            // Podsumowanie sprzedaży VATEM
            line = "   " + TextUtils2.padRight(invoice.getNetTotal().toStringFormatted("0.00"), 12, ' ');
            line += TextUtils2.padRight(invoice.getVatTotal().toStringFormatted("0.00"), 11, ' ');
            line += TextUtils2.padRight(invoice.getGrossTotal().toStringFormatted("0.00"), 12, ' ');
            printLineWith(printer_number, 19, applyVariables(line));
            printLineWith(printer_number, 19, applyVariables("--------------------------------------"));                                                                                                           // linia

            // Podsumowanie płatności
            final String valuestring = invoice.getGrossTotal().toStringFormatted("0.00");
            line = "Razem: ";
            // Right-aligns the value by padding the label to 38 minus the value length. "1234.56"
            // has 7 characters, so the label is padded to 31.
            spaces = 38 - valuestring.length();
            printLineWith(printer_number, 19, TextUtils2.padTo(line, spaces, spaces, ' ') + valuestring);

            // opakowania zwrotne
            if(!invoice.getReturnedContainersValue().isZero() || !invoice.getIssuedContainersValue().isZero()) {
                printLineWith(printer_number, 19, applyVariables(""));
                printLineWith(printer_number, 19, applyVariables("        Opakowania zwrotne            "));
                printLineWith(printer_number, 19, applyVariables("--------------------------------------"));                                                                                                                   // linia
                
                if(!invoice.getReturnedContainersValue().isZero()) {
                    for(ContainerLine product : (List<ContainerLine>) invoice.getReturnedContainers())  // dodanie opakowań zwrotnych
                    {
                        line = "Zwrot ";
                        line += TextUtils2.padTo(product.getName(), 12, 12, ' ');
                        // Returned quantities and values are negated for printing. Columns: "Zwrot
                        // " 6, name 12, quantity 4, "*" 1, price 7, value 8.
                        line += TextUtils2.padRight(product.getQuantity().negate().toStringFormatted("0"), 4, ' ');
                        line += "*";
                        line += TextUtils2.padTo(product.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                        line += TextUtils2.padRight(product.getValue().negate().toStringFormatted("0.00"), 8, ' ');    // sum 38
                        printLineWith(printer_number, 19, applyVariables(line));
                    }
                }

                if(!invoice.getIssuedContainersValue().isZero()) {
                    for(ContainerLine product : (List<ContainerLine>) invoice.getIssuedContainers())    // dodanie sprzedaży opakowań zwrotnych
                    {
                        line = "Sprz. ";
                        line += TextUtils2.padTo(product.getName(), 12, 12, ' ');
                        line += TextUtils2.padRight(product.getQuantity().toStringFormatted("0"), 4, ' ');
                        line += "*";
                        line += TextUtils2.padTo(product.getPrice().toStringFormatted("0.00"), 7, 7, ' ');
                        line += TextUtils2.padRight(product.getValue().toStringFormatted("0.00"), 8, ' ');     // sum 38
                        printLineWith(printer_number, 19, applyVariables(line));
                    }
                }

                // Razem opak.
                final String containerString = invoice.getContainersBalance().toStringFormatted("0.00");
                line = "Razem: ";
                spaces = 38 - containerString.length();
                printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(line, spaces, spaces, ' ') + containerString));
                printLineWith(printer_number, 19, applyVariables("--------------------------------------"));
            }

            printLineWith(printer_number, 19, "");

            // do zapłaty
            final String dueString = invoice.getAmountDue().toStringFormatted("0.00");
            String sToPay = "Do zap\u0142aty: ";
            spaces = 38 - dueString.length();
            printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(sToPay, spaces, spaces, ' ') + dueString));

            // potencjalny minimum VAT-u
            if(!invoice.getAdvancePayment().isZero() && !invoice.getRounding().isZero()) {
                printLineWith(printer_number, 19, TextUtils2.padTo(applyVariables("W tym minimum podzielon\u0105 p\u0142atno\u015bci\u0105:"), 38, 38, ' '));
                final String netString = invoice.getAdvancePayment().toStringFormatted("0.00");
                final String vatString = invoice.getRounding().toStringFormatted("0.00");
                line = applyVariables(formatPaddedLine("Netto: " + netString, "VAT: " + vatString, 38));
                printLineWith(printer_number, 19, line);
            }

            // suma ze na slownie i spacja
            String sSum = "S\u0142ownie:";
            printLineWith(printer_number, 19, applyVariables(sSum));
            // The amount due is spelled out by TNumbersFactory.numberToText and fitted to 38
            // columns, which leaves a single line.
            sSum = TextUtils2.fitToWidth(TNumbersFactory.numberToText(invoice.getAmountDue()), 38);                         
            printLineWith(printer_number, 19, applyVariables(sSum));
            printLineWith(printer_number, 19, "");

            // Pozostałe informacje
            // Rabat
            if(!invoice.getDiscount().isZero())
            {
                final String dsumstring = invoice.getDiscount().toStringFormatted("0.00");
                if(invoice.getDiscount().isPositive())
                {
                    spaces = 38 - dsumstring.length();
                    sSum = TextUtils2.padTo("Rabat: ", spaces, spaces, ' ') + dsumstring;
                    printLineWith(printer_number, 19, sSum);
                }
                else
                {
                    spaces = 38 - dsumstring.length();
                    sSum = TextUtils2.padTo("Narzut: ", spaces, spaces, ' ') + dsumstring;
                    printLineWith(printer_number, 19, sSum);
                }
            }

            // termin platności
            if(invoice.getPaymentDate() != null)
            {
                // equals is called on the term type directly, so it must be non-null whenever a
                // payment date is set. DAY and every other type share the date format and differ
                // only in the label.
                if(invoice.getPaymentTermType().equals(PaymentTermType.DAY))                // termin platnosci w dniu
                {     
                    final String dateString = invoice.getPaymentDate().format2("dd.MM.yyyy");
                    sSum = "P\u0142atne w dniu: ";
                    spaces = 38 - dateString.length();
                    printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(sSum, spaces, spaces, ' ') + dateString));
                }
                else                                                                        // termin platności w terminie
                {
                    final String dateString = invoice.getPaymentDate().format2("dd.MM.yyyy");
                    sSum = "P\u0142atne w terminie: ";              // termin płatnosci "w terminie"
                    spaces = 38 - dateString.length();
                    printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(sSum, spaces, spaces, ' ') + dateString));
                }
            }    

            // zapłacono
            String sSum1 = invoice.getPaidAmount().toStringFormatted("0.00");
            String sPayed = "Zap\u0142acono: ";
            spaces = 38 - sSum1.length();
            printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(sPayed, spaces, spaces, ' ') + sSum1));
            sSum = "Forma p\u0142atno\u015bci:";                                                // forma płatnosci
            printLineWith(printer_number, 19, applyVariables(sSum));
            sSum1 = invoice.getPaymentsDescription();
            final String[] lines1 = TextUtils2.wrapText(sSum1, 38);
            for(String part: lines1)              
                printLineWith(printer_number, 19, applyVariables(part));
            
            // Grupy GTU
            if(invoice.getGtuGroups() != null && invoice.getGtuGroups().length() > 0) 
            {
                // "Grupy GTU:" is 10 characters, so at most 28 characters fit beside it on one
                // line. Longer lists go below the heading, split by splitText at 38 columns.
                if(invoice.getGtuGroups().length() > 28)                         // jest więcej gtu niz się miesci w linijce
                {
                    sSum1 = "Grupy GTU:";
                    printLineWith(printer_number, 19, applyVariables(sSum1));
                    final String[] gtuLines = TextUtils2.splitText(invoice.getGtuGroups(), 38);
                    for(String gtuLine: gtuLines) {
                        printLineWith(printer_number, 19, applyVariables(gtuLine));
                    }
                }
                else
                {
                    sSum1 = invoice.getGtuGroups();
                    sSum =  "Grupy GTU:";
                    spaces = 38 - sSum1.length();
                    printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(sSum, spaces, spaces, ' ') + sSum1));
                }
            }

            // komentarz
            if(invoice.getComment() != null && invoice.getComment().length() > 0) {
                // Uses the same 28-character threshold as the GTU groups, since "Komentarz:" is
                // also 10 characters. A longer comment goes below its heading, wrapped by wrapText
                // at 38.
                if(invoice.getComment().length() > 28)                         // komentarz nie mieści się w linijce
                {
                    sSum1 = "Komentarz:";
                    printLineWith(printer_number, 19, applyVariables(sSum1));
                    sSum1 = invoice.getComment();
                    final String[] gtuLines = TextUtils2.wrapText(sSum1, 38);
                    for(String gtuLine: gtuLines) {
                        printLineWith(printer_number, 19, applyVariables(gtuLine));
                    }
                }
                else
                {
                    sSum1 = invoice.getComment();
                    sSum =  "Komentarz:";
                    spaces = 38 - sSum1.length();
                    printLineWith(printer_number, 19, applyVariables(TextUtils2.padTo(sSum, spaces, spaces, ' ') + sSum1));
                }
            }
            
            // na koniec odstęp
            printLineWith(printer_number, 19, "");
            
            // podpisywanie
            if (vatInvoiceSignature) {
                printLineWith(printer_number, 19, applyVariables(TextUtils2.centerText(invoice.getIssuerName(), 38, ' ')));
                printLineWith(printer_number, 19, applyVariables(""));
                printLineWith(printer_number, 19, applyVariables(""));
                printLineWith(printer_number, 19, applyVariables("  ..................................  "));
                printLineWith(printer_number, 19, applyVariables("     imi\u0119, nazwisko, podpis osoby     ")); 
                printLineWith(printer_number, 19, applyVariables(" upowa\u017cnionej do wystaw. faktury VAT  "));
                printLineWith(printer_number, 19, applyVariables(""));
                printLineWith(printer_number, 19, applyVariables(""));
                printLineWith(printer_number, 19, applyVariables("  ..................................  "));
                printLineWith(printer_number, 19, applyVariables("     imi\u0119, nazwisko, podpis osoby     "));
                printLineWith(printer_number, 19, applyVariables(" upowa\u017cnionej do odbioru faktury VAT  "));
            }
            finishDocument(printer_number);
        }
        catch(final PrinterException2 e) {
            // Only PrinterException2 is converted here, with a fixed message and the original
            // cause attached.
            throw new ReceiptHandledException("B\u0142\u0105d podczas wydruku faktury", e);
        }
        // Reached only when every print call succeeded, and the result is always empty.
        return PrinterFactory3.createEmptyResult();
    }
    
    
 }
