package unnamed;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XComponent;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XRefreshable;
import com.sun.star.view.XPrintable;

import java.util.HashMap;
import java.util.Set;

/**
 * Wraps the single document loaded by the Desktop loader given at construction.
 */
class OfficeDocument implements DocumentController {

  /** Loader dokumentów OpenOffice. */
  private XComponentLoader loader = null;

  /** Bieżący dokument.
   */
  private XComponent document = null;

  /** Tak jak nazwa, czyli wypełnia pola dokumentu.
   * @param fields Hashmap Pary Nazwa(key) - Wartość (value).
   */
  public void fillFields(HashMap fields) {
    // Only user-defined fields are filled; names without a matching master are skipped.
    try {
      // dostęp do pól
      XTextFieldsSupplier xTextFieldsSupplier =
          UnoRuntime.queryInterface(
          XTextFieldsSupplier.class, this.document);
      // punkt dostępowy do grupy pól
      XNameAccess mastersName = xTextFieldsSupplier.getTextFieldMasters();
      // uzyskując dostęp do pól
      XEnumerationAccess fieldsAccess = xTextFieldsSupplier.getTextFields();

      // przechodzimy po atrybutach
      for (String attName : (Set<String>) fields.keySet()) {
        // jak nie ma takiego, to nie wypełniamy i gotowe
        if (mastersName.hasByName(
            "com.sun.star.text.fieldmaster.User." +
            attName)) {
          // sprawdzamy, jaki element ma taka nazwę
          Object textfieldObj = mastersName.getByName(
              "com.sun.star.text.fieldmaster.User." +
              attName);
          // rzutujemy na XPropertySet
          XPropertySet xPropertySet =
              UnoRuntime.queryInterface(
              XPropertySet.class,
              textfieldObj);
          // tak ustawiamy zwartość
          xPropertySet.setPropertyValue("Content",
                                        fields.get(attName));
        }
      } // koniec przechodzenia po atrybutach

      // no i wymuszamy odświeżenie dokumentu
      XRefreshable xRefreshable = UnoRuntime.
          queryInterface(XRefreshable.class, fieldsAccess);
      // Refreshing the fields makes the new Content values visible in the document.
      xRefreshable.refresh();
    } catch (Exception ex) {
      throw rethrow(ex);
    }
  }

  /** Otwiera dany dokument.
   * @param path String Ścieżka do otwieranego dokumentu.
   * @param hidden boolean 'true' - do wczytania w trybie interactive (Ui) elements.
   * @param asTemplate boolean 'true' - do wczytania jako szablon.
   */
  public void open(String path, boolean hidden, boolean asTemplate) {
    try {
      // dokument linkowy
      String url = "";

      // tworzymy url-a
      url = "file://localhost/" + path.replace('\\','/');

      // argumenty
      PropertyValue propertyValues[] = new PropertyValue[2];
      // Open the specified document (which is going to be created) in a hidden view:
      propertyValues[0] = new PropertyValue();
      // Hidden true loads the document without a visible window.
      propertyValues[0].Name = "Hidden";
      propertyValues[0].Value = new Boolean(hidden);
      // to mu wczyta jako szablon
      propertyValues[1] = new PropertyValue();
      // AsTemplate true opens a new untitled document based on the file.
      propertyValues[1].Name = "AsTemplate";
      propertyValues[1].Value = new Boolean(asTemplate);

      // wczytujemy dokument
      this.document = loader.loadComponentFromURL(url,
         "_blank", 0, propertyValues);
    } catch (Exception ex) {
      throw rethrow(ex);
    }
  }

  /** Zapisuje dokument w danej ścieżce i formacie.
   *
   * @param path String Ścieżka do zapisywanego dokumentu.
   * @param format DocumentFormat Format do jakiego dokument ma być zapisany.
   */
  public void save(String path, DocumentFormat format) {
    // Requires that open was called first; otherwise the document is null.
    try {
      XStorable xstorable = UnoRuntime.queryInterface(
          XStorable.class, this.document);
      // argumenty
      PropertyValue[] storeProps = null;
      // dokument linkowy
      String url = "";

      // tworzymy url-a
      url = "file://localhost/" + path.replace('\\','/');

      // PDF uses storeToURL, an export that leaves the document's own location unchanged; ODF uses
      // storeAsURL, which changes it.
      switch(format) {
        case Pdf:
          // ustawiamy PDF do wysyłki
          storeProps = new PropertyValue[1];
          storeProps[0] = new PropertyValue();
          storeProps[0].Name = "FilterName";
          storeProps[0].Value = "writer_pdf_Export";
          // i zapisujemy
          xstorable.storeToURL(url, storeProps);
          break;
        case Odf: // równoznaczne cichemu Default
        default:
          // zapisujemy w formacie ODF
          xstorable.storeAsURL(url, new PropertyValue[0]);
      }
    } catch (Exception ex) {
      throw rethrow(ex);
    }
  }

  /** Zamyka dokument.
   */
  public void close() {
    // A second call or a call before open throws, because the reference is never cleared.
    this.document.dispose();
  }

  /** Drukuje bieżący dokument.
   * @param printer String Nazwa drukarki.
   */
  public void print(String printer) {
    // The printer is chosen first, then printing runs with Wait=true so the call blocks until the
    // job is done.
    try {
      XPrintable xprintable =
          UnoRuntime.queryInterface(XPrintable.class, this.document);
      // nazwa drukarki
      PropertyValue[] printProps = new PropertyValue[1];
      printProps[0] = new PropertyValue();
      printProps[0].Name = "Name";
      // printer z jakiego chcemy drukować
      printProps[0].Value = printer;
      // ustalamy, do kogo wysłać
      xprintable.setPrinter(printProps);

      printProps = new PropertyValue[1];
      printProps[0] = new PropertyValue();
      printProps[0].Name = "Wait";
      printProps[0].Value = new Boolean(true);
      // wywoła wyjątek, gdy spadnie do wątku przy błędnym sterowniku
      xprintable.print(printProps);
    } catch (Exception ex) {
      throw rethrow(ex);
    }
  }

  /**
   * Konstruktor wczytujący.
   * @param loader OfficeComponentLoader Loader openOffice.
   */
  OfficeDocument(XComponentLoader loader) {
    this.loader = loader;
  }

  // rzuca wyjątek bez deklarowania go w sygnaturze
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
