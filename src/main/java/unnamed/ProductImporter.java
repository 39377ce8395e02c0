/*
 * Turns one product record, a FieldAccessor tree, into a stock card saved through StockService,
 * and resolves or creates its product group, unit, package, VAT rate and category along the way.
 * importProduct drives everything. The find helpers run read-only queries that yield -1 when no
 * row matches, createProductGroup inserts a group when lookup fails, and a package not found by
 * barcode is imported first by a recursive call. Source ids and the ids they resolved to are
 * collected as OldId/NewId rows in four tables that the instance keeps across calls, and getTables
 * returns them together.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ProductImporter {

  // tables for associations,
  private StructValue productTable = null;
  private StructValue unitNameTable = null;
  private StructValue vatRateTable = null;
  private StructValue productGroupTable = null;
  /**
   * Picks the last-resort group when the record gives none: when true, the group assigned to the
   * terminal's cash register; otherwise the first group the Asort query returns.
   */
  private boolean byCashRegister = false;

  public ProductImporter(boolean byCashRegister) {
    this.productTable = new StructValue(DataType4.STRUCT);
    this.vatRateTable = new StructValue(DataType4.STRUCT);
    this.unitNameTable = new StructValue(DataType4.STRUCT);
    this.productGroupTable = new StructValue(DataType4.STRUCT);
    this.byCashRegister = byCashRegister;
  }

  /**
   * Appends one OldId/NewId row to the given table; no check for an existing OldId is made here.
   */
  private void addIdMapping(StructValue toStruct, Value2 oldId, int newId) throws DataException {
    FieldStruct mapping = new FieldStruct();
    mapping.setIdentifier("OldId", oldId);
    mapping.setInteger("NewId", newId);
    toStruct.add(mapping);
  }

  /**
   * Reads only the first Przydzial row for the register, although the query selects every column.
   * -1 means no row, and importProduct treats that as failure.
   */
  private int findAsIdByCashRegister(DbConnection connection, int cashRegisterId) throws SqlParseException, DataException {
    String asIdQuery = "SELECT * FROM Przydzial WHERE kasaId =:kasaId";
    ArrayList asIdParams = new ArrayList();
    asIdParams.add(SqlDbQueries.paramInt("kasaId", cashRegisterId));

    boolean forUpdate = false;
    RefreshableView i = SqlDbQueries.openRowIterator(connection,
            asIdQuery,
            asIdParams,
            SqlDbQueries.newNotEqualsFilter("AsId", "AsId"),
            forUpdate);

    int asId = -1;
    if (i.next()) {
      FieldAccessor r = i.getModel();

      asId = r.getInteger("AsId");
    }
    i.close();
    return asId;
  }

  /**
   * The query has no ORDER BY, so which group comes first depends on the database's row order. An
   * empty Asort table gives -1.
   */
  private int findFirstAsId(DbConnection connection) throws SqlParseException, DataException {
    String asIdQuery = "SELECT AsId FROM Asort";

    boolean forUpdate = false;
    RefreshableView i = SqlDbQueries.openRowIterator(connection,
            asIdQuery,
            SqlDbQueries.newParamList(),
            SqlDbQueries.newNotEqualsFilter("AsId", "AsId"),
            forUpdate);

    int asId = -1;
    if (i.next()) {
      FieldAccessor r = i.getModel();

      asId = r.getInteger("AsId");
    }
    i.close();
    return asId;
  }

  /**
   * Exact Nazwa match. When several groups share the name, the first returned row wins; -1 sends
   * the caller on to createProductGroup.
   */
  private int findAsIdByName(DbConnection connection, String productGroupName) throws DataException, SqlParseException {
    String kodQuery = "SELECT AsId FROM Asort WHERE Nazwa = :name";
    ArrayList kodParams = new ArrayList();
    kodParams.add(SqlDbQueries.paramString("name", productGroupName));

    boolean forUpdate = false;
    RefreshableView i = SqlDbQueries.openRowIterator(connection,
            kodQuery,
            kodParams,
            SqlDbQueries.newNotEqualsFilter("AsId", "AsId"),
            forUpdate);

    int asId = -1;
    if (i.next()) {
      FieldAccessor r = i.getModel();

      asId = r.getInteger("AsId");
    }
    i.close();
    return asId;
  }

  /**
   * Exposes the four mapping tables gathered over the importProduct calls on this instance, each
   * under a fixed key.
   */
  public FieldStruct getTables() {
    FieldStruct result = new FieldStruct();
    result.setTable("UnitNameTable", unitNameTable);
    result.setTable("ProductTable", productTable);
    result.setTable("VatRateTable", vatRateTable);
    result.setTable("ProductGroupTable", productGroupTable);
    return result;
  }

  /**
   * Here hasField(...) being true is treated as the field having a value; every presence test in
   * this class relies on that reading.
   */
  private boolean hasNonEmptyString(FieldAccessor product1, String fieldName) throws DataException {
    return product1.hasField(fieldName) && product1.getString(fieldName).length() > 0;
  }

  /**
   * A field that exists but reads as a null BigDecimal counts as absent, so callers fall back to
   * zero or an empty string.
   */
  private boolean hasNonNullValue(FieldAccessor product1, String fieldName) throws DataException {
    return product1.hasField(fieldName) && product1.getBigDecimal(fieldName) != null;
  }

  /**
   * Looks for an existing KatId whose ParId rows match the map's keys exactly. Candidates come
   * from the KatParam rows of only one key, the first the HashMap iterator yields. The ParIds of
   * each candidate are then loaded and compared by size and containsAll. For example, keys {3,5}
   * match a KatId with ParIds [5,3] but not one with [3,5,8]. Map values play no part. The result
   * is -1 for an empty map or when nothing matches.
   */
  private int findCategoryId(HashMap categoryMap, DbConnection connection) throws DataException, SqlParseException {
    if (categoryMap.keySet().size() > 0) {
      ArrayList katIds = new ArrayList();
      ArrayList kodParams = new ArrayList();
      kodParams.add(SqlDbQueries.paramInteger("parid", (Integer) categoryMap.keySet().iterator().next()));

      boolean forUpdate = false;

      RefreshableView i = SqlDbQueries.openRowIterator(connection,
              "SELECT KatId FROM KatParam WHERE ParId = :parid",
              kodParams,
              SqlDbQueries.newNotEqualsFilter("KatId", "KatId"),
              forUpdate);
      // Drains every row with next before close releases the iterator.
      while (i.next()) {
        FieldAccessor r = i.getModel();
        Integer katId = r.getInteger("KatId");
        katIds.add(katId);
      }
      i.close();
      Iterator iterator = katIds.iterator();
      while (iterator.hasNext()) {
        Integer o = (Integer) iterator.next();
        ArrayList parIds = new ArrayList();
        {
          String asIdQuery = "SELECT ParId FROM KatParam WHERE KatId = :katid";
          ArrayList asIdParams = new ArrayList();
          asIdParams.add(SqlDbQueries.paramInteger("katid", o));

          forUpdate = false;
          RefreshableView katI = SqlDbQueries.openRowIterator(connection,
                  asIdQuery,
                  asIdParams,
                  SqlDbQueries.newNotEqualsFilter("ParId", "ParId"),
                  forUpdate);

          while (katI.next()) {
            FieldAccessor parR = katI.getModel();
            Integer parId = parR.getInteger("ParId");
            parIds.add(parId);
          }
          katI.close();
        }
        // porównaj listy
        List<Integer> ownParIds = new ArrayList(categoryMap.keySet());
        if (parIds.size() == ownParIds.size() && parIds.containsAll(ownParIds)) {
          return o.intValue();
        }
      } // while
    }
    return -1;
  }

  /**
   * Inserts a new Asort named after ProductGroup.name, with zero discount, margin and night
   * surcharge. Its three option codes come from Wykazy config entries, which are created when
   * absent. A config value that does not parse as an integer leaves its option at 0, because the
   * error is swallowed: "2" gives option 2, "abc" gives 0.
   */
  private int createProductGroup(DbConnection connection, FieldAccessor p) throws SqlParseException, DataException {
    int asId = -1;
    Config nocnyNarzut = Config.getOrCreate(connection, "Wykazy", "RachunekNarzutuNocnego", false);
    Config marzyNarzut = Config.getOrCreate(connection, "Wykazy", "RachunekMarzy", false);
    Config hurtNarzut = Config.getOrCreate(connection, "Wykazy", "RachunekRabatuHurtowego", false);

    Asort grupa = new Asort();
    grupa.setHurtRabat(TNumbersFactory.ZERO);
    grupa.setMarza(TNumbersFactory.ZERO);
    grupa.setNocNarzut(TNumbersFactory.ZERO);

    grupa.setOpcjaMarzy(0);
    try {
      grupa.setOpcjaMarzy(Integer.parseInt(marzyNarzut.getValue()));
    } catch (Throwable e) {
    }

    grupa.setOpcjaNarzutu(0);
    try {
      grupa.setOpcjaNarzutu(Integer.parseInt(nocnyNarzut.getValue()));
    } catch (Throwable e) {
    }

    grupa.setOpcjaRabatu(0);
    try {
      grupa.setOpcjaRabatu(Integer.parseInt(hurtNarzut.getValue()));
    } catch (Throwable e) {
    }

    grupa.setNazwa(p.getStruct("ProductGroup").getString("name"));
    grupa.save(true, connection, false);
    asId = grupa.getAsId();
    // Only newly created groups get a productGroupTable row; a group found by name in
    // importProduct is not mapped.
    addIdMapping(this.productGroupTable, p.getStruct("ProductGroup").getValue("ProductGroupId"), asId);
    return asId;
  }

  /**
   * Cuts to the first maxLen characters; null and shorter strings pass through unchanged. For
   * example, a 130-character abbreviation with maxLen 120 keeps its first 120.
   */
  private String truncate(String s, int maxLen) {
    if (s != null && s.length() > maxLen) {
      return s.substring(0, maxLen);
    } else {
      return s;
    }
  }

  /**
   * Builds the stock card in towKartotekaStruct field by field and saves it. It then writes the
   * rows that need the new TowId: stock levels, category values, extra barcodes, the package link
   * and notes. It returns the saved TowId. Groups are tried in this order: an explicit
   * AsortymentId, then ProductGroup found by name or newly created, then the cash register or the
   * first group. If all of these give -1, a SqlParseException ends the import. Because of the
   * recursion on Package, one call can save two cards.
   */
  public int importProduct(DbConnection connection, FieldAccessor product, int terminalKasaId, String Source) throws SqlParseException, DataException, DatabaseException, DbConnectionException {
    FieldStruct towKartotekaStruct = new FieldStruct();
    VatRate5 towStawkaVat = VatRateFactory.createRate();

    int AsId = -1; // asId

    if (product.hasField("AsortymentId")) {
      // AsortymentId must be an integer string; any other value throws NumberFormatException out
      // of this method.
      AsId = new Integer(product.getString("AsortymentId"));
    }

    // ProductGroup is consulted only when AsortymentId was absent or was literally -1.
    if (AsId == -1 && product.hasField("ProductGroup")) {
      // 1 znajdź po nazwie
      AsId = findAsIdByName(connection, product.getStruct("ProductGroup").getString("name"));
      if (AsId == -1) {
        AsId = createProductGroup(connection, product);
      }
    }

    if (AsId == -1) {
      if (this.byCashRegister) {
        // 2 znajdź po kasie
        AsId = findAsIdByCashRegister(connection, terminalKasaId);
      } else {
        // 2 wybierz pierwszą
        AsId = findFirstAsId(connection);
      }
    }

    if (AsId == -1) {
      throw new SqlParseException(" Nie można powiązać towaru z asortymentem ");
    }

    // unit dla towaru i opakowania
    int jmId = -1;

    // UnitName is required. Its ExternalId decides between reusing that id as JMId and saving a
    // new unit, and only a new unit gets a unitNameTable row.
    String externalId = product.getStruct("UnitName").getString("ExternalId");
    if (externalId == null || externalId.length() == 0) {
      FieldAccessor unitName = product.getStruct("UnitName");
      FieldStruct jednostka = new FieldStruct();
      jednostka.setString("Nazwa", unitName.getString("Name"));
      // Precyzja stores the negated precision, so a Precission of 2 is saved as -2.
      jednostka.setInteger("Precyzja", unitName.getInteger("Precission") * -1);
      jmId = UnitOfMeasure2.save(jednostka, connection, Source, false);
      towKartotekaStruct.setInteger("JMId", jmId);
      addIdMapping(this.unitNameTable, unitName.getValue("UnitNameId"), jmId);
    } else {
      jmId = new Integer(externalId);
      towKartotekaStruct.setInteger("JMId", jmId);
    }

    int producerId = -1;
    // A non-numeric ManufacturerExtId is ignored and leaves producerId at -1, so no Producent is
    // written later.
    if (product.hasField("ManufacturerExtId") && product.getObject("ManufacturerExtId") != null) {
      try {
        producerId = new Integer(product.getString("ManufacturerExtId"));
      } catch (Throwable e) {
      }
    }

    int packageId = -1;
    // An explicit PackageExternalId becomes OpakowanieId with no lookup. Otherwise a nested
    // Package is matched first by its DefaultBarcode and then by its listed codes.
    if (product.hasField("PackageExternalId")) {
      packageId = new Integer(product.getString("PackageExternalId"));
      towKartotekaStruct.setInteger("OpakowanieId", packageId);
    } else if (product.hasField("Package")) { // kontrola dwukrotnego importu
      FieldAccessor package_ = product.getStruct("Package");
      packageId = StockService.getTowidByCode(package_.getString("DefaultBarcode"), connection, false);
      if (packageId == -1) {
        ValueList3 barcodes = package_.getTable("Barcodes");
        // The loop keeps running after a match, but the -1 guard stops any further lookups, so the
        // first code that matches wins.
        for (int i = 0; i < barcodes.size(); i++) {
          FieldAccessor barcode = (FieldAccessor) barcodes.getItem(i);
          if (packageId == -1) {
            packageId = StockService.getTowidByCode(barcode.getString("Code"), connection, false);
          }
        }
      }
      // węzeł
      if (packageId == -1) {
        // No existing card matched, so the package is imported as a product of its own with the
        // same terminal and source. That call adds its own productTable row.
        packageId = importProduct(connection, package_, terminalKasaId, Source);
      } else {
        // A package that already exists is not imported, so its source ProductId is mapped to the
        // found TowId here.
        addIdMapping(this.productTable, package_.getValue("ProductId"), packageId);
      }
      towKartotekaStruct.setInteger("OpakowanieId", packageId);
    }

    // An explicit VatRateExternalId is used directly as the Stawka percentage, and a negative
    // value means tax-free. Either branch leaves towStawkaVat holding the rate as value times
    // 0.01, so 23 becomes 0.23; the prices below are made net with it.
    if (hasNonEmptyString(product, "VatRateExternalId")) {
      int value = new Integer(product.getString("VatRateExternalId"));
      towKartotekaStruct.setInteger("Stawka", value);
      if (value < 0) {
        towStawkaVat.setTaxFree(true);
      } else {
        towStawkaVat.setTaxFree(false);
        try {
          towStawkaVat.setRate(TNumbersFactory.createNumber(value).multiply(TNumbersFactory.createNumber(0.01d)));
        } catch (VatRateException e) {
          throw new SqlParseException(e.getLocalizedMessage(), e);
        }
      }
    } else {
      // vatStawka w towarze
      FieldAccessor vatRateName = product.getStruct("VatRate");
      FieldStruct stawka = new FieldStruct();

      int value = -1;
      if (!vatRateName.getBoolean("IsTaxFree")) {
        // intValue drops the fraction, so a rate of 8.5 is stored as 8. Tax-free rates use -1.
        value = vatRateName.getBigDecimal("Value").intValue();
      }

      stawka.setInteger("Stawka", value);
      towKartotekaStruct.setInteger("Stawka", value);
      VatRates.ensureVatRate(stawka, connection, false);

      // mapowanie vat
      addIdMapping(this.vatRateTable, vatRateName.getValue("VatRateId"), value);

      // set vat rate
      if (value < 0) {
        towStawkaVat.setTaxFree(true);
      } else {
        towStawkaVat.setTaxFree(false);

        try {
          towStawkaVat.setRate(TNumbersFactory.createNumber(value).multiply(TNumbersFactory.createNumber(0.01d)));
        } catch (VatRateException e) {
          throw new SqlParseException(e.getLocalizedMessage(), e);
        }
      }
    }

    // Each category ExternalId of the form "<int>_<int>" adds one entry: "12_40" maps 12 to 40,
    // and "1_2_3" uses only its first two parts. Ids without an underscore or with non-numeric
    // parts are skipped. When the first part repeats, the last second part wins.
    HashMap categoryMap = new HashMap();
    ValueList3 categories = product.getTable("categories");
    for (int i = 0; i < categories.size(); i++) {
      FieldAccessor category = (FieldAccessor) categories.getItem(i);
      String extId = category.getString("ExternalId");
      if (extId != null && extId.length() > 0) {
        String[] idTab = extId.split("[_]");
        if (idTab.length > 1) {
          try {
            int kat = Integer.parseInt(idTab[0]);
            int par = Integer.parseInt(idTab[1]);
            categoryMap.put(kat, par);
          } catch (NumberFormatException e) {
          }
        }
      }
    }

    // Only an existing matching category is linked. A katId of -1 leaves katId off the card and
    // also skips writing category values after the save.
    int katId = findCategoryId(categoryMap, connection);
    if (katId > 0) {
      towKartotekaStruct.setInteger("katId", katId);
    }

    // The Type integer yields the TypTowaru and SledzPartii codes through TypeCodePair; isFuel
    // then forces SledzPartii to 2.
    TypeCodePair rodzajTowaru = new TypeCodePair(product.getInteger("Type"));
    int typTowaru = rodzajTowaru.getPrimaryCode();
    int sledzPartii = rodzajTowaru.getSecondaryCode();
    boolean isPaliwo = product.getBoolean("isFuel");
    if (isPaliwo) {
      sledzPartii = 2;
    }

    // Aktywny is the inverse of IsDeleted: 0 for a deleted product, 1 otherwise.
    towKartotekaStruct.setInteger("Aktywny", product.getBoolean("IsDeleted").booleanValue() ? 0 : 1);
    towKartotekaStruct.setInteger("TypTowaru", typTowaru);
    towKartotekaStruct.setInteger("SledzPartii", sledzPartii);
    towKartotekaStruct.setString("Nazwa", product.getString("Name"));
    towKartotekaStruct.setString("Skrot", this.truncate(product.getString("AbbrevName"), 120));
    towKartotekaStruct.setInteger("AsId", AsId);

    if (producerId > 0) {
      towKartotekaStruct.setInteger("Producent", producerId);
    }

    // Each Opis is capped at 60 characters; a description that is missing or empty becomes an
    // empty string.
    towKartotekaStruct.setString("Opis1", this.hasNonEmptyString(product, "Description1") ? this.truncate(product.getString("Description1"), 60) : "");
    towKartotekaStruct.setString("Opis2", this.hasNonEmptyString(product, "Description2") ? this.truncate(product.getString("Description2"), 60) : "");
    towKartotekaStruct.setString("Opis3", this.hasNonEmptyString(product, "Description3") ? this.truncate(product.getString("Description3"), 60) : "");
    towKartotekaStruct.setString("Opis4", this.hasNonEmptyString(product, "Description4") ? this.truncate(product.getString("Description4"), 60) : "");
    towKartotekaStruct.setString("Indeks2", product.getString("PKWIU"));

    // The four Brutto prices are stored as net values through towStawkaVat.toNet, so they depend
    // on the VAT rate resolved above. The purchase price is already net and is copied as it is, or
    // zero when absent.
    towKartotekaStruct.setBigDecimal("CenaDet", (towStawkaVat.toNet(TNumbersFactory.createNumber(product.getBigDecimal("Price1Brutto")))).asBigDecimal());
    towKartotekaStruct.setBigDecimal("CenaHurt", (towStawkaVat.toNet(TNumbersFactory.createNumber(product.getBigDecimal("Price2Brutto")))).asBigDecimal());
    towKartotekaStruct.setBigDecimal("CenaNoc", (towStawkaVat.toNet(TNumbersFactory.createNumber(product.getBigDecimal("Price3Brutto")))).asBigDecimal());
    towKartotekaStruct.setBigDecimal("CenaDod", (towStawkaVat.toNet(TNumbersFactory.createNumber(product.getBigDecimal("Price4Brutto")))).asBigDecimal());
    towKartotekaStruct.setBigDecimal("CenaEw", this.hasNonNullValue(product, "PricePurchaseNetto") ? product.getBigDecimal("PricePurchaseNetto") : BigDecimal.ZERO);

    // Akcyzowy is written only when IsExisable is exactly 1; any other value leaves it off the
    // card.
    if (product.getInteger("IsExisable").intValue() == 1) {
      towKartotekaStruct.setInteger("Akcyzowy", product.getInteger("IsExisable"));
    }

    // An existing card is looked for by DefaultBarcode first, then by each listed barcode, the
    // default included, until one matches. A match puts its TowId on the card before saving.
    int towIdByBarcode = -1;

    String barcodeDefault = product.getString("DefaultBarcode");
    towKartotekaStruct.setString("Kod", barcodeDefault);
    // DefaultBarcode must be non-null here because isEmpty is called on it; an empty code skips
    // the lookup but still goes into Kod.
    if (!barcodeDefault.isEmpty()) {
      FieldAccessor towKod = StockService.findTowarByCode(product.getString("DefaultBarcode"), connection, false);
      if (towKod != null) {
        towIdByBarcode = towKod.getInteger("TowId");
      }
    }

    ValueList3 barcodes = product.getTable("Barcodes");
    for (int i = 0; i < barcodes.size(); i++) {
      FieldAccessor barcode = (FieldAccessor) barcodes.getItem(i);
      if (barcode.getBoolean("IsDefault")) {
        towKartotekaStruct.setInteger("PoziomCen", barcode.getInteger("PriceLevel"));
      }
      if (towIdByBarcode == -1) {
        String kod = barcode.getString("Code");
        if (!kod.isEmpty()) {
          FieldAccessor towKod = StockService.findTowarByCode(kod, connection, false);
          if (towKod != null) {
            towIdByBarcode = towKod.getInteger("TowId");
          }
        }
      }
    }

    // This runs after the barcode loop, so 0 is the PoziomCen the card is saved with, whatever the
    // default barcode carried.
    towKartotekaStruct.setInteger("PoziomCen", 0);
    if (towIdByBarcode != -1) {
      towKartotekaStruct.setInteger("TowId", towIdByBarcode);
    }

    //Produkt zawiera w innych danych AdditionalDiscount? Doklej
    if (this.hasNonNullValue(product, "AdditionalDiscount")) {
      INumber ad = TNumbersFactory.createNumber(product.getBigDecimal("AdditionalDiscount"));

      // An absent discount gives an empty Rezerwa2, and a zero discount gives "0.0;0.0". A
      // non-zero discount has its decimal point moved two places and is appended after "0.0;" with
      // the pattern 0.00.
      String reserva2 = "0.0;0.0";

      if (!ad.isZero()) {
        ad = ad.moveDecimalPoint(-2);
        reserva2 = "0.0;" + ad.toStringFormatted("0.00");
      }

      towKartotekaStruct.setString("Rezerwa2", reserva2);
    } else {
      towKartotekaStruct.setString("Rezerwa2", "");
    }

    // Only positive kitchenprinternumber values set NrDrukarki.
    if (product.getInteger("kitchenprinternumber").intValue() > 0) {
      towKartotekaStruct.setInteger("NrDrukarki", product.getInteger("kitchenprinternumber"));
    }

    towKartotekaStruct.setInteger("CenaOtwarta", product.getInteger("PriceModifyLevel").intValue());

    String rezerwa1 = (product.getBoolean("isWeightRequired").booleanValue() ? "@WR" : "")
            + (product.getBoolean("isQuantityRequired").booleanValue() ? "@QR" : "");

    // Fixed values written on every imported card, whatever the input holds.
    towKartotekaStruct.setInteger("OpcjaMarzy", 1);
    towKartotekaStruct.setInteger("OpcjaNarzutu", 1);
    towKartotekaStruct.setBigDecimal("IleWZgrzewce", TNumbersFactory.ZERO.asBigDecimal());
    towKartotekaStruct.setBigDecimal("IleWCalosci", TNumbersFactory.ZERO.asBigDecimal());
    towKartotekaStruct.setString("Rezerwa1", "0;1.0");

    if (product.hasField("GastroSet")) {
      FieldAccessor gastro = product.getStruct("GastroSet");
      if (gastro.hasField("Skladniki")) {
        towKartotekaStruct.setTable("Skladniki", gastro.getTable("Skladniki"));
      }
    }

    // GrupaGTU and KodCN are copied only when the field is present and non-null; otherwise they
    // stay off the card.
    if (product.hasField("GrupaGTU") && product.getObject("GrupaGTU") != null) {
      towKartotekaStruct.setString("GrupaGTU", product.getString("GrupaGTU"));
    }

    if (product.hasField("KodCN") && product.getObject("KodCN") != null) {
      towKartotekaStruct.setString("KodCN", product.getString("KodCN"));
    }

    // zapisz it
    int TowId = StockService.saveTowar(towKartotekaStruct, connection, Source, false);
    // The product's own mapping is added only after saveTowar returns, so an exception anywhere
    // above leaves no productTable row for it.
    addIdMapping(this.productTable, product.getValue("ProductId"), TowId);

    // init stan
    StockService.insertIstwForAllMagazyn(TowId, BigDecimal.ZERO, connection, false);
    // add kategorie
    if (katId > 0) {
      // One replaceTowWartosc call per parsed category pair, made only when findCategoryId matched
      // an existing category.
      for (Iterator iter = categoryMap.entrySet().iterator(); iter.hasNext();) {
        Map.Entry ent = (Map.Entry) iter.next();
        StockService.replaceTowWartosc(TowId, ((Integer) ent.getKey()).intValue(), ((Integer) ent.getValue()).intValue(), connection, false);
      }
    }

    // barcodes
    for (int i = 0; i < barcodes.size(); i++) {
      FieldAccessor barcode = (FieldAccessor) barcodes.getItem(i);
      // The default barcode is already the card's Kod, so only the other barcodes become rows.
      // Kolejnosc is the 1-based list position, so a skipped default leaves a gap: with the
      // default at index 0, the first extra code gets Kolejnosc 2.
      if (barcode.getBoolean("IsDefault")) {
        continue; // done
      }
      FieldStruct codeStruct = new FieldStruct();
      codeStruct.setInteger("TowId", TowId);
      codeStruct.setInteger("Kolejnosc", (i + 1));
      codeStruct.setInteger("PoziomCen", barcode.getInteger("PriceLevel"));
      codeStruct.setString("Skrot", barcode.getString("ProductName"));
      codeStruct.setString("Kod", barcode.getString("Code"));
      codeStruct.setInteger("PoziomCen", 1);
      codeStruct.setInteger("PrefPLU", 0);
      codeStruct.setBigDecimal("IleWKodzie", barcode.getBigDecimal("Multiplier"));
      // save barcode
      StockService.insertKodDod(codeStruct, connection, false);
    }

    // Links the card to its package with a quantity of one and Tandem 1 whenever OpakowanieId was
    // set, whether it came from the external id or from the nested Package.
    if (towKartotekaStruct.hasField("OpakowanieId")) {
      FieldStruct towTowOpakStruct = new FieldStruct();
      towTowOpakStruct.setInteger("TowId", TowId);
      towTowOpakStruct.setInteger("OpakId", towKartotekaStruct.getInteger("OpakowanieId"));
      towTowOpakStruct.setBigDecimal("IleWOpak", TNumbersFactory.ONE.asBigDecimal());
      towTowOpakStruct.setInteger("Tandem", 1);
      AssociationWriter.insertAssociation(towTowOpakStruct, connection, false);
    }

    // notatki:
    // - drukarki kuchenne, rozdzielone przecinkami
    // - notatka
    // - danie na wage
    HashMap notatki = new HashMap();
    // Printer numbers are joined with commas, so [1, 3] gives "1,3". Each item is cast to Integer.
    if (product.hasField("KitchenPrinterNumberTab")) {
      ValueList3 kitchenTab = product.getTable("KitchenPrinterNumberTab");
      String kitchenTabAlt = "";
      for (int i = 0; i < kitchenTab.size(); i++) {
        if (i > 0) {
          kitchenTabAlt += ",";
        }
        kitchenTabAlt += ((Integer) kitchenTab.getItem(i)).toString();
      }
      notatki.put(NoteKind.kolnotNrDrukarek.getValue(), kitchenTabAlt);
    }

    if (product.hasField("Description5")) {
      notatki.put(NoteKind.kolnotNotatki.getValue(), product.getString("Description5"));
    }

    if (product.hasField("DanieNaWage")) {
      // DanieNaWage is saved as "1" or "0".
      notatki.put(NoteKind.kolnotDanieNaWage.getValue(), product.getBoolean("DanieNaWage").booleanValue() ? "1" : "0");
    }

    if (product.hasField("ZestawJakoReceptura")) {
      notatki.put(NoteKind.kolnotZestawJakoReceptura.getValue(), product.getString("ZestawJakoReceptura"));
    }

    // Each service flag adds a note only when it equals 1, while PodlegaMPP is saved as its
    // integer text whatever its value.
    if (product.hasField("UslugaGastronomiczna") && product.getInteger("UslugaGastronomiczna").intValue() == 1) {
      notatki.put(NoteKind.kolnotUslugaGastronomiczna.getValue(), "1");
    }

    if (product.hasField("UslugaCateringowa") && product.getInteger("UslugaCateringowa").intValue() == 1) {
      notatki.put(NoteKind.kolnotUslugaCateringowa.getValue(), "1");
    }

    if (product.hasField("PodlegaMPP")) {
      notatki.put(NoteKind.kolnotPodlegaMPP.getValue(), product.getInteger("PodlegaMPP").toString());
    }

    if (product.hasField("GastroComments")) {
      String gastroStr = "";
      ValueList3 gastroComments = product.getTable("GastroComments");
      for (int i = 0; i < gastroComments.size(); i++) {
        if (i > 0) {
          gastroStr += "\n";
        }
        gastroStr += (String) gastroComments.getItem(i);
      }
      // split into notes of at most 255 characters
      int atrId = 0;
      // Chunks go under consecutive note keys counted up from the kolnotAtrGastro0 value. A
      // 600-character text gives three keys holding 255, 255 and 90 characters, and an empty text
      // adds no note.
      while (gastroStr.length() > 0) {
        if (gastroStr.length() >= 255) {
          notatki.put(NoteKind.kolnotAtrGastro0.getValue() + atrId, gastroStr.substring(0, 255));
          gastroStr = gastroStr.substring(255);
        } else {
          notatki.put(NoteKind.kolnotAtrGastro0.getValue() + atrId, gastroStr.substring(0, gastroStr.length()));
          gastroStr = "";
        }
        ++atrId;
      }
    }

    // uwaga dla aplikacji mobilnej
    if (product.hasField("ProductCreatedBy")
            && product.getObject("ProductCreatedBy") != null
            && product.getString("ProductCreatedBy").compareToIgnoreCase("MobilnyMagazynier") == 0) {
      notatki.put(NoteKind.kolnotTowarZMobilnegoMagazyniera.getValue(), "1");
    }

    // One saveNote per map key, in HashMap order. Null values, for example a Description5 that
    // reads as null, are skipped.
    Iterator i = notatki.keySet().iterator();
    while (i.hasNext()) {
      Integer typ = (Integer) i.next();
      String str = (String) notatki.get(typ);
      if (str != null) {
        NoteQuery.saveNote(TowId, typ.intValue(), str, connection, false);
      }
    }

    return TowId;
  }
}
