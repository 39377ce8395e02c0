/*
 * Keeps one old price of a product as an index, a C/S flag and a number, and stores it as a
 * one-line product note under the kolnotStaraCenaZak note kind. serialize writes the fields
 * separated by semicolons and parse reads them back in the same order; load, save and delete pass
 * that text through ProductNote. A negative index marks the record as empty. scalePrices
 * recomputes the price for a new VAT rate. Every database and parse failure is wrapped in an
 * Exception and rethrown unchecked through treatException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class OldPrice {
  /**
   * A negative value (-1 after reset) means no price is held: isValid is then false and serialize
   * writes nothing.
   */
  private int index;
  private boolean typeFlag;            // zapisywana jako C (true) lub S (false)
  private INumber price;

  public OldPrice() {
    reset();
  }

  public void reset() {
    index = -1;
    typeFlag = false;
    price = TNumbersFactory.ZERO;
  }

  public boolean isValid() {
    if (index >= 0) {
      return true;
    }
    else {
      return false;
    }
  }

  public void setPrice(INumber value) {
    this.price = value;
  }

  public String serialize() {
    String result = new String();

    // An empty record serializes to an empty string, not to "-1;S;...", so a fresh instance that
    // is saved writes an empty note text.
    if (index<0) {
      return "";
    }
    // For example, index 3 with the flag set gives "3;C;" followed by the price formatted with the
    // pattern 0.0000.
    result += index;
    result += ";";
    if (this.typeFlag) {
      result += "C";
    }
    else {
      result += "S";
    }
    result += ";";
    result += this.price.toStringFormatted("0.0000");
    return result;
  }

  /**
   * Fields missing from the text keep their current values, and the flag is only ever switched to
   * true here, never back to false, so the object should be reset before parsing (load does this).
   * A non-numeric first token makes Integer.parseInt throw. The result is whether the parsed index
   * is non-negative.
   */
  public boolean parse(String data) {
    try {
      try {
        String[] tokens = data.split("[;]");
        if (tokens.length > 0) {
          this.index = Integer.parseInt(tokens[0]);
        }
        if ((tokens.length > 1) && (tokens[1].equalsIgnoreCase("C"))) {
          this.typeFlag = true;
        }
        if (tokens.length > 2) {
          this.price = TNumbersFactory.createNumber(tokens[2]);
        }
      } catch (Throwable e) {
        // wyjatek
        throw new Exception(e.getMessage(), e);
      }
      // The inner catch wraps any failure in an Exception that keeps the message; the outer catch
      // rethrows it without a throws clause.
      return isValid();
    } catch (Throwable e) {
      throw treatException(e);
    }
  }

  /**
   * The finalize argument is passed unchanged to ProductNote.loadByKey. A blank note returns false
   * and leaves the object in its reset state.
   */
  public boolean load(DbConnection dbSession, int itmIndex, boolean finalize) {
    try {
      // Without this reset, fields from an earlier load would survive whenever the new text is
      // shorter or its flag is S.
      reset();
      try {
        ProductNote request = new ProductNote();
        request.loadByKey(dbSession, itmIndex, NoteKind.kolnotStaraCenaZak.getValue(), finalize);
        String data = request.getTekst();
        if (data.trim().length() == 0) {
          return false;
        }
        else {
          return parse(data);
        }
      } catch (Throwable e) {
        // wyjatek
        throw new Exception("Błąd odczytu starych cen towaru", e);
      }
    } catch (Throwable e) {
      throw treatException(e);
    }
  }

  /**
   * Always writes the note, even for an empty record; in that case the stored text is an empty
   * string and the note is not removed.
   */
  public void save(DbConnection dbSession, int itmIndex, boolean commit) {
    try {
      try {
        ProductNote request = new ProductNote();
        request.setTowId(itmIndex);
        request.setKolejnosc(NoteKind.kolnotStaraCenaZak.getValue());
        request.setTekst(serialize());
        request.setKoniecLinii(0);
        request.save(true, dbSession, commit);
      } catch (Throwable e) {
        // wyjatek
        throw new Exception("Błąd zapisu starych cen towaru", e);
      }
    } catch (Throwable e) {
      throw treatException(e);
    }
  }

  public void delete(DbConnection dbSession, int itmIndex, boolean commit) {
    try {
      try {
        ProductNote.deleteByKey(dbSession, itmIndex, NoteKind.kolnotStaraCenaZak.getValue(), commit);
      } catch (Throwable e) {
        // wyjatek
        throw new Exception("Błąd usunięcia starych cen towaru", e);
      }
    } catch (Throwable e) {
      throw treatException(e);
    }
  }

  /**
   * Goes through the gross price: it adds VAT at the old rate and rounds to 2 decimals, then
   * extracts the net price at the new rate and rounds to 4 decimals, which is the precision
   * serialize writes.
   */
  public void scalePrices(int oldVatRate, int newVatRate) {
    if (this.price != null) {
      this.price = Vat.addVat(oldVatRate, this.price).round(2);
      this.price = Vat.extractNet(newVatRate, this.price).round(4);
    }
  }

  public boolean getTypeFlag() {
    return typeFlag;
  }

  // rzuca wyjatek dalej bez deklarowania go w sygnaturze metody
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException treatException(Throwable e) throws T {
    // The cast to T is erased at run time, so the original Throwable leaves unchanged. The method
    // never returns; callers write "throw treatException(e)" only so the compiler sees the branch
    // end.
    throw (T) e;
  }
}
