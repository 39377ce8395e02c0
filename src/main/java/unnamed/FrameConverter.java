package unnamed;

/**
 * Wewnetrzny, abstrakcyjny interfejs do tworzenia i parsowania ramek protokolu
 */
public interface FrameConverter {
    // Build
      public EcrPacket build(ChannelType channelType);
}
