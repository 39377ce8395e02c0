/*
 * Hands packet building to the FrameConverter held in command, passing the channel through
 * unchanged.
 */
package unnamed;

public class ForwardingCommand implements FrameConverter {
    private FrameConverter command;
    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        return command.buildMessage(channelType);
    }
}
