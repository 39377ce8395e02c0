/*
 * Forwards buildMessage unchanged to the FrameConverter held in delegate and returns its
 * EcrPacket.
 */
package unnamed;

//Adapter
public class FormatDelegateA implements FrameConverter {
    private FrameConverter delegate;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        return delegate.buildMessage(channelType);
    }
}
