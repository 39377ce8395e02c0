/*
 * Hands packet building to the FrameConverter held in handler, passing the channel through
 * unchanged.
 */
package unnamed;

public class ForwardingHandler implements FrameConverter {

    private FrameConverter handler;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        return handler.buildMessage(channelType);
    }
}
