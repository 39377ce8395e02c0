/*
 * Prints a voucher on printer form 42 through the inherited form commands of the Combo fiscal
 * printer. process opens the form, sends the voucher code as a "bc" parameter of an "ftrcfg"
 * frame, fills fixed form lines with the validity period, the serial, the note and the amount, and
 * then closes the form. Every printLines call must fall between startForm and endForm. A
 * ReceiptHandledException from any step is rethrown as ConfigException3.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Drukarka Combo drukująca vouchery.
 * 
 */
class CardRegistrationPrinter extends PosnetComboFiscalPrinter{
    
    
    CardRegistrationPrinter(SectionParams config, SectionParams p, Logger2 logger, ISerialPort serialPort){
        super(config, p, logger, serialPort);
      }
    
    /**
     * Drukuje voucher na formatce 42.
     *
     * @param promotionEntry dane vouchera
     * @param serial tekst drukowany w linii 8 formatki
     * @throws ConfigException3 gdy drukowanie się nie powiedzie
     */
    @Override
    public void process(final PromotionEntry promotionEntry, final String serial) throws CouponException {
        final int VOUCHERFORM = 42;
        try {
            startForm(VOUCHERFORM, 2);
            final CommandParameter codeParam = new CommandParameter(this, "bc", promotionEntry.getCode());
            sendCommand(new CommandFrame2(this, "ftrcfg", codeParam));
            String fromDate = "-";
            String toDate = "-";

            if (promotionEntry.getStartDate() != null) {
                fromDate = promotionEntry.getStartDate().format2("dd-MM-yyyy");
            }
            if (promotionEntry.getEndDate() != null) {
                toDate = promotionEntry.getEndDate().format2("dd-MM-yyyy");
            }
            printLines(VOUCHERFORM, 3, applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.wazny_od_") + fromDate + MessageBundle13.getInstance().getString("TFiscalPrinterCombo101._do_") + toDate));
            printLines(VOUCHERFORM, 8, "", serial);

            if (promotionEntry.getNote() != null && promotionEntry.getNote().length() > 0) {
                final String[] parts = StringUtils.chunk(promotionEntry.getNote(), 35);
                for (final String part : parts) {
                    printLines(VOUCHERFORM, 10, applyVariables(part));
                }
            }

            // Percent rewards print as e.g. "12.50 %". Other amounts take the reference as their
            // unit when it is non-empty, and " PLN" otherwise, e.g. "12.50 PLN".
            if (promotionEntry.getType() == RewardType.procent) {
                printLines(VOUCHERFORM, 35, promotionEntry.getAmount().toStringFormatted("0.00") + " %");
            } else {
                printLines(VOUCHERFORM, 35, promotionEntry.getAmount().toStringFormatted("0.00")
                        + ((promotionEntry.getReference() != null && promotionEntry.getReference().length() > 0)
                                ? " " + promotionEntry.getReference() : " PLN"));
            }

            endForm(VOUCHERFORM);
        } catch (final ReceiptHandledException ex) {
            throw new ConfigException3(ex.getMessage(), ex, false);
        }
    }
}
