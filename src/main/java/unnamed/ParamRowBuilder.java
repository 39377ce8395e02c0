/*
 * Groups consecutive parameter rows by the first two pipe-separated parts of ParNazwa and builds
 * one five-column row from each group. startsNewGroup compares the normalized keys. collectGroup
 * takes the section and name from the first row of the group, takes each chunk's position from the
 * third part of its key, and joins the ParWartosc chunks in position order. The extendedNames flag
 * is fixed at construction; it switches the output column names and maps the module code through
 * KonfigRepository.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Merges parameter rows whose value is split over several database rows into a
 * single output row. Rows of one parameter have to come one after another.
 */
class ParamRowBuilder implements GroupingTransformer {

    private boolean extendedNames = false;

    ParamRowBuilder(boolean extendedNames) {
        this.extendedNames = extendedNames;
    }

    /**
     * Transforms a row structure
     */
    @Override
    public Row mapColumns(Row structure) {

        Row newStructure = DataUtils.newBuilder();

        if (extendedNames) {
            newStructure.putColumn("PosName", new ColumnDescriptor4(0, DataType4.STRING));
            newStructure.putColumn("Section", new ColumnDescriptor4(1, DataType4.STRING));
            newStructure.putColumn("ParamName", new ColumnDescriptor4(2, DataType4.STRING));
            newStructure.putColumn("ParamValue", new ColumnDescriptor4(3, DataType4.STRING));
            newStructure.putColumn("LastUpdate", new ColumnDescriptor4(4, DataType4.DATE));
        } else {
            newStructure.putColumn("PosName", new ColumnDescriptor4(0, DataType4.STRING));
            newStructure.putColumn("Section", new ColumnDescriptor4(1, DataType4.STRING));
            newStructure.putColumn("Param", new ColumnDescriptor4(2, DataType4.STRING));
            newStructure.putColumn("Value", new ColumnDescriptor4(3, DataType4.STRING));
            newStructure.putColumn("LastUpdate", new ColumnDescriptor4(4, DataType4.DATE));
        }

        return newStructure;
    }

    /**
     * Returns true when the parameter keys of both rows differ
     */
    @Override
    public boolean startsNewGroup(Row leftRow, Object[] leftValues, Object[] rightValues) {

        // Keys are compared on their first two parts and ignore case, so "Mod|Name|0" and
        // "mod|name|3" stay in one group.
        ColumnInfo3 groupKey = leftRow.getColumn("ParNazwa");
        String leftHash = normalizeKey((String) leftValues[groupKey.getIndex()]);
        String rightHash = normalizeKey((String) rightValues[groupKey.getIndex()]);

        if (leftHash.compareToIgnoreCase(rightHash) != 0)
            return true;

        return false;
    }

    /**
     * Creates a output row
     */
    @Override
    public Object[] collectGroup(Row structure, ArrayList group) {

        Object[] row = new Object[5];

        // PosName is the second pipe-separated part of the first row's ParGrupa, so that value
        // needs at least one '|'.
        row[0] = ((String) ((Object[]) group.get(0))[structure.getColumn("ParGrupa").getIndex()]).split("\\|")[1];

        String keyGroup = (String) ((Object[]) group.get(0))[structure.getColumn("ParNazwa").getIndex()];

        String[] keyComponents = keyGroup.split("\\|");

        row[1] = keyComponents[0];
        row[2] = keyComponents[1];

        if (extendedNames) {
            // rows of special modules are skipped
            if (KonfigRepository.isSpecialModule(keyComponents[0]))
                return null;

            row[1] = KonfigRepository.fromModuleCode(keyComponents[0]);
        }

        ArrayList values = new ArrayList();

        for (int n = 0; n < group.size(); n++) {
            IndexedValue val = new IndexedValue();

            String[] node = ((String) ((Object[]) group.get(n))[structure.getColumn("ParNazwa").getIndex()]).split("\\|");
            // A chunk whose key has no third part gets position 0.
            if (node.length > 2)
                val.position = new Integer(node[2]);

            val.value = (String) ((Object[]) group.get(n))[structure.getColumn("ParWartosc").getIndex()];

            values.add(val);
        }

        String value = "";
        // Positions index an array as long as the group, so they must be distinct and lie between
        // 0 and size-1: "M|P|1"="def" and "M|P|0"="abc" join to "abcdef".
        String temp[] = new String[values.size()];

        for (int n = 0; n < values.size(); n++) {
            temp[((IndexedValue) values.get(n)).position] = ((IndexedValue) values.get(n)).value;
        }

        for (int n = 0; n < temp.length; n++) {
            value += temp[n];
        }

        row[3] = value;

        // LastUpdate is the time this row is built, not a value read from the database.
        row[4] = DateFactory.now().toDate();

        return row;
    }

    /**
     * Returns the first two parts of a pipe-separated key
     */
    private String normalizeKey(String key) {

        // The key must contain at least one '|', because the second part is always read.
        String[] keyComponents = key.split("\\|");

        return new String(keyComponents[0] + "|" + keyComponents[1]);
    }
}
