package unnamed;

/**
 * Raport kasy przekazywany dalej jako ramka rekordu, ktory go przenosi.
 */
public class ReportRecord implements FrameConverter {
    private FrameConverter report;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        return report.buildMessage(channelType);
    }
}
