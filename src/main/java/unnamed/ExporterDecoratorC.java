/*
 * Forwards each buildMessage call unchanged to the wrapped delegate converter.
 */
package unnamed;

public class ExporterDecoratorC implements FrameConverter {
	private FrameConverter delegate;

	@Override
	public EcrPacket buildMessage(ChannelType type) {
		return delegate.buildMessage(type);
	}

}
