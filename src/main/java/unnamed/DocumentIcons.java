/*
 * Holds twelve shared icon providers for warehouse document types and actions, and loads them
 * together from one icon set at one scale. Code that reads the fields must run after initialize.
 * Calling initialize again replaces every field with a provider for the new set and scale. Each
 * field gets its provider from createField with a fixed resource name of its own.
 */
package unnamed;

/**
 * Ikony rodzajów dokumentów magazynowych i akcji na dokumentach.
 * Every icon stays null until initialize runs.
 */
public class DocumentIcons extends KeyIcons {

    public static IconProvider contract = null;
    public static IconProvider correction = null;
    public static IconProvider externalIssue = null;
    public static IconProvider importIcon = null;
    public static IconProvider internalDelivery = null;
    public static IconProvider internalTransfer = null;
    public static IconProvider inventory = null;
    public static IconProvider inventoryImport = null;
    public static IconProvider receipt = null;
    public static IconProvider reclamation = null;
    public static IconProvider supplierReturn = null;
    public static IconProvider waste = null;

    /**
     * Ładuje ikony dokumentów z zestawu iconSet w rozmiarze scale (procent).
     */
    public static void initialize(String iconSet, int scale) {
        // The fields are assigned in sequence. If createField throws partway through, the earlier
        // fields keep their new providers and the later ones keep their previous values.
        contract = createField(iconSet, "umowa", scale);
        correction = createField(iconSet, "korekta", scale);
        externalIssue = createField(iconSet, "wydanie_zewnetrzne", scale);
        importIcon = createField(iconSet, "import", scale);
        internalDelivery = createField(iconSet, "przyjecie_wewnetrzne", scale);
        internalTransfer = createField(iconSet, "przesuniecie_wewnetrzne", scale);
        inventory = createField(iconSet, "remanent", scale);
        inventoryImport = createField(iconSet, "import_remanentu", scale);
        receipt = createField(iconSet, "przyjecie", scale);
        reclamation = createField(iconSet, "reklamacja", scale);
        supplierReturn = createField(iconSet, "zwrot_do_dostawcy", scale);
        waste = createField(iconSet, "strata", scale);
    }
}
