/*
 * Keeps a set of four old prices of a product with an index and a C/S flag, and stores them as one
 * product note under the kolnotStareCeny note kind. serialize writes index, flag and price1 to
 * price4 separated by semicolons, and parse reads the tokens back in that order. load resets the
 * object and then parses the note text, save writes the serialized text, and delete removes the
 * note. A negative index marks the record as empty. Failures are wrapped and rethrown unchecked
 * through treatException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class OldPriceSet {
  /**
   * A negative value (-1 after reset) makes isValid false and makes serialize return an empty
   * string.
   */
  private int index;
  private boolean typeFlag;            // zapisywana jako C (true) lub S (false)
  private INumber price1;
  private INumber price2;
  private INumber price3;
  private INumber price4;

  public OldPriceSet() {
    reset();
  }

  public void reset() {
    index = -1;
    typeFlag = false;
    price1 = TNumbersFactory.ZERO;
    price2 = TNumbersFactory.ZERO;
    price3 = TNumbersFactory.ZERO;
    price4 = TNumbersFactory.ZERO;
  }

  public boolean isValid() {
    if (index >= 0) {
      return true;
    }
    else {
      return false;
    }
  }

  public void setPrice1(INumber value) {
    this.price1 = value;
  }

  public void setPrice2(INumber value) {
    this.price2 = value;
  }

  public void setPrice3(INumber value) {
    this.price3 = value;
  }

  public void setPrice4(INumber value) {
    this.price4 = value;
  }

  public String serialize() {
    String result = new String();

    // An empty record gives an empty string, so saving a reset object stores an empty note text
    // instead of deleting the note.
    if (index<0) {
      return "";
    }
    result += index;
    result += ";";
    if (this.typeFlag) {
      result += "C";
    }
    else {
      result += "S";
    }
    result += ";";
    // The four prices are written in order 1 to 4, each formatted with the pattern 0.0000; parse
    // reads tokens 2 to 5 in the same order.
    result += this.price1.toStringFormatted("0.0000");
    result += ";";
    result += this.price2.toStringFormatted("0.0000");
    result += ";";
    result += this.price3.toStringFormatted("0.0000");
    result += ";";
    result += this.price4.toStringFormatted("0.0000");
    return result;
  }

  /**
   * Short text fills only the fields present. For example, "5;S;1.0000;2.0000" sets the index to 5
   * and sets price1 and price2; price3 and price4 keep their previous values. The flag is never
   * cleared by an S token, and a non-numeric index token throws.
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
          this.price1 = TNumbersFactory.createNumber(tokens[2]);
        }
        if (tokens.length > 3) {
          this.price2 = TNumbersFactory.createNumber(tokens[3]);
        }
        if (tokens.length > 4) {
          this.price3 = TNumbersFactory.createNumber(tokens[4]);
        }
        if (tokens.length > 5) {
          this.price4 = TNumbersFactory.createNumber(tokens[5]);
        }
      } catch (Throwable e) {
        // wyjatek
        throw new Exception(e.getMessage(), e);
      }
      // The result depends only on the index, not on whether any price token was present.
      return isValid();
    } catch (Throwable e) {
      throw treatException(e);
    }
  }

  /**
   * Resets before reading, so a blank note returns false and leaves the object empty. Any failure,
   * including a parse error, is reported as a read error that carries the original cause.
   */
  public boolean load(DbConnection dbSession, int itmIndex, boolean finalize) {
    try {
      reset();
      try {
        ProductNote request = new ProductNote();
        request.loadByKey(dbSession, itmIndex, NoteKind.kolnotStareCeny.getValue(), finalize);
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
   * Writes the serialized text as the note for itmIndex with KoniecLinii 0; commit is passed on to
   * ProductNote.save.
   */
  public void save(DbConnection dbSession, int itmIndex, boolean commit) {
    try {
      try {
        ProductNote request = new ProductNote();
        request.setTowId(itmIndex);
        request.setKolejnosc(NoteKind.kolnotStareCeny.getValue());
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

  /**
   * Removes the note for itmIndex under the same note kind that load and save use.
   */
  public void delete(DbConnection dbSession, int itmIndex, boolean commit) {
    try {
      try {
        ProductNote.deleteByKey(dbSession, itmIndex, NoteKind.kolnotStareCeny.getValue(), commit);
      } catch (Throwable e) {
        // wyjatek
        throw new Exception("Błąd usunięcia starych cen towaru", e);
      }
    } catch (Throwable e) {
      throw treatException(e);
    }
  }

  /**
   * Each non-null price is converted independently: VAT at the old rate is added and rounded to 2
   * decimals, then the net price at the new rate is extracted and rounded to 4 decimals. The order
   * of the blocks does not change the result.
   */
  public void scalePrices(int oldVatRate, int newVatRate) {
    if (this.price1 != null) {
      this.price1 = Vat.addVat(oldVatRate, this.price1).round(2);
      this.price1 = Vat.extractNet(newVatRate, this.price1).round(4);
    }
    if (this.price3 != null) {
      this.price3 = Vat.addVat(oldVatRate, this.price3).round(2);
      this.price3 = Vat.extractNet(newVatRate, this.price3).round(4);
    }
    if (this.price2 != null) {
      this.price2 = Vat.addVat(oldVatRate, this.price2).round(2);
      this.price2 = Vat.extractNet(newVatRate, this.price2).round(4);
    }
    if (this.price4 != null) {
      this.price4 = Vat.addVat(oldVatRate, this.price4).round(2);
      this.price4 = Vat.extractNet(newVatRate, this.price4).round(4);
    }
  }

  public boolean getTypeFlag() {
    return typeFlag;
  }

  // rzuca wyjatek dalej bez deklarowania go w sygnaturze metody
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException treatException(Throwable e) throws T {
    // The erased cast lets any checked exception pass without a throws clause. The method never
    // returns normally.
    throw (T) e;
  }
}
