/*
 * Wraps a printer status report and merges its totalizers once, in the constructor. Entries whose
 * tax groups share a symbol and an equal rate are combined into one entry, with their amounts and
 * their quantities summed. The FV totalizers are merged the same way into a separate array. Every
 * other value (counters, enabled flags, work mode, cash, device data) is read from the wrapped
 * source on each call, so only the two totalizer arrays are snapshots.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.FiscalMode;
import unnamed.PrinterStatusInfo;
import unnamed.Totalizer;

class MergedSummary
  implements PrinterStatusInfo {
  
  /**
   * Merged totalizers, built in the constructor; getTotalizers hands out this same array.
   */
  Totalizer[] items;
  
  /**
   * Merged FV totalizers, built the same way from getTotalizersFV.
   */
  Totalizer[] extras;
  
  private final PrinterStatusInfo source;
  
  final FiscalReceiptManager outer;
  
  MergedSummary(FiscalReceiptManager outer, PrinterStatusInfo source) {
    this.outer = outer;
    this.source = source;
    // entries sharing the same discount type and amount are summed into one
    ArrayList entries = new ArrayList();
    // Each source totalizer is looked up among the entries merged so far. getTaxGroup is called on
    // every element of this array, so it must not hold null.
    for (Totalizer entry : source.getTotalizers()) {
      Iterator t$ = entries.iterator();
      // The loop steps through the merged entries. On a match it adds to that entry and breaks. On
      // a mismatch, continue goes back to the always-true test and tries the next entry. When none
      // is left, it appends a new entry. Example: A at 23% with amount 100 and quantity 1, then A
      // at 23% with 50 and 2, then B at 8% with 30 and 1. These give two entries: A 23% with 150
      // and 3, and B 8% with 30 and 1.
      do {
        if (t$.hasNext()) {
          AmountEntry existing = (AmountEntry) t$.next();
          // The symbol is compared with == and the rate with compareTo.
          if (entry.getTaxGroup().getSymbol() == existing.getTaxGroup().getSymbol()
              && entry.getTaxGroup().getRate().compareTo(existing.getTaxGroup().getRate()) == 0x0) {
            // The entry's value field sums the amounts and its total field sums the quantities.
            existing.value = existing.value.add(entry.getAmount());
            existing.total = existing.total.add(entry.getQuantity());
          } else {
            continue;
          }
        } else {
          // The first totalizer with a given symbol and rate starts a new merged entry from its
          // own amount, quantity and tax group.
          entries.add(new AmountEntry(this, entry.getAmount(), entry.getQuantity(), entry.getTaxGroup()));
        }
        break;
      } while (true);
    }
    // Entries are copied in list order, so merged entries keep the order in which their tax group
    // first appeared.
    items = new Totalizer[entries.size()];
    for (int i = 0x0; i < items.length; i++) {
      items[i] = (Totalizer) entries.get(i);
    }
    ArrayList extras = new ArrayList();
    // Same merge for the FV totalizers in their own list, except that null entries are skipped
    // here.
    for (Totalizer entry : source.getTotalizersFV())
      if (entry != null) {
        Iterator t$ = extras.iterator();
        do {
          if (t$.hasNext()) {
            AmountEntry existing = (AmountEntry) t$.next();
            if (entry.getTaxGroup().getSymbol() == existing.getTaxGroup().getSymbol()
                && entry.getTaxGroup().getRate().compareTo(existing.getTaxGroup().getRate()) == 0x0) {
              existing.value = existing.value.add(entry.getAmount());
              existing.total = existing.total.add(entry.getQuantity());
            } else {
              continue;
            }
          } else {
            extras.add(new AmountEntry(this, entry.getAmount(), entry.getQuantity(), entry.getTaxGroup()));
          }
          break;
        } while (true);
      }
    this.extras = new Totalizer[extras.size()];
    for (int i = 0x0; i < this.extras.length; i++) {
      this.extras[i] = (Totalizer) extras.get(i);
    }
  }
  
  @Override
  public Totalizer[] getTotalizers() {
    return items;
  }
  
  @Override
  public Totalizer[] getTotalizersFV() {
    return extras;
  }
  
  @Override
  public INumber getCash() {
    // The cash amount comes from the source rather than from the merged entries.
    return source.getCash();
  }
  
  /**
   * This and every getter below pass straight through to the wrapped source on each call, so they
   * reflect its current state, not a constructor snapshot.
   */
  @Override
  public String getUniqueNumber() {
    return source.getUniqueNumber();
  }
  
  @Override
  public String getDeviceType() {
    return source.getDeviceType();
  }
  
  @Override
  public int getReceiptCount() {
    return source.getReceiptCount();
  }
  
  @Override
  public int getReceiptFinishedCount() {
    return source.getReceiptFinishedCount();
  }
  
  @Override
  public int getInvoiceCount() {
    return source.getInvoiceCount();
  }
  
  @Override
  public int getReportCount() {
    return source.getReportCount();
  }
  
  @Override
  public int getRamClearCount() {
    return source.getRamClearCount();
  }
  
  @Override
  public String getFirmwareVersion() {
    return source.getFirmwareVersion();
  }
  
  @Override
  public FiscalMode getWorkMode() {
    return source.getWorkMode();
  }
  
  @Override
  public boolean isReceiptCountEnabled() {
    return source.isReceiptCountEnabled();
  }
  
  @Override
  public boolean isInvoiceCountEnabled() {
    return source.isInvoiceCountEnabled();
  }
  
  @Override
  public boolean isReportCountEnabled() {
    return source.isReportCountEnabled();
  }
  
  @Override
  public boolean isTotalizersEnabled() {
    return source.isTotalizersEnabled();
  }
  
  @Override
  public boolean isTotalizersFVEnabled() {
    return source.isTotalizersFVEnabled();
  }
  
  @Override
  public boolean isCashEnabled() {
    return source.isCashEnabled();
  }
  
  @Override
  public boolean isWorkModeEnabled() {
    return source.isWorkModeEnabled();
  }
  
  @Override
  public boolean isRamClearCountEnabled() {
    return source.isRamClearCountEnabled();
  }
  
  @Override
  public boolean isUniqueNumberEnabled() {
    return source.isUniqueNumberEnabled();
  }
  
  @Override
  public boolean isVersionInfoEnabled() {
    return source.isVersionInfoEnabled();
  }
  
}
