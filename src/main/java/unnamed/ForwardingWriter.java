/*
 * Hands packet building to the FrameConverter held in container, passing the channel through
 * unchanged.
 */
package unnamed;

public class ForwardingWriter implements FrameConverter {

    private FrameConverter container;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        return container.buildMessage(channelType);
    }
}
