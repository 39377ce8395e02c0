/*
 * Hands packet building to the FrameConverter held in printer, passing the channel through
 * unchanged.
 */
package unnamed;

public class ForwardingPrinter implements FrameConverter {

    private FrameConverter printer;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        return printer.buildMessage(channelType);
    }
}
