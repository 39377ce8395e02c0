/*
 * Reads a variant index from a frame and passes the whole frame to ExtendedPortConfig for index 0
 * or ShortPortConfig for index 1. It then forwards buildMessage to whichever of the two was
 * created.
 */
package unnamed;

/**
 * Metatyp do obslugi akceptacji (i generowania) pakietow ramki charakterystycznej dla wlasciwego (aktualnego) portu
 */
public class LegacyTransportSelector implements FrameConverter {
    private final boolean flag;
    public ExtendedPortConfig serialHandler;
    public ShortPortConfig ftpHandler;
    private FrameConverter delegate;

    public LegacyTransportSelector(EcrPacket frame) throws FiscalException2 {
        serialHandler = null;
        ftpHandler = null;
        String text = frame.getText();
        int index = -1;
        try {
            if (frame.getChannel() == ChannelType.SERIAL_PORT) {
                // The index is the single character at position 6 of serial text, or the second
                // ';' field of FTP text.
                index = Integer.parseInt(text.substring(6, 7).trim());
            } else if (frame.getChannel() == ChannelType.FTP_MANAGER) {
                index = Integer.parseInt(text.split(";")[1].trim());
            } else {
                // nieobslugiwany typ kanalu
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (Exception p) {
            // This catch also wraps the unsupported-channel exception, which already carries
            // EXCEPTION_0E.
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
        // rozpoznawanie obslugi
        if (index == 0) {
            // The handler follows the index, not the channel, so an FTP frame with index 0 still
            // ends up in serialHandler. The other handler field stays null, and indexes 2 to 9
            // throw EXCEPTION_13.
            delegate = serialHandler = new ExtendedPortConfig(frame);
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
