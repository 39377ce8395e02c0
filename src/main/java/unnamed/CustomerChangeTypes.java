/*
 * Builds the registry of customer and card-format value-change kinds used for monitoring.
 * initChangeTypes creates one MonitoringObject per kind, with a numeric code from 72001 to 72036,
 * a fixed Polish label and a label looked up in MessageBundle6. It stores each object in its
 * public static field and in the shared static list. getModules returns that list as a new array,
 * and setModules appends further ValChangeType objects. All of this state is static, so every
 * instance shares it and each new construction resets it.
 */
package unnamed;

import java.util.ArrayList;

public class CustomerChangeTypes
  implements ModuleCollectionHolder {
  /**
   * Each public static field below stays null until initChangeTypes first runs. After that it
   * points to the object for its kind, and every later run replaces it with a new object.
   */
  public static MonitoringObject changeCardFormatMask;
  public static MonitoringObject changeCardFormatPrefix;
  public static MonitoringObject changeCardFormatCode;
  public static MonitoringObject changeCardFormatValidity;
  public static MonitoringObject changeCardFormatDiscount;
  public static MonitoringObject changeCardFormatControlValue;
  public static MonitoringObject changeDiscountLevel;
  public static MonitoringObject changeDiscountValue;
  public static MonitoringObject changeCustomerName;
  public static MonitoringObject changeCustomerShortName;
  public static MonitoringObject changeCustomerCity;
  public static MonitoringObject changeCustomerPostalCode;
  public static MonitoringObject changeCustomerStreet;
  public static MonitoringObject changeCustomerBank;
  public static MonitoringObject changeCustomerPhone;
  public static MonitoringObject changeCustomerNip;
  public static MonitoringObject changeCustomerDiscountLevel;
  public static MonitoringObject changeCustomerIsStable;
  public static MonitoringObject changeCustomerIsRecipient;
  public static MonitoringObject changeCustomerIsProducer;
  public static MonitoringObject changeCustomerIsSupplier;
  public static MonitoringObject changeCustomerIsShop;
  public static MonitoringObject changeCustomerIsCentralWarehouse;
  public static MonitoringObject changeCustomerDiscountPercent;
  public static MonitoringObject changeCustomerPriceLevel;
  public static MonitoringObject changeCustomerCardCode;
  public static MonitoringObject changeCustomerCardActive;
  public static MonitoringObject customerCardCodeRemoved;
  public static MonitoringObject changeCustomerHouseNumber;
  public static MonitoringObject changeCustomerApartmentNumber;
  public static MonitoringObject changeCustomerMail;
  public static MonitoringObject changeCustomerPostOffice;
  public static MonitoringObject changeCustomerVoivodeship;
  public static MonitoringObject changeCustomerCounty;
  public static MonitoringObject changeCustomerCommune;
  public static MonitoringObject changeCustomerCountry;
  /**
   * Raw list shared by all instances. It holds the objects from initChangeTypes in creation order,
   * followed by anything appended through setModules.
   */
  static ArrayList changeTypes = new ArrayList();

  /**
   * Each construction runs initChangeTypes again. That reassigns every static field and replaces
   * the shared list's contents with a fresh set of objects.
   */
  public CustomerChangeTypes() {
    initChangeTypes();
  }

  /**
   * Package-private and static, so code in the package can reset the registry without creating an
   * instance. Every MessageBundle6 lookup below runs during this call.
   */
  static void initChangeTypes() {
    // Clearing first stops repeated runs from doubling the list to 72, 108 and so on. It also
    // drops every entry setModules appended before.
    changeTypes.clear();

    // Every entry follows the same three steps: create the object with a code, a fixed label and a
    // bundle lookup; assign the field; add it to the list. List order is the call order here,
    // which is ascending from 72001 to 72036. The field declarations put mail after house and
    // apartment number, so don't infer list positions from them.
    changeCardFormatMask = MonitoringFactory.createAltObject(72001, "Zmiana maski formatu karty",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_maski_formatu_karty"));
    changeTypes.add(changeCardFormatMask);
    changeCardFormatPrefix = MonitoringFactory.createAltObject(72002, "Zmiana prefixu formatu karty", MessageBundle6
      .getInstance().getString("TVECustomerFactory.Zmiana_prefixu_formatu_karty"));
    changeTypes.add(changeCardFormatPrefix);
    changeCardFormatCode = MonitoringFactory.createAltObject(72003, "Zmiana kodu formatu karty",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_kodu_formatu_karty"));
    changeTypes.add(changeCardFormatCode);
    changeCardFormatValidity = MonitoringFactory.createAltObject(72004, "Zmiana daty ważności formatu karty",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_daty_waznosci_formatu_karty"));
    changeTypes.add(changeCardFormatValidity);
    changeCardFormatDiscount = MonitoringFactory
      .createAltObject(72005, "miana rabatu formatu karty", MessageBundle6.getInstance().getString(
        "TVECustomerFactory.Zmiana_rabatu_formatu_karty"));
    changeTypes.add(changeCardFormatDiscount);
    changeCardFormatControlValue = MonitoringFactory.createAltObject(72006, "Zmiana wartości kontrolnej formatu karty",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_wartosci_kontrolnej_formatu_karty"));
    changeTypes.add(changeCardFormatControlValue);
    changeDiscountLevel = MonitoringFactory.createAltObject(72007, "Zmiana poziomu rabatu",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_poziomu_rabatu"));
    changeTypes.add(changeDiscountLevel);
    changeDiscountValue = MonitoringFactory.createAltObject(72008, "Zmiana wartości rabatu",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_wartosci_rabatu"));
    changeTypes.add(changeDiscountValue);
    changeCustomerName = MonitoringFactory.createAltObject(72009, "Zmiana nazwy klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_nazwy_klienta"));
    changeTypes.add(changeCustomerName);
    changeCustomerShortName = MonitoringFactory.createAltObject(72010, "Zmiana nazwy skróconej klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_nazwy_skroconej_klienta"));
    changeTypes.add(changeCustomerShortName);
    changeCustomerCity = MonitoringFactory.createAltObject(72011, "Zmiana miasta klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_miasta_klienta"));
    changeTypes.add(changeCustomerCity);
    changeCustomerPostalCode = MonitoringFactory.createAltObject(72012, "Zmiana kodu pocztowego klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_kodu_pocztowego_klienta"));
    changeTypes.add(changeCustomerPostalCode);
    changeCustomerStreet = MonitoringFactory.createAltObject(72013, "Zmiana ulicy klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_ulicy_klienta"));
    changeTypes.add(changeCustomerStreet);
    changeCustomerBank = MonitoringFactory.createAltObject(72014, "Zmiana banku klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_banku_klienta"));
    changeTypes.add(changeCustomerBank);
    changeCustomerPhone = MonitoringFactory.createAltObject(72015, "Zmiana telefonu klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_telefonu_klienta"));
    changeTypes.add(changeCustomerPhone);
    changeCustomerNip = MonitoringFactory.createAltObject(72016, "Zmiana NIPu klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_NIPu_klienta"));
    changeTypes.add(changeCustomerNip);
    changeCustomerDiscountLevel = MonitoringFactory.createAltObject(72017, "Zmiana poziomu rabatu klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_poziomu_rabatu_klienta"));
    changeTypes.add(changeCustomerDiscountLevel);
    changeCustomerIsStable = MonitoringFactory.createAltObject(72018, "Zmiana czy klient stały",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_czy_klient_staly"));
    changeTypes.add(changeCustomerIsStable);
    changeCustomerIsRecipient = MonitoringFactory.createAltObject(72019, "Zmiana czy jest odbiorcą",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_czy_jest_odbiorca"));
    changeTypes.add(changeCustomerIsRecipient);
    changeCustomerIsProducer = MonitoringFactory.createAltObject(72020, "Zmiana czy jest producentem",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_czy_jest_producentem"));
    changeTypes.add(changeCustomerIsProducer);
    changeCustomerIsSupplier = MonitoringFactory.createAltObject(72021, "Zmiana czy jest dostawcą",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_czy_jest_dostawca"));
    changeTypes.add(changeCustomerIsSupplier);
    changeCustomerIsShop = MonitoringFactory.createAltObject(72022, "Zmiana czy jest to sklep",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_czy_jest_to_sklep"));
    changeTypes.add(changeCustomerIsShop);
    changeCustomerIsCentralWarehouse = MonitoringFactory.createAltObject(72023, "Zmiana czy jest to magazyn centralny",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_czy_jest_to_magazyn_centralny"));
    changeTypes.add(changeCustomerIsCentralWarehouse);
    changeCustomerDiscountPercent = MonitoringFactory.createAltObject(72024, "Zmiana wartości rabatu procentowego",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_wartosci_rabatu_procentowego"));
    changeTypes.add(changeCustomerDiscountPercent);
    changeCustomerPriceLevel = MonitoringFactory.createAltObject(72025, "Zmiana poziomu cen",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_poziomu_cen"));
    changeTypes.add(changeCustomerPriceLevel);
    changeCustomerCardCode = MonitoringFactory.createAltObject(72026, "Zmiana kodu karty klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_kodu_karty_klienta"));
    changeTypes.add(changeCustomerCardCode);
    changeCustomerCardActive = MonitoringFactory.createAltObject(72027, "Zmiana czy karta aktywna",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_czy_karta_aktywna"));
    changeTypes.add(changeCustomerCardActive);
    // Code 72028 falls between the card-code entries and the address entries, and its bundle key,
    // like all the others, is read from the TVECustomerFactory group.
    customerCardCodeRemoved = MonitoringFactory.createAltObject(72028, "Usunięte karty kodu klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Usuniecie_karty_kodu_klienta"));
    changeTypes.add(customerCardCodeRemoved);
    changeCustomerMail = MonitoringFactory.createAltObject(72029, "Zmiana emaila klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_emaila_klienta"));
    changeTypes.add(changeCustomerMail);
    changeCustomerHouseNumber = MonitoringFactory.createAltObject(72030, "Zmiana numeru domu klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_numeru_domu_klienta"));
    changeTypes.add(changeCustomerHouseNumber);
    changeCustomerApartmentNumber = MonitoringFactory.createAltObject(72031, "Zmiana numeru lokalu klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_numeru_lokalu_klienta"));
    changeTypes.add(changeCustomerApartmentNumber);
    changeCustomerPostOffice = MonitoringFactory.createAltObject(72032, "Zmiana poczty klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_poczty_klienta"));
    changeTypes.add(changeCustomerPostOffice);
    changeCustomerVoivodeship = MonitoringFactory.createAltObject(72033, "Zmiana województwa klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_wojewodztwa_klienta"));
    changeTypes.add(changeCustomerVoivodeship);
    changeCustomerCounty = MonitoringFactory.createAltObject(72034, "Zmiana powiatu klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_powiatu_klienta"));
    changeTypes.add(changeCustomerCounty);
    changeCustomerCommune = MonitoringFactory.createAltObject(72035, "Zmiana gminy klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_gminy_klienta"));
    changeTypes.add(changeCustomerCommune);
    changeCustomerCountry = MonitoringFactory.createAltObject(72036, "Zmiana kraju klienta",
      MessageBundle6.getInstance().getString("TVECustomerFactory.Zmiana_kraju_klienta"));
    changeTypes.add(changeCustomerCountry);
  }

  /**
   * Copies the list into a new array of exactly its size, so changing the array does not touch the
   * shared list. Before any construction the list is empty and the result has length zero. The
   * cast is needed because the raw ArrayList's toArray is typed as returning Object[].
   */
  public MonitoringObject[] getModules() {

    return (MonitoringObject[]) changeTypes.toArray(new MonitoringObject[changeTypes.size()]);
  }

  /**
   * Appends only entries whose type is ValChangeType. There is no duplicate check, so an object
   * already created by initChangeTypes, or passed twice, ends up listed twice. A null array or a
   * null element throws NullPointerException. Entries added here survive until the next
   * construction clears the list.
   */
  public void setModules(MonitoringObject modules[]) {
    for (int i = 0; i < modules.length; i++) {
      MonitoringObject module = modules[i];
      // The type filter allows a mixed array. For example, one ValChangeType object and two
      // OperationType objects add a single entry, which brings the count from 36 to 37.
      if (module.getType() != ObjectType.ValChangeType) {
        continue;
      }
      changeTypes.add(module);
    }

  }
}
