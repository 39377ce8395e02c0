/*
 * Creates the cache and configuration store implementations and hands them out through their
 * interfaces.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageCacheFactory
{
  public static ImageCache create(ObjectStore aStore, BufferedImage aDefaultValue, Logger2 aLog)
  {
    return new ImageCacheImpl(aStore, aDefaultValue, aLog);
  }

  public static ImageCache createFromIcon(ObjectStore aStore, ImageIcon aDefaultValue, Logger2 aLog)
  {
    BufferedImage buffer = null;
    if (aDefaultValue == null)
    {
      return new ImageCacheImpl(aStore, null, aLog);
    }
    else
    {
      // The icon is painted at its own size onto a transparent ARGB image, which becomes the
      // cache's default value. A null icon gives a cache with no default.
      buffer = new BufferedImage(aDefaultValue.getIconWidth(), aDefaultValue.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d = buffer.createGraphics();
      aDefaultValue.paintIcon(null, g2d, 0, 0);
      g2d.dispose();
    }
    return new ImageCacheImpl(aStore, buffer, aLog);
  }

  public static ConfigStore4 createConfigStore()
  {
    // The returned store is empty and needs a load call before use.
    return new ConfigStoreImpl();
  }
}
