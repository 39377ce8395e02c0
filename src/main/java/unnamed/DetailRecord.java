/*
 * Serializes a payment detail "n" record for the given channel: operator action, payment form,
 * payment amount, nine subtotals, nine VAT amounts, cash, non-cash, credit, discount and a serial
 * id. SERIAL_PORT gets a fixed-width text encoded by BitSetCodec, FTP_MANAGER gets a
 * semicolon-separated line, and other channels get an empty packet. The same last flag goes with
 * both forms.
 */
package unnamed;

public class DetailRecord implements FrameConverter {

    public String operatorAction;
    public String paymentForm;
    public double amountPayment;
    public double subTotalA;
    public double subTotalB;
    public double subTotalC;
    public double subTotalD;
    public double subTotalE;
    public double subTotalF;
    public double subTotalG;
    public double subTotalH;
    public double subTotalI;
    public double vatA;
    public double vatB;
    public double vatC;
    public double vatD;
    public double vatE;
    public double vatF;
    public double vatG;
    public double vatH;
    public double vatI;
    public double cash;
    public double noCash;
    public double credit;
    public double amountDiscount;
    public String serialId;
    private boolean last;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // Column widths vary: the first eleven 20-wide right-aligned amounts are
            // amountPayment, subTotalA to subTotalI and vatA; vatB to vatE are 10 wide and
            // left-aligned, vatF to vatH are 20 wide, and vatI is 10 wide and left-aligned; cash,
            // noCash, credit and amountDiscount are 20 wide, and serialId is 10 wide and
            // right-aligned. With a one-character operatorAction the record is 423 characters plus
            // the paymentForm length; %1s is only a minimum, so a longer action shifts every
            // column to the right.
            String recordText = String.format("%s%s%1s%s%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%-10.0f%-10.0f%-10.0f%-10.0f%20.0f%20.0f%20.0f%-10.0f%20.0f%20.0f%20.0f%20.0f%10s",
                    "D",
                    "n",
                    operatorAction,
                    paymentForm,
                    amountPayment,
                    subTotalA,
                    subTotalB,
                    subTotalC,
                    subTotalD,
                    subTotalE,
                    subTotalF,
                    subTotalG,
                    subTotalH,
                    subTotalI,
                    vatA,
                    vatB,
                    vatC,
                    vatD,
                    vatE,
                    vatF,
                    vatG,
                    vatH,
                    vatI,
                    cash,
                    noCash,
                    credit,
                    amountDiscount,
                    serialId);
            return new EcrPacket(BitSetCodec.encode(recordText, last));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // Each of the 27 fields, serialId included, is followed by ";", and the amounts are
            // rounded to whole numbers without padding.
            String recordTextFTP = String.format("%s;%s;%s;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%s;",
                    "n",
                    operatorAction,
                    paymentForm,
                    amountPayment,
                    subTotalA,
                    subTotalB,
                    subTotalC,
                    subTotalD,
                    subTotalE,
                    subTotalF,
                    subTotalG,
                    subTotalH,
                    subTotalI,
                    vatA,
                    vatB,
                    vatC,
                    vatD,
                    vatE,
                    vatF,
                    vatG,
                    vatH,
                    vatI,
                    cash,
                    noCash,
                    credit,
                    amountDiscount,
                    serialId);
            return new EcrPacket(recordTextFTP, last);
        }
        return new EcrPacket();
    }
}
