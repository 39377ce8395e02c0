/*
 * Picks a port-configuration parser from a variant index in the frame, LegacyPortConfig for 0 and
 * ShortPortConfig for 1, and passes every buildMessage call on to it.
 */
package unnamed;

/**
 * Metatyp do obslugi akceptacji (i generowania) pakietow ramki charakterystycznej dla wlasciwego (aktualnego) portu
 */
public class TransportSelector implements FrameConverter {
    private final boolean flag;
    public LegacyPortConfig serialHandler;
    public ShortPortConfig ftpHandler;
    private FrameConverter delegate;

    public TransportSelector(EcrPacket frame) throws FiscalException2 {
        serialHandler = null;
        ftpHandler = null;
        String text = frame.getText();
        int index = -1;
        try {
            if (frame.getChannel() == ChannelType.SERIAL_PORT) {
                // Serial text carries the index as one character at position 6. FTP text carries
                // it as the second ';'-separated field.
                index = Integer.parseInt(text.substring(6, 7).trim());
            } else if (frame.getChannel() == ChannelType.FTP_MANAGER) {
                index = Integer.parseInt(text.split(";")[1].trim());
            } else {
                // nieobslugiwany typ kanalu
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (Exception p) {
            // Every failure here becomes EXCEPTION_0E, whether it is a non-digit index, text that
            // is too short or an unsupported channel.
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
        // rozpoznawanie obslugi
        if (index == 0) {
            // Index 0 fills serialHandler and index 1 fills ftpHandler, whatever the frame's
            // channel; the other field stays null. Indexes 2 to 9 throw EXCEPTION_13.
            delegate = serialHandler = new LegacyPortConfig(frame);
        } else if (index == 1) {
            delegate = ftpHandler = new ShortPortConfig(frame);
        } else {
            // nieznany wariant ramki
            throw new FiscalException2(ErrorCode2.EXCEPTION_13);
        }
        flag = frame.isTerminated();
    }

    // Build
    @Override
    public EcrPacket buildMessage(ChannelType channelType) { return delegate.buildMessage(channelType); }
}
