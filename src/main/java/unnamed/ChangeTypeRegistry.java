/*
 * Keeps the catalogue of value-change kinds that edit logging refers to, for products, sets and
 * set components. registerDefinitions clears a shared static list, builds one MonitoringObject per
 * public static field through MonitoringFactory.createAltObject, 31 in all, and appends each to
 * the list in field order. The constructor reruns that registration, getModules returns the list
 * as an array and setModules appends entries of type ValChangeType. AssortmentEditorPanel.save
 * passes changeItemName to its FieldList when a name changes.
 */
package unnamed;

import java.util.ArrayList;

public class ChangeTypeRegistry implements ModuleCollectionHolder {

    /**
     * Every field is null until the first constructor call or registerDefinitions run; each rerun
     * assigns new objects, so references taken earlier keep pointing at the previous set.
     */
    public static MonitoringObject changeName;
    public static MonitoringObject changeShortName;
    public static MonitoringObject changeMinPrice;
    public static MonitoringObject changePrice1;
    public static MonitoringObject changePrice2;
    public static MonitoringObject changePrice3;
    public static MonitoringObject changePrice4;
    public static MonitoringObject changeDefaultPurchasePrice;
    public static MonitoringObject changeAdditionalDiscount;
    public static MonitoringObject changeKitchenPrinter;
    public static MonitoringObject changePkwiu;
    public static MonitoringObject changeExciseType;
    public static MonitoringObject changeExternalId;
    public static MonitoringObject changeDescription;
    public static MonitoringObject changeGastroComment;
    /**
     * The kind AssortmentEditorPanel.save logs when the assortment name differs from the edited
     * text.
     */
    public static MonitoringObject changeItemName;
    public static MonitoringObject changeCategoryName;
    public static MonitoringObject changeSetName;
    public static MonitoringObject changeSetPrice1;
    public static MonitoringObject changeSetBarcode;
    public static MonitoringObject changeSetUnit;
    public static MonitoringObject changeSetItem;
    public static MonitoringObject changeSetVat;
    public static MonitoringObject changeComponentName;
    public static MonitoringObject changeComponentPriceType;
    public static MonitoringObject changeComponentPrice;
    public static MonitoringObject changeComponentChoiceType;
    public static MonitoringObject addItemToComponent;
    public static MonitoringObject removeItemFromComponent;
    public static MonitoringObject addComponentToGastroSet;
    public static MonitoringObject removeComponentFromGastroSet;
    /**
     * Raw list shared by every instance: registerDefinitions clears and refills it, setModules
     * appends to it and getModules copies it.
     */
    static ArrayList registry = new ArrayList();

    /**
     * Entries that setModules appended before this call are dropped by the clear inside the
     * registration.
     */
    public ChangeTypeRegistry() {
        // Every new instance registers the whole set again, replacing the public fields and the
        // list's contents.
        ChangeTypeRegistry.registerDefinitions();
    }

    /**
     * Has to run before getModules or any field is read; being static and package-private, it can
     * also be called from the package without creating an instance.
     */
    static void registerDefinitions() {
        // Clearing first keeps the list at exactly 31 entries after each run instead of growing by
        // 31 per constructor call.
        registry.clear();

        // Each entry gets a number, a fixed Polish label and a localized text looked up from
        // ProductMessages at registration time rather than when the entry is later used.
        changeName = MonitoringFactory.createAltObject(30001, "Zmiana nazwy", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_nazwy"));
        // Appending right after creation keeps list order equal to field order, with the numbers
        // rising by one from 30001 to 30031.
        ChangeTypeRegistry.registry.add(changeName);

        changeShortName = MonitoringFactory.createAltObject(30002, "Zmiana nazwy skróconej", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_nazwy_skroconej"));
        ChangeTypeRegistry.registry.add(changeShortName);

        changeMinPrice = MonitoringFactory.createAltObject(30003, "Zmiana ceny minimalnej", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_minimalnej"));
        ChangeTypeRegistry.registry.add(changeMinPrice);

        changePrice1 = MonitoringFactory.createAltObject(30004, "Zmiana ceny na poziomie 1", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_na_poziomie1"));
        ChangeTypeRegistry.registry.add(changePrice1);

        changePrice2 = MonitoringFactory.createAltObject(30005, "Zmiana ceny na poziomie 2", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_na_poziomie2"));
        ChangeTypeRegistry.registry.add(changePrice2);

        changePrice3 = MonitoringFactory.createAltObject(30006, "Zmiana ceny na poziomie 3", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_na_poziomie3"));
        ChangeTypeRegistry.registry.add(changePrice3);

        changePrice4 = MonitoringFactory.createAltObject(30007, "Zmiana ceny na poziomie 4", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_na_poziomie4"));
        ChangeTypeRegistry.registry.add(changePrice4);

        changeDefaultPurchasePrice = MonitoringFactory.createAltObject(30008, "Zmiana ceny domyślnej zakupu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_domyslnej_zakupu"));
        ChangeTypeRegistry.registry.add(changeDefaultPurchasePrice);

        changeAdditionalDiscount = MonitoringFactory.createAltObject(30009, "Zmiana dodatkowego rabatu procentowego", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_dodatkowego_rabatu_procentowego"));
        ChangeTypeRegistry.registry.add(changeAdditionalDiscount);

        changeKitchenPrinter = MonitoringFactory.createAltObject(30010, "Zmiana numeru drukarki kuchennej", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_numeru_drukarki_kuchennej"));
        ChangeTypeRegistry.registry.add(changeKitchenPrinter);

        changePkwiu = MonitoringFactory.createAltObject(30011, "Zmiana kodu PKWiU", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_kodu_PKWiU"));
        ChangeTypeRegistry.registry.add(changePkwiu);

        changeExciseType = MonitoringFactory.createAltObject(30012, "Zmiana typu czy akcyzowy", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_typu_czy_akcyzowy"));
        ChangeTypeRegistry.registry.add(changeExciseType);

        changeExternalId = MonitoringFactory.createAltObject(30013, "Zmiana identyfikatora ExternalId", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_identyfikatora_ExternalId"));
        ChangeTypeRegistry.registry.add(changeExternalId);

        changeDescription = MonitoringFactory.createAltObject(30014, "Zmiana opisu towaru", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_opisu_towaru"));
        ChangeTypeRegistry.registry.add(changeDescription);

        changeGastroComment = MonitoringFactory.createAltObject(30015, "Zmiana komentarza gastro", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_komentarza_gastro"));
        ChangeTypeRegistry.registry.add(changeGastroComment);

        // The instance passed by AssortmentEditorPanel.save to FieldList.addText; after a rerun
        // the panel reads the new object through the field.
        changeItemName = MonitoringFactory.createAltObject(30016, "Zmiana nazwy asortymentu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_nazwy_asortymentu"));
        ChangeTypeRegistry.registry.add(changeItemName);

        changeCategoryName = MonitoringFactory.createAltObject(30017, "Zmiana nazwy kategorii", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_nazwy_kategorii"));
        ChangeTypeRegistry.registry.add(changeCategoryName);

        // Entries from here to the end cover sets and set components rather than single products.
        changeSetName = MonitoringFactory.createAltObject(30018, "Zmiana nazwy zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_nazwy_zestawu"));
        ChangeTypeRegistry.registry.add(changeSetName);

        changeSetPrice1 = MonitoringFactory.createAltObject(30019, "Zmiana ceny zestawu na poziomie 1", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_zestawu_na_poziomie1"));
        ChangeTypeRegistry.registry.add(changeSetPrice1);

        changeSetBarcode = MonitoringFactory.createAltObject(30020, "Zmiana kodu kreskowego zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_kodu_kreskowego_zestawu"));
        ChangeTypeRegistry.registry.add(changeSetBarcode);

        changeSetUnit = MonitoringFactory.createAltObject(30021, "Zmiana jednostki miary zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_jednostki_miary_zestawu"));
        ChangeTypeRegistry.registry.add(changeSetUnit);

        changeSetItem = MonitoringFactory.createAltObject(30022, "Zmiana asortymentu zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_asortymentu_zestawu"));
        ChangeTypeRegistry.registry.add(changeSetItem);

        changeSetVat = MonitoringFactory.createAltObject(30023, "Zmiana stawki VAT zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_stawki_VAT_zestawu"));
        ChangeTypeRegistry.registry.add(changeSetVat);

        changeComponentName = MonitoringFactory.createAltObject(30024, "Zmiana nazwy składnika zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_nazwy_skladnika_zestawu"));
        ChangeTypeRegistry.registry.add(changeComponentName);

        changeComponentPriceType = MonitoringFactory.createAltObject(30025, "Zmiana typu ceny składnika zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_typu_ceny_skladnika_zestawu"));
        ChangeTypeRegistry.registry.add(changeComponentPriceType);

        changeComponentPrice = MonitoringFactory.createAltObject(30026, "Zmiana ceny składnika zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_ceny_skladnika_zestawu"));
        ChangeTypeRegistry.registry.add(changeComponentPrice);

        changeComponentChoiceType = MonitoringFactory.createAltObject(30027, "Zmiana typu wybory składnika", ProductMessages.getInstance().getString("TVEProductFactory.Zmiana_typu_wyboru_skladnika"));
        ChangeTypeRegistry.registry.add(changeComponentChoiceType);

        addItemToComponent = MonitoringFactory.createAltObject(30028, "Dodanie towaru do składnika zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Dodanie_towaru_do_skladnika_zestawu"));
        ChangeTypeRegistry.registry.add(addItemToComponent);

        removeItemFromComponent = MonitoringFactory.createAltObject(30029, "Usunięcie towaru ze składnika zestawu", ProductMessages.getInstance().getString("TVEProductFactory.Usuniecie_towaru_ze_skladnika_zestawu"));
        ChangeTypeRegistry.registry.add(removeItemFromComponent);

        addComponentToGastroSet = MonitoringFactory.createAltObject(30030, "Dodanie składnika do zestawu gastronomicznego", ProductMessages.getInstance().getString("TVEProductFactory.Dodanie_skladnika_do_zestawu_gastronomicznego"));
        ChangeTypeRegistry.registry.add(addComponentToGastroSet);

        // Last built-in entry; anything setModules adds is placed after it.
        removeComponentFromGastroSet = MonitoringFactory.createAltObject(30031, "Usunięcie składnika z zestawu gastronomicznego", ProductMessages.getInstance().getString("TVEProductFactory.Usuniecie_skladnika_z_zestawu_gastronomicznego"));
        ChangeTypeRegistry.registry.add(removeComponentFromGastroSet);
    }

    @Override
    public MonitoringObject[] getModules() {
        // The list is copied into a new array sized to the current count, so changing the array
        // leaves the registry alone, e.g. 31 built-in entries plus two added ones give 33 elements
        // in list order.
        return (MonitoringObject[]) ChangeTypeRegistry.registry.toArray(new MonitoringObject[ChangeTypeRegistry.registry.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] moduleList) {
        // Items of any other type are skipped without notice, duplicates are not checked, and a
        // null array or null element throws NullPointerException.
        for (MonitoringObject item : moduleList) {
            if (item.getType() == ObjectType.ValChangeType) {
                ChangeTypeRegistry.registry.add(item);
            }
        }
    }
}
