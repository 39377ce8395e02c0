package pl.com.galnolix.pos72db;

import java.util.ArrayList;

/**
 * Dzieli długi tekst na kawałki mieszczące się w kolumnie o ograniczonej długości.
 */
public class TextChunker {

  /**
   * Kolejne kawałki po najwyżej maxLength znaków; null i pusty tekst dają pustą tablicę.
   */
  public static String[] split(String text, int maxLength) {
    ArrayList<String> parts = new ArrayList<String>();
    if (text != null) {
      for (int pos = 0; pos < text.length(); pos += maxLength) {
        parts.add(text.substring(pos, Math.min(text.length(), pos + maxLength)));
      }
    }
    return parts.toArray(new String[parts.size()]);
  }
}
