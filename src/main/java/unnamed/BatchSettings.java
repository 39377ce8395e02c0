/*
 * Holds one batch profile's settings and moves them between three forms: a database record read
 * through FieldAccessor, a flat list of Config name/value records named like "A01_Nazwa", and this
 * object's fields. readFields parses such records into the fields and toRecords builds them back
 * in the same format. save writes the toRecords output under the group "ProfilePrtMag", inside a
 * transaction when none is open. reset restores the same defaults the field initialisers set, and
 * copy duplicates every field. sameAs compares settings while ignoring index, name and
 * imposedFromCentral.
 */
package unnamed;

import java.util.ArrayList;

public class BatchSettings {
    /**
     * Default profile name, also restored by reset.
     */
    private String name = "Domyślny"; //$NON-NLS-1$
    private boolean imposedFromCentral = false; //bool narzuconyZCentrali
    private boolean openPeriod = false; //bool partieWOkresieOtwartym
    private NewBatchFormat newBatchFormat = NewBatchFormat.wfpNie; //int formatkaNowejPartii
    private UniqueCheckMode uniqueCheckMode = UniqueCheckMode.unrpOstrzezenie; //int unikalnyNrPartii
    private String extraDescription1 = ""; //string dodOpisPartii1
    private String extraDescription2 = ""; //string dodOpisPartii2
    private String extraDescription3 = ""; //string dodOpisPartii3
    private String extraDescription4 = ""; //string dodOpisPartii4
    private boolean selectOnDeliveryCorrection = false; //bool wyborPartiiNaKorekcieDostawy
    /**
     * The only selection flag that defaults to true; reset keeps this default.
     */
    private boolean selectOnRecipientCorrection = true; //bool wyborPartiiNaKorekcieOdbiorcy
    private BatchSelectionMode selectOnReceipt = BatchSelectionMode.wpnrNie; //int wyborPartiiNaParagonieDf
    private BatchSelectionMode selectOnReleaseDoc = BatchSelectionMode.wpnrNie; //int wyborPartiiNaDokRozchodowym
    private BatchSelectionMode selectOnInvoice = BatchSelectionMode.wpnrNie; //int wyborPartiiNaFaktOdb
    /**
     * Position used as the two-digit record-name prefix, so 3 gives "A03_". readFields overwrites
     * it from the names it parses.
     */
    private int index = 0; //int indeks

    public BatchSettings() {
        reset();
    }

    /**
     * Reads each setting by column name. The integer-coded settings go through fromCode, so an
     * unknown stored code becomes that enum's fallback constant.
     */
    public BatchSettings(FieldAccessor stru05) throws DataException {
        index = stru05.getInteger("Indeks");
        name = stru05.getString("Nazwa");
        extraDescription1 = stru05.getString("DodOpisPartii1");
        extraDescription2 = stru05.getString("DodOpisPartii2");
        extraDescription3 = stru05.getString("DodOpisPartii3");
        extraDescription4 = stru05.getString("DodOpisPartii4");
        imposedFromCentral = stru05.getBoolean("NarzuconyZCentrali");
        openPeriod = stru05.getBoolean("PartieWOkresieOtwartym");
        selectOnDeliveryCorrection = stru05.getBoolean("WyborPartiiNaKorekcieDostawy");
        selectOnRecipientCorrection = stru05.getBoolean("WyborPartiiNaKorekcieOdbiorcy");
        newBatchFormat = NewBatchFormat.fromCode(stru05.getInteger("FormatkaNowejPartii"));
        uniqueCheckMode = UniqueCheckMode.fromCode(stru05.getInteger("UnikalnyNrPartii"));
        selectOnReceipt = BatchSelectionMode.fromCode(stru05.getInteger("WyborPartiiNaParagonieDF"));
        selectOnReleaseDoc = BatchSelectionMode.fromCode(stru05.getInteger("WyborPartiiNaDokRozchodowym"));
        selectOnInvoice = BatchSelectionMode.fromCode(stru05.getInteger("WyborPartiiNaFaktOdb"));
    }

    //A01_Nazwa
    //A01_DodOpisPartii1
    //A01_DodOpisPartii2
    //A01_DodOpisPartii3
    //A01_DodOpisPartii4
    //A01_NarzuconyZCentrali
    //A01_PartieWOkresieOtwartym
    //A01_WyborPartiiNaKorekcieDostawy
    //A01_WyborPartiiNaKorekcieOdbiorcy
    //A01_FormatkaNowejPartii
    //A01_UnikalnyNrPartii
    //A01_WyborPartiiNaParagonieDF
    //A01_WyborPartiiNaDokRozchodowym
    //A01_WyborPartiiNaFaktOdb

    public void readFields(ArrayList configs) throws DataException {
        // Record names are split at underscores, and only names with exactly one underscore are
        // used. "A01_Nazwa" gives prefix "A01" and field code "Nazwa", while "A01_X_Y" or a name
        // without "_" is skipped. Field codes match ignoring case, and unknown codes are ignored.
        for (int i = 0; i < configs.size(); i++) {
            Config config = (Config) configs.get(i);
            String[] strVals = config.getName().split("[_]"); //$NON-NLS-1$
            if (strVals.length == 2) {
                // Drops the first character of the prefix and parses the rest, so "A01" gives 1,
                // while "A" or "Ax1" throws NumberFormatException. Each accepted record overwrites
                // index, so the last one wins.
                index = Integer.parseInt(strVals[0].substring(1));
                String fieldCode = strVals[1];
                String value = ""; //$NON-NLS-1$
                // A null value is read as "".
                if (config.getValue() != null)
                    value = config.getValue();

                if (fieldCode.equalsIgnoreCase("Nazwa")) { //$NON-NLS-1$ // String nazwa
                    name = value;
                } else if (fieldCode.equalsIgnoreCase("DodOpisPartii1")) { //$NON-NLS-1$ // String dodOpisPartii1
                    extraDescription1 = value;
                } else if (fieldCode.equalsIgnoreCase("DodOpisPartii2")) { //$NON-NLS-1$ // String dodOpisPartii2
                    extraDescription2 = value;
                } else if (fieldCode.equalsIgnoreCase("DodOpisPartii3")) { //$NON-NLS-1$ // String dodOpisPartii3
                    extraDescription3 = value;
                } else if (fieldCode.equalsIgnoreCase("DodOpisPartii4")) { //$NON-NLS-1$ // String dodOpisPartii4
                    extraDescription4 = value;
                } else if (fieldCode.equalsIgnoreCase("NarzuconyZCentrali")) { //$NON-NLS-1$ // 0 - "Nie" 1 - "Tak"
                    // Any value other than "0" counts as true, so "1", "2" and an empty or null
                    // value all set the flag.
                    imposedFromCentral = !value.equalsIgnoreCase("0"); //$NON-NLS-1$
                } else if (fieldCode.equalsIgnoreCase("PartieWOkresieOtwartym")) { //$NON-NLS-1$ // 0 - "Nie" 1 - "Tak"
                    openPeriod = !value.equalsIgnoreCase("0"); //$NON-NLS-1$
                } else if (fieldCode.equalsIgnoreCase("WyborPartiiNaKorekcieDostawy")) { //$NON-NLS-1$ // 0 - "Nie" 1 - "Tak"
                    selectOnDeliveryCorrection = !value.equalsIgnoreCase("0"); //$NON-NLS-1$
                } else if (fieldCode.equalsIgnoreCase("WyborPartiiNaKorekcieOdbiorcy")) { //$NON-NLS-1$// 0 - "Nie" 1 - "Tak"
                    selectOnRecipientCorrection = !value.equalsIgnoreCase("0"); //$NON-NLS-1$
                } else if (fieldCode.equalsIgnoreCase("FormatkaNowejPartii")) { //$NON-NLS-1$
                    // fromString maps unrecognised text, including "", to the enum's fallback
                    // constant.
                    newBatchFormat = NewBatchFormat.fromString(value);
                } else if (fieldCode.equalsIgnoreCase("UnikalnyNrPartii")) { //$NON-NLS-1$
                    uniqueCheckMode = UniqueCheckMode.fromString(value);
                } else if (fieldCode.equalsIgnoreCase("WyborPartiiNaParagonieDF")) { //$NON-NLS-1$
                    selectOnReceipt = BatchSelectionMode.fromString(value);
                } else if (fieldCode.equalsIgnoreCase("WyborPartiiNaDokRozchodowym")) { //$NON-NLS-1$
                    selectOnReleaseDoc = BatchSelectionMode.fromString(value);
                } else if (fieldCode.equalsIgnoreCase("WyborPartiiNaFaktOdb")) { //$NON-NLS-1$
                    selectOnInvoice = BatchSelectionMode.fromString(value);
                }
            }
        }
    }

    /**
     * Builds fourteen Config records in a fixed order, one per setting except index, each named
     * with the "Axx_" prefix. Flags become "1" or "0" and enums become their integer codes, which
     * is the form readFields parses back.
     */
    public ArrayList toRecords() {
        ArrayList<Config> records = new ArrayList();
        Config config;
        // %02d pads to at least two digits: index 5 gives "A05_" and 123 gives "A123_", which
        // readFields still parses back to 123.
        String indexStr = String.format("A%02d_", index); //$NON-NLS-1$
        config = new Config(); // string nazwa
        config.setName(indexStr + "Nazwa"); //$NON-NLS-1$
        config.setValue(name);
        records.add(config);
        config = new Config(); // string dodOpisPartii1
        config.setName(indexStr + "DodOpisPartii1"); //$NON-NLS-1$
        config.setValue(extraDescription1);
        records.add(config);
        config = new Config(); // string dodOpisPartii2
        config.setName(indexStr + "DodOpisPartii2"); //$NON-NLS-1$
        config.setValue(extraDescription2);
        records.add(config);
        config = new Config(); // string dodOpisPartii3
        config.setName(indexStr + "DodOpisPartii3"); //$NON-NLS-1$
        config.setValue(extraDescription3);
        records.add(config);
        config = new Config(); // string dodOpisPartii4
        config.setName(indexStr + "DodOpisPartii4"); //$NON-NLS-1$
        config.setValue(extraDescription4);
        records.add(config);
        config = new Config(); // bool narzuconyZCentrali
        config.setName(indexStr + "NarzuconyZCentrali"); //$NON-NLS-1$
        config.setValue(imposedFromCentral ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
        records.add(config);
        config = new Config(); // bool partieWOkresieOtwartym
        config.setName(indexStr + "PartieWOkresieOtwartym"); //$NON-NLS-1$
        config.setValue(openPeriod ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
        records.add(config);
        config = new Config(); // bool wyborPartiiNaKorekcieDostawy
        config.setName(indexStr + "WyborPartiiNaKorekcieDostawy"); //$NON-NLS-1$
        config.setValue(selectOnDeliveryCorrection ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
        records.add(config);
        config = new Config(); // bool wyborPartiiNaKorekcieOdbiorcy
        config.setName(indexStr + "WyborPartiiNaKorekcieOdbiorcy"); //$NON-NLS-1$
        config.setValue(selectOnRecipientCorrection ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
        records.add(config);
        config = new Config(); // int formatkaNowejPartii
        config.setName(indexStr + "FormatkaNowejPartii"); //$NON-NLS-1$
        config.setValue(Integer.toString(newBatchFormat.getCode()));
        records.add(config);
        config = new Config(); // int unikalnyNrPartii
        config.setName(indexStr + "UnikalnyNrPartii"); //$NON-NLS-1$
        config.setValue(Integer.toString(uniqueCheckMode.getCode()));
        records.add(config);
        config = new Config(); // int wyborPartiiNaParagonieDf
        config.setName(indexStr + "WyborPartiiNaParagonieDF"); //$NON-NLS-1$
        config.setValue(Integer.toString(selectOnReceipt.getCode()));
        records.add(config);
        config = new Config(); // int wyborPartiiNaDokRozchodowym
        config.setName(indexStr + "WyborPartiiNaDokRozchodowym"); //$NON-NLS-1$
        config.setValue(Integer.toString(selectOnReleaseDoc.getCode()));
        records.add(config);
        config = new Config(); // int wyborPartiiNaFaktOdb
        config.setName(indexStr + "WyborPartiiNaFaktOdb"); //$NON-NLS-1$
        config.setValue(Integer.toString(selectOnInvoice.getCode()));
        records.add(config);
        return records;
    }

    /**
     * Sets every field to the same values as the field initialisers, including index 0.
     */
    public void reset() {
        index = 0;
        name = "Domyślny"; //$NON-NLS-1$
        imposedFromCentral = false;
        openPeriod = false;
        newBatchFormat = NewBatchFormat.wfpNie;
        uniqueCheckMode = UniqueCheckMode.unrpOstrzezenie;
        extraDescription1 = ""; //$NON-NLS-1$
        extraDescription2 = ""; //$NON-NLS-1$
        extraDescription3 = ""; //$NON-NLS-1$
        extraDescription4 = ""; //$NON-NLS-1$
        selectOnDeliveryCorrection = false;
        selectOnRecipientCorrection = true;
        selectOnReceipt = BatchSelectionMode.wpnrNie;
        selectOnReleaseDoc = BatchSelectionMode.wpnrNie;
        selectOnInvoice = BatchSelectionMode.wpnrNie;
    }

    /**
     * Compares field by field but leaves out index, name and imposedFromCentral, so profiles at
     * different positions can still match. Descriptions are compared ignoring case. A null prof
     * throws NullPointerException on the first check.
     */
    public boolean sameAs(BatchSettings prof) {
        if (openPeriod != prof.openPeriod)
            return false;
        if (newBatchFormat != prof.newBatchFormat)
            return false;
        if (uniqueCheckMode != prof.uniqueCheckMode)
            return false;
        if (!extraDescription1.equalsIgnoreCase(prof.extraDescription1))
            return false;
        if (!extraDescription2.equalsIgnoreCase(prof.extraDescription2))
            return false;
        if (!extraDescription3.equalsIgnoreCase(prof.extraDescription3))
            return false;
        if (!extraDescription4.equalsIgnoreCase(prof.extraDescription4))
            return false;
        if (selectOnDeliveryCorrection != prof.selectOnDeliveryCorrection)
            return false;
        if (selectOnRecipientCorrection != prof.selectOnRecipientCorrection)
            return false;
        if (selectOnReceipt != prof.selectOnReceipt)
            return false;
        if (selectOnReleaseDoc != prof.selectOnReleaseDoc)
            return false;
        if (selectOnInvoice != prof.selectOnInvoice)
            return false;
        return true;
    }

    /**
     * Opens a transaction only when the connection has none, and then commits or rolls back only
     * that one, so an outer transaction stays under its caller's control.
     */
    public void save(DbConnection connection, boolean closeConnection) {
        try {
            boolean insideTransaction = false;
            try {

                if (!connection.isInTransaction()) {
                    connection.beginTransaction();
                    insideTransaction = true;
                }
                ArrayList cfg = toRecords();
                for (int i = 0; i < cfg.size(); i++) {
                    Config config = (Config) cfg.get(i);
                    // Every record is tagged with the same group before it is saved.
                    config.setGroup("ProfilePrtMag");
                    config.save(true, connection, false);
                }
                if (insideTransaction) {
                    connection.commit();
                }
            } catch (Throwable th) {
                // Rolls back only a transaction opened here, then wraps the failure with its
                // message and its cause.
                if (insideTransaction) {
                    connection.rollback();
                }
                throw new Exception(th.getMessage(), th);
            } finally {
                // Runs after the commit or the rollback, whether or not saving succeeded.
                if (closeConnection) {
                    connection.close();
                }
            }
        } catch (Throwable th) {
            // Passes the wrapped failure on as an unchecked throw, so save needs no throws clause.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Starts from a reset instance and overwrites every field, including index and name. Strings
     * and enum constants are immutable, so sharing them does not tie the copy to this object.
     */
    public BatchSettings copy() {
        BatchSettings result = new BatchSettings();
        result.index = index;
        result.name = name;
        result.imposedFromCentral = imposedFromCentral;
        result.openPeriod = openPeriod;
        result.newBatchFormat = newBatchFormat;
        result.uniqueCheckMode = uniqueCheckMode;
        result.extraDescription1 = extraDescription1;
        result.extraDescription2 = extraDescription2;
        result.extraDescription3 = extraDescription3;
        result.extraDescription4 = extraDescription4;
        result.selectOnDeliveryCorrection = selectOnDeliveryCorrection;
        result.selectOnRecipientCorrection = selectOnRecipientCorrection;
        result.selectOnReceipt = selectOnReceipt;
        result.selectOnReleaseDoc = selectOnReleaseDoc;
        result.selectOnInvoice = selectOnInvoice;
        return result;

    }

    public String getName() {
        return name;
    }

    public boolean getImposedFromCentral() {
        return imposedFromCentral;
    }

    public void setImposedFromCentral(boolean imposedFromCentral) {
        this.imposedFromCentral = imposedFromCentral;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changes the prefix toRecords uses, so a later save writes the settings under the new
     * position.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    // Rethrows any throwable without declaring it in the caller's signature
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw rethrowUnchecked(th).
        throw (T) thrown;
    }

}
