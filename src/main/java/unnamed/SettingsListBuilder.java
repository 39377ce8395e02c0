/*
 * Reads a fixed set of stored program settings from the database config and turns each one present
 * into a labelled display row with a readable Polish value. A header row is placed in the result
 * list first. All value rows collect in a separate list, which is sorted with
 * PropertyNameComparator and only then appended, so sorting never moves the header. Most raw
 * values are short digit codes mapped to text, either by inline ternaries or by the private
 * describe helpers. Dates are reformatted to dd.MM.yyyy, and one id is resolved to a name through
 * a database lookup. If loading the config fails, the map stays empty and the result holds only
 * the header and the one row that does not depend on the map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pos72db.SettingKey;

/**
 * Buduje listę parametrów programowych do wyświetlenia.
 */
class SettingsListBuilder {

    /**
     * Buduje listę parametrów programowych importowanych z PC-Market wraz z ich
     * opisanymi wartościami.
     *
     * @return lista z nagłówkiem i posortowanymi parametrami
     */
    public static List buildSettingsList() {

        // Final result list, returned to the caller; it receives the header first and, at the end,
        // every sorted value row.
        List<ParamDefinition2> lista = new ArrayList();
        // Staging list for value rows, kept apart from the header so it can be sorted on its own
        // before being appended to the result.
        List<ParamDefinition2> reszta = new ArrayList();

        // Starts as an empty map so that a failed load below leaves every containsKey check false,
        // and the method still produces the header and the session-based row.
        HashMap<String, String> parametryProgramowe = new java.util.HashMap<String, String>();
        try {
            // The loaded map is cast to HashMap. A result of any other Map type throws
            // ClassCastException, which the catch below handles like any other load error.
            parametryProgramowe = (HashMap<String, String>) MainApplication.getDatabase().getConfig()
                    .loadValues(new String[] { "_pcm", "_mm" });
        } catch (Exception e) {
            // Any load failure is only printed; the method carries on with the empty map from
            // above instead of stopping.
            e.printStackTrace();
        }

        if (true) {

            // Na sam początek nagłówek parametrów importowanych z PC-Market
            lista.add(new ParamDefinition2("Parametry importowane z PC-Market", "Parametry importowane z PC-Market", true));

            // The single key variable is reassigned for each setting. Every block checks and reads
            // the map with key.toString(), so a setting is shown only when the stored map uses
            // exactly that string as its key.
            SettingKey key = SettingKey.endOfCLosedPeriod;
            // Koniec okresu zamkniętego
            if (parametryProgramowe.containsKey(key.toString())) {
                // The parse sits inside its own try, so a value that DateFactory.fromCompact
                // cannot handle prints the error and drops only this row; the rest of the list is
                // still built.
                try {
                    String wartosc = "";
                    // Any parse failure skips the setValue and add below, so no row with an empty
                    // or partial date is ever added here.
                    wartosc = DateFactory.fromCompact(parametryProgramowe.get(key.toString())).format("dd.MM.yyyy");
                    ParamDefinition2 property = new ParamDefinition2("", "Koniec okresu zamkniętego", false);
                    property.setValue(wartosc);
                    reszta.add(property);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Unlike the closed-period date, this row is still added when the stored value is an
            // empty string; it then shows an empty date.
            key = SettingKey.defaultCustomerCardDateValidUntil; // Domyślna data ważności karty kontrahenta
            if (parametryProgramowe.containsKey(key.toString())) {
                try {
                    // pusta wartość jest pokazywana jako pusta data
                    String ds = "";
                    // Only a non-empty value is parsed. For example, an eight-digit text such as
                    // "YYYYMMDD" is read with pattern yyyyMMdd and shown as "DD.MM.YYYY". A
                    // non-empty value that does not fit the pattern throws, and the catch below
                    // drops the row.
                    if (parametryProgramowe.get(key.toString()).length() > 0) {
                        ds = DateFactory
                                .parseWithPattern("yyyyMMdd", parametryProgramowe.get(key.toString()))
                                .format("dd.MM.yyyy");
                    }

                    ParamDefinition2 property = new ParamDefinition2("", "Domyślna data ważności karty kontrahenta", false);
                    property.setValue(ds);
                    reszta.add(property);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            key = SettingKey.formulaAutoPurchasePrice; // Receptura/Przesunięcie zmienia cenę jedynej pozycji przychodowej
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Receptura/Przesuniecie zmienią zmienia cenę jedynej pozycji przychodowe", false);
                // Only the exact string "1" gives "Tak". Any other stored text, including "0", "2"
                // or "", gives "Nie". Many of the yes/no rows below use the same inline rule.
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.orderFromCustomerExecutePriceFromProduct; // Realizacja zamówienia odbiorcy - "CenaDet" zawsze z karty towaru
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Realizacja zamówienia odbiorcy CenaDet zawsze z karty towaru", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.orderFromCustomerStatusLimit; // Ograniczyć listę "Status zamówienia" na dokumencie "Zamówienie od odbiorcy"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Ograniczyć listę Status zamówienia na dokumencie Zamówienie od odbiorcy", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.paymentOnExternalReleaseDocument; // Płatności za dokumenty magazynowe WZ
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Płatności za dokumenty magazynowe WZ", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.findCustomerByTaxNumberOnNewDocuments; // Pytanie o NIP kontrahenta na nowych dokumentach
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Pytanie o NIP kontrahenta na nowych dokumentach", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.checkTINCustomer; // Kontrola poprawności NIP kontrahenta
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola poprawności NIP kontrahenta", false);
                // describeTinCheck treats "2" as the strict setting and anything other than "0" or
                // "2" as a warning, so "1" shows "Ostrzeżenie".
                property.setValue(describeTinCheck(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.DrukFiskAssortmentAllocation; // DrukFiskAssortmentAllocation Przydział asortymentów do drukarki fiskalnej
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Przydział asortymentów do drukarki fiskalnej", false);
                // yesNoFromOne applies the same "1" means "Tak" rule as the inline ternaries; this
                // row and the next few could use either form without any change in output.
                property.setValue(yesNoFromOne(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.SprzBlokWystFaktDoParZNIPDlaParZNIp450; // SprzBlokWystFaktDoParZNIPDlaParZNIp450 Blokada wystawienia Faktury do paragonu z NIP dla paragonu z NIP do kwoty 450 zł (100 Euro)
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Blokada wystawienia Faktury do paragonu z NIP dla paragonu z NIP do kwoty 450 zł (100 Euro)", false);
                // describeBlockOption maps "0" to "Nie", "2" to "Tak" and every other value, such
                // as "1", to "Ostrzeżenie".
                property.setValue(describeBlockOption(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.SprzedazAutoMPDoMWwMMGdyZatwierdzone; // SprzedazAutoMPDoMWwMMGdyZatwierdzone Automatyczne MP w MiniMarket dla MW na sklep o statusie "potwierdzone"
            // This row has an extra condition: it is added only when the running edition is
            // MiniMarket, so in any other edition it is left out even if the key is stored.
            if (parametryProgramowe.containsKey(key.toString()) && MainApplication.getAppMode() == ProgramEdition.MiniMarket) {
                ParamDefinition2 property = new ParamDefinition2("", "Automatyczne MP w MiniMarket dla MW na sklep o statusie \"potwierdzone\"", false);
                property.setValue(yesNoFromOne(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.EdycjaZamowienPcm2www; // EdycjaZamowienPcm2www Edycja zamówień pcm2www
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Edycja zamówień pcm2www", false);
                property.setValue(yesNoFromOne(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.SprzedazFaktDoParZNIP90Dni; // SprzedazFaktDoParZNIP90Dni Faktury do paragonu z NIP - możliwość wciągnięcia paragonów do 90 dni wstecz
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Faktury do paragonu z NIP - możliwość wciągnięcia paragonów do 90 dni wstecz", false);
                property.setValue(yesNoFromOne(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.checkUniqueTINCustomer; // Kontrola unikalności NIP kontrahenta
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Sprawdzać unikalność NIP", false);
                // The default "Tak" covers "1" and any value that is not recognised. Only "0" and
                // "2" override it, so for example "5" still shows "Tak".
                String odp = "Tak";
                String wartosc = parametryProgramowe.get(key.toString());
                if (wartosc.equals("0")) {
                    odp = "Nie";
                } else if (wartosc.equals("2")) {
                    odp = "Tak z blokadą";
                }
                property.setValue(odp);
                reszta.add(property);
            }

            key = SettingKey.controlDeliveryForCustomerNonUE; // Kontrola dostaw importowych dla kontrahenta "non-UE"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola dostaw importowych dla kontrahenta \"non-UE\"", false);
                // describeControlDelivery is shared by six rows: the three delivery controls and
                // the three sale controls for non-UE, UE taxpayer and VAT taxpayer customers. All
                // of them show "0" as "Nie", "2" as "Tak" and anything else as "Ostrzeżenie".
                property.setValue(describeControlDelivery(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.controlDeliveryForCustomerTaxPayerUE; // Kontrola dostaw WNT dla kontrahenta "czynny podatnik UE"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola dostaw WNT dla kontrahenta \"czynny podatnik UE\"", false);
                property.setValue(describeControlDelivery(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.SprzedazFaktDoParFirmaBezNIP; // SprzedazFaktDoParFirmaBezNIP Wystawianie faktur do paragonów dla firm bez wymogu NIP, kiedy program pracuje za granicą
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Wystawianie faktur do paragonów dla firm bez wymogu NIP, kiedy program pracuje za granicą", false);
                // yesNoFromOneAlt gives the same result as yesNoFromOne for every input.
                property.setValue(yesNoFromOneAlt(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.controlDeliveryForCustomerTaxPayerVat; // Kontrola dostaw krajowych dla kontrahenta "czynny podatnik VAT"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola dostaw krajowych dla kontrahenta \"czynny podatnik VAT\"", false);
                property.setValue(describeControlDelivery(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.DrukFiskKontrolaCzynnyPodatnikVat; // DrukFiskKontrolaCzynnyPodatnikVat Kontrola sprzedaży paragonowej z NIP dla kontrahenta "czynny podatnik VAT"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola sprzedaży paragonowej z NIP dla kontrahenta \"czynny podatnik VAT\"", false);
                // describeFiscalVatControl uses the same three-way mapping as
                // describeControlDelivery; only "2" means full control.
                property.setValue(describeFiscalVatControl(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.AllowCustomerIsPersonInvoiceVat; // AllowCustomerIsPersonInvoiceVat Czy można wystawić fakturę VAT na osobę fizyczną 
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Czy można wystawić fakturę VAT na osobę fizyczną ", false);
                // Here the helper treats "1", not "2", as "Tak". Reusing one of the "2" means
                // "Tak" helpers for this key would show a stored "1" as a warning.
                property.setValue(describeCustomerInvoice(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.controlSaleForCustomerNonUE; // Kontrola sprzedaży eksportowych dla kontrahenta "non-UE"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola sprzedaży eksportowych dla kontrahenta \"non-UE\"", false);
                property.setValue(describeControlDelivery(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.controlSaleForCustomerTaxPayerUE; // Kontrola sprzedaży WDT dla kontrahenta "czynny podatnik UE"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola sprzedaży WDT dla kontrahenta \"czynny podatnik UE\"", false);
                property.setValue(describeControlDelivery(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.controlSaleForCustomerTaxPayerVat; // Kontrola sprzedaży krajowej dla kontrahenta "czynny podatnik VAT"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Kontrola sprzedaży krajowej dla kontrahenta \"czynny podatnik VAT\"", false);
                property.setValue(describeControlDelivery(parametryProgramowe.get(key.toString())));
                reszta.add(property);
            }

            key = SettingKey.PasswordCaseSensitive; // Rozróżniaj wielkość liter w hasłach
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Rozróżniaj wielkość liter w hasłach", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.vatInRetailPriceCalculatedType; // "Vat w cenie detalicznej liczony" Typ
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Vat w cenie detalicznej liczony", false);
                // This row and the next share the label "Vat w cenie detalicznej liczony" and
                // differ only in value text ("Od ceny"/"Od wartości" versus "Od brutto"/"Od
                // netto"). Their order after sorting therefore depends on how
                // PropertyNameComparator handles equal names.
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Od ceny" : "Od wartości");
                reszta.add(property);
            }

            key = SettingKey.vatInRetailPriceCalculatedFrom; // Z jakiej ceny ma być liczony VAT w obrocie detalicznym 
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Vat w cenie detalicznej liczony", false);
                // Same "1" test as the row above, but with different texts, because this key
                // selects net or gross as the base, not price or value.
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Od brutto" : "Od netto");
                reszta.add(property);
            }

            key = SettingKey.retailPriceInItemOnReturnAndDiscrepancy; // Cena det. w pozycji zwrotu rozbieżności
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Cena det. w pozycji zwrotu rozbieżności", false);
                // Value "1" means the retail price is copied from the corrected delivery item; any
                // other value means the current price from the product card.
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Przepisana z korygowanej pozycji dostawy" : "Bieżąca z karty towaru");
                reszta.add(property);
            }

            key = SettingKey.updateOfRetailPriceByDeliveries; // Aktualizacja ceny detalicznej przy nowej dostawie
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Aktualizacja ceny detalicznej przy nowej dostawie", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.updateOfPurchasePriceByDeliveries; // Aktualizacja ceny ewidencyjnej przy nowej dostawie
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Aktualizacja ceny ewidencyjnej przy nowej dostawie", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.typeOfEnteredPurchaseAmount; // typeOfEnteredPurchaseAmount
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Typ wprowadzanych kwot zakupu", false);
                // Value "1" shows "Brutto", and any other value, including an empty string, shows
                // "Netto".
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Brutto" : "Netto");
                reszta.add(property);
            }

            key = SettingKey.analyzeExistsDocumentsOnDiscrepancyAndReturn; // analyzeExistsDocumentsOnDiscrepancyAndReturn
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Pozycje na zwrocie / rozbieżności", false);
                // The test here is reversed: only "0" gives the first text, "Jak na dostawie", and
                // every other value, such as "1", shows that earlier returns and discrepancies are
                // taken into account.
                property.setValue(parametryProgramowe.get(key.toString()).equals("0") ? "Jak na dostawie" : "Uwzględnić wcześniejsze zwroty / rozbieżności");
                reszta.add(property);
            }

            key = SettingKey.vatOnDocumentSaleCalculatedFrom; // vatOnDocumentSaleCalculatedFrom
            if (parametryProgramowe.containsKey(key.toString())) {
                // The label is spelled "VAT" in upper case, unlike the two "Vat" rows above, so a
                // case-sensitive comparator can place it apart from them.
                ParamDefinition2 property = new ParamDefinition2("", "VAT w cenie detalicznej liczony", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Brutto" : "Netto");
                reszta.add(property);
            }

            key = SettingKey.supportProductSerialNumbers; // Obsługa partii towarów
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Obsługa partii towarów", false);
                // equalsIgnoreCase compares a digit, so it acts the same as equals here; "1" shows
                // "Włączona" and anything else shows "Wyłączona".
                property.setValue(parametryProgramowe.get(key.toString()).equalsIgnoreCase("1") ? "Włączona" : "Wyłączona");
                reszta.add(property);
            }

            key = SettingKey.deliveryInTransit; // Dostawy w drodze (PZ/MP)
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Dostawy w drodze (PZ/MP)", false);
                String wartosc = parametryProgramowe.get(key.toString());
                // Starts empty, so a stored value other than "0", "1" or "2" still adds the row,
                // with an empty value instead of skipping it.
                String odp = "";
                if (wartosc.equalsIgnoreCase("0")) {
                    odp = "Wyłączone";
                } else if (wartosc.equalsIgnoreCase("1")) {
                    odp = "Nowy dokument domyślnie zatwierdzony";
                } else if (wartosc.equalsIgnoreCase("2")) {
                    odp = "Nowy dokument domyślnie w drodze";
                }
                property.setValue(odp);
                reszta.add(property);
            }

            key = SettingKey.findProductByLotNumberOnTheReceipt; // Wyszukiwanie po numerze partii dla dokumentów drukfiska
            if (parametryProgramowe.containsKey(key.toString())) {
                String wartosc = parametryProgramowe.get(key.toString());
                ParamDefinition2 property = new ParamDefinition2("", "Wyszukiwanie po numerze partii dla dokumentów drukfiska", false);
                // describeLotMode is shared with the next row, so both lot-search settings always
                // show the same text for the same stored code.
                property.setValue(describeLotMode(wartosc));
                reszta.add(property);
            }

            key = SettingKey.findProductByLotNumberOnTheOtherDocuments; // Wyszukiwanie po numerze partii dla innych dokumentów rozchodowych
            if (parametryProgramowe.containsKey(key.toString())) {
                String wartosc = parametryProgramowe.get(key.toString());
                ParamDefinition2 property = new ParamDefinition2("", "Wyszukiwanie po numerze partii dla innych dokumentów rozchodowych", false);
                property.setValue(describeLotMode(wartosc));
                reszta.add(property);
            }

            key = SettingKey.headOfficeMiniMarket; // centrala dla miniMarketu 
            if (parametryProgramowe.containsKey(key.toString())) {
                try {

                    // The stored value must be a decimal integer id. A non-numeric value throws
                    // NumberFormatException. If findDiscount returns null, getName throws. Both are
                    // caught, and the row is then left out.
                    Customer2 centrala = MainApplication
                            .getDatabase()
                            .getPaymentTypes()
                            .findDiscount(UdrIdFactoryProvider.create()
                                    .intId(Integer.valueOf(parametryProgramowe.get(key.toString())).intValue()));
                    // The row is built only after the lookup has returned, so a failed conversion
                    // or lookup adds nothing to reszta.
                    ParamDefinition2 property = new ParamDefinition2("", "Centrala dla Mini-Marketa", false);
                    // The displayed value is the looked-up record's name, not the stored id; for
                    // example, a stored "12" shows the name of the record found for id 12.
                    property.setValue(centrala.getName());
                    reszta.add(property);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            key = SettingKey.editableMultiplierOnItem; // Pozwalać na zmianę ilości w opakowaniu zbiorczym na pozycji dokumentu
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Pozwalać na zmianę ilości w opakowaniu zbiorczym na pozycji dokumentu", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.supportDiscountRule; // Stałe poziomy rabatu / reguły rabatowe systemu lojalnościowego
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Rabaty stałego klienta", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Reguły rabatowe systemu lojalnościowego" : "Stałe poziomy rabatu");
                reszta.add(property);
            }

            key = SettingKey.IsPriceFifoInThePriceStore; // IsPriceFifoInThePriceStore Rozliczenia przy użyciu programu cenyfifo.exe
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Rozliczenia przy użyciu programu cenyfifo.exe", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.registerNumberBDO; // registerNumberBDO Numer rejestrowy BDO
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Numer rejestrowy BDO", false);
                // The stored text is shown unchanged, with no code mapping; an empty stored value
                // shows as an empty field.
                property.setValue(parametryProgramowe.get(key.toString()));
                reszta.add(property);
            }

            key = SettingKey.printRegisterNumberBDO; // printRegisterNumberBDO Czy drukować w danych firmy "Numer rejestrowy BDO"
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Czy drukować w danych firmy \"Numer rejestrowy BDO\"", false);
                // Codes "0" to "3" each have a text; any other stored value leaves the row with an
                // empty value.
                String odp = "";
                String wartosc = parametryProgramowe.get(key.toString());
                if (wartosc.equalsIgnoreCase("0")) {
                    odp = "Nie";
                } else if (wartosc.equalsIgnoreCase("1")) {
                    odp = "Tak";
                } else if (wartosc.equalsIgnoreCase("2")) {
                    odp = "Tylko dla dokumentów";
                } else if (wartosc.equalsIgnoreCase("3")) {
                    odp = "Tylko dla raportów";
                }
                property.setValue(odp);
                reszta.add(property);
            }

            key = SettingKey.supportArticle; // Łączenie towarów w artykuły (rozmiarówka) 
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Łączenie towarów w artykuły (rozmiarówka) ", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.SprzedazFaktDoParZNIPPrzed2020; // Obsługa faktury do paragonu z NIP przed 01-01-2020 
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Obsługa faktury do paragonu z NIP przed 01-01-2020 ", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.SprzedazFOdbMPPTylkoGdySpelniaWarunki; // Obsługa faktury MPP tylko gdy spełnia warunki 
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Obsługa faktury MPP tylko gdy spełnia warunki ", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            key = SettingKey.SprzedazFaktDoParCzynnyPodatnikOsobaFiz; // Możliwość wystawienia faktury do paragonu w rodzaju "faktura dla osoby fizycznej" na czynnego/zwolnionego podatnika VAT oznaczonego jako "osoba fizyczna" 
            if (parametryProgramowe.containsKey(key.toString())) {
                ParamDefinition2 property = new ParamDefinition2("", "Możliwość wystawienia faktury do paragonu w rodzaju \"faktura dla osoby fizycznej\" na czynnego/zwolnionego podatnika VAT oznaczonego jako \"osoba fizyczna\" ", false);
                property.setValue(parametryProgramowe.get(key.toString()).equals("1") ? "Tak" : "Nie");
                reszta.add(property);
            }

            // Kontrola dat wciąganych paragonów na fakturę do paragonu - zawsze dodawana, wartość z konfiguracji programu
            ParamDefinition2 property = new ParamDefinition2("", "Kontrola dat wciąganych paragonów na fakturę do paragonu od 01-01-2014", false);
            // This row does not come from the loaded map. It is always added, even when loading
            // the config failed, and its value comes from the session manager's flag.
            property.setValue(MainApplication.getSessionManager().isSprzedazFaktDoParZmianaVat2014() ? "Tak" : "Nie");
            reszta.add(property);

            // Na koniec sortuję resztę i dopiero do listy wstawiam
            Collections.sort(reszta, new PropertyNameComparator());

            // The header entered lista before any value row and is not part of the sort, so it
            // always stays first whatever the comparator does.
            lista.addAll(reszta);
            // addAll has already copied the row references into lista, so clearing the staging
            // list does not empty the result.
            reszta.clear();

        }

        // Returned as a raw List. Each element is a ParamDefinition2, with the header first and
        // then the value rows in comparator order.
        return lista;
    }

    /**
     * Maps a lot-search mode code to text: "0" is off, "1" is automatic linking to a lot, "2" is
     * manual choice of a lot. Any other value returns "", which the caller still adds as a row
     * with an empty value.
     */
    private static String describeLotMode(String value) {
        String wartosc = "";
        if (value.equalsIgnoreCase("0")) {
            wartosc = "Nie";
        } else if (value.equalsIgnoreCase("1")) {
            wartosc = "Tak, automatyczne powiązanie z partią";
        } else if (value.equalsIgnoreCase("2")) {
            wartosc = "Tak, wskazanie wybranej partii";
        }
        return wartosc;
    }

    /**
     * Maps a tax-number check code to text: "2" shows "Tak", "0" shows "Brak", and every other
     * value, including "1" and "", shows "Ostrzeżenie". It differs from the other three-way
     * helpers in using "Brak" instead of "Nie" for zero.
     */
    private static String describeTinCheck(String value) {
        String result;
        if (value.equals("2")) {
            result = "Tak";
        } else if (value.equals("0")) {
            result = "Brak";
        } else {
            result = "Ostrzeżenie";
        }
        return result;
    }

    /**
     * Returns "Tak" only for the exact string "1" and "Nie" for any other text; for example, "01"
     * or " 1" gives "Nie".
     */
    private static String yesNoFromOne(String value) {
        String result;
        if (value.equals("1")) {
            result = "Tak";
        } else {
            result = "Nie";
        }
        return result;
    }

    /**
     * Maps a control code to text: "0" shows "Nie", "2" shows "Tak", and every other value, for
     * example "1", shows "Ostrzeżenie". It is used for the six delivery and sale control rows.
     */
    private static String describeControlDelivery(String value) {
        String result;
        if (value.equals("0")) {
            result = "Nie";
        } else if (value.equals("2")) {
            result = "Tak";
        } else {
            result = "Ostrzeżenie";
        }
        return result;
    }

    /**
     * Gives exactly the same output as describeControlDelivery for every input; it is kept
     * separate only for the fiscal-receipt invoice block row.
     */
    private static String describeBlockOption(String value) {
        String result;
        if (value.equals("0")) {
            result = "Nie";
        } else if (value.equals("2")) {
            result = "Tak";
        } else {
            result = "Ostrzeżenie";
        }
        return result;
    }

    /**
     * Unlike the neighbouring three-way helpers, "1" maps to "Tak" here. "0" maps to "Nie", and
     * anything else, including "2", maps to "Ostrzeżenie".
     */
    private static String describeCustomerInvoice(String value) {
        String result;
        if (value.equals("0")) {
            result = "Nie";
        } else if (value.equals("1")) {
            result = "Tak";
        } else {
            result = "Ostrzeżenie";
        }
        return result;
    }

    /**
     * Same mapping as describeControlDelivery: "0" shows "Nie", "2" shows "Tak", and any other
     * code shows "Ostrzeżenie". It is used for the receipt-with-tax-number control row.
     */
    private static String describeFiscalVatControl(String value) {
        String result;
        if (value.equals("0")) {
            result = "Nie";
        } else if (value.equals("2")) {
            result = "Tak";
        } else {
            result = "Ostrzeżenie";
        }
        return result;
    }

    /**
     * Gives the same output as yesNoFromOne for every input: "Tak" only for "1", otherwise "Nie".
     */
    private static String yesNoFromOneAlt(String value) {
        String result;
        if (value.equals("1")) {
            result = "Tak";
        } else {
            result = "Nie";
        }
        return result;
    }
}
