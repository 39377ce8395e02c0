package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.FiscalMode;
import unnamed.PrinterStatus;
import unnamed.Totalizer;

/**
 * Wraps a printer status and merges its item and extra totalizers; every other getter forwards to
 * the source unchanged.
 */
class MergedSummary
  implements PrinterStatus {
  
  Totalizer[] items;
  
  Totalizer[] extras;
  
  private final PrinterStatus source;
  
  final FiscalReceiptManager outer;
  
  MergedSummary(FiscalReceiptManager outer, PrinterStatus source) {
    this.outer = outer;
    this.source = source;
    // entries sharing the same discount type and amount are summed into one
    ArrayList entries = new ArrayList();
    for (Totalizer entry : source.getItems()) {
      Iterator t$ = entries.iterator();
      do {
        if (t$.hasNext()) {
          AmountEntry existing = (AmountEntry) t$.next();
          if (entry.getDiscount().getType() == existing.getDiscount().getType()
              && entry.getDiscount().getAmount().compareTo(existing.getDiscount().getAmount()) == 0x0) {
            existing.value = existing.value.add(entry.getValue());
            existing.total = existing.total.add(entry.getTotal());
          } else {
            // continue in a do-while jumps to the condition, which is always true, so the next
            // existing entry is tried; break ends the search after a merge or append.
            continue;
          }
        } else {
          // No match among existing entries, so a new one is appended.
          entries.add(new AmountEntry(this, entry.getValue(), entry.getTotal(), entry.getDiscount()));
        }
        break;
      } while (true);
    }
    items = new Totalizer[entries.size()];
    for (int i = 0x0; i < items.length; i++) {
      items[i] = (Totalizer) entries.get(i);
    }
    ArrayList extras = new ArrayList();
    for (Totalizer entry : source.getExtras())
      if (entry != null) {
        Iterator t$ = extras.iterator();
        do {
          if (t$.hasNext()) {
            AmountEntry existing = (AmountEntry) t$.next();
            if (entry.getDiscount().getType() == existing.getDiscount().getType()
                && entry.getDiscount().getAmount().compareTo(existing.getDiscount().getAmount()) == 0x0) {
              existing.value = existing.value.add(entry.getValue());
              existing.total = existing.total.add(entry.getTotal());
            } else {
              continue;
            }
          } else {
            extras.add(new AmountEntry(this, entry.getValue(), entry.getTotal(), entry.getDiscount()));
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
  public Totalizer[] getItems() {
    return items;
  }
  
  @Override
  public Totalizer[] getExtras() {
    return extras;
  }
  
  @Override
  public INumber getTotal() {
    // The total comes from the source rather than from the merged entries.
    return source.getTotal();
  }
  
  @Override
  public String getHeader() {
    return source.getHeader();
  }
  
  @Override
  public String getFooter() {
    return source.getFooter();
  }
  
  @Override
  public int getCount() {
    return source.getCount();
  }
  
  @Override
  public int getFirstIndex() {
    return source.getFirstIndex();
  }
  
  @Override
  public int getSecondIndex() {
    return source.getSecondIndex();
  }
  
  @Override
  public int getThirdIndex() {
    return source.getThirdIndex();
  }
  
  @Override
  public int getFourthIndex() {
    return source.getFourthIndex();
  }
  
  @Override
  public String getSubtitle() {
    return source.getSubtitle();
  }
  
  @Override
  public FiscalMode getMode() {
    return source.getMode();
  }
  
  @Override
  public boolean isClosed() {
    return source.isClosed();
  }
  
  @Override
  public boolean isOpen() {
    return source.isOpen();
  }
  
  @Override
  public boolean isPrinted() {
    return source.isPrinted();
  }
  
  @Override
  public boolean isCancelled() {
    return source.isCancelled();
  }
  
  @Override
  public boolean isPaid() {
    return source.isPaid();
  }
  
  @Override
  public boolean isVoid() {
    return source.isVoid();
  }
  
  @Override
  public boolean isSent() {
    return source.isSent();
  }
  
  @Override
  public boolean isRefund() {
    return source.isRefund();
  }
  
  @Override
  public boolean isTaxed() {
    return source.isTaxed();
  }
  
  @Override
  public boolean isFiscal() {
    return source.isFiscal();
  }
  
}
