package unnamed;

/**
 * Wewnetrzny, abstrakcyjny interfejs do tworzenia i parsowania ramek protokolu
 */
public interface FrameConverter {
    // Build
      public EcrPacket buildMessage(ChannelType channelType);
}
