/*
 * Static helpers that each build a window handle: one a ReceiptRulesPanel for a sale transaction,
 * the other a RuleListPanel built from the first two keys.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;

public class PromoButtonFactory
{
  public static WindowHandle createActionButton(PosWindow context, Key2 key, IconProvider iconProvider, SaleTransaction transaction)
  {
    return new ReceiptRulesPanel(context, key, iconProvider, transaction);
  }

  public static WindowHandle createButton(PosWindow context, Key2 defaultKey, Key2 keyTertiary, Key2 key)
  {
    return new RuleListPanel(context, defaultKey, keyTertiary);
  }
}
