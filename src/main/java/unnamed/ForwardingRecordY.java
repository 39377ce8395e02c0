package unnamed;

/**
 * Forwards to a wrapped converter.
 */
public class ForwardingRecordY implements FrameConverter {

    /** Delegate instance. */
    private FrameConverter inner;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        // Output depends entirely on the delegate, and inner must be set before this is called.
        return inner.buildMessage(channel);
    }
}
