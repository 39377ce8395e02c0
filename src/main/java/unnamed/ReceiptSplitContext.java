/*
 * Supplies ReceiptSplitPanel with three keyboards, which are passed into every ItemLineRequest it
 * builds, plus layout settings.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public abstract interface ReceiptSplitContext
{
  public abstract Key2 getFirstKeyboard();

  public abstract Key2 getSecondKeyboard();

  public abstract Key2 getThirdKeyboard();

  public abstract int getColumns();

  public abstract int getRows();

  public abstract Font getFont();
}
