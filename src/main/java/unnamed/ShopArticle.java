/*
 * Holds one SklepArtykul row with shop id, article id and name, plus GlownySklepTowId when that
 * column is detected. detectOptionalColumns must run before instances are built, because populate
 * reads its static flag.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ShopArticle extends ParamBase implements Cloneable {

    private static boolean hasGlownySklepTowId = false;

    private String[] keyColumns = {"SklepId", "SklepArtId" };
    private String tableName = "SklepArtykul";

    public static void detectOptionalColumns(DbConnection db, boolean dispose) throws DataException {
        try {
            HashSet columnNames = SqlDbQueries.getColumnNames(db, "SklepArtykul", false);
            // The name is checked in lower case. On a parse failure the flag keeps its value and
            // the error is only printed.
            if (columnNames.contains("glownyskleptowid"))
                hasGlownySklepTowId = true;
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if (dispose) db.close();
        }
    }

    public ShopArticle() {
        populate(new FieldStruct());
    }

    private void populate(FieldAccessor fields) {
        params = new HashMap();
        defineInteger("SklepId", fields);
        defineInteger("SklepArtId", fields);
        defineString("ArtNazwa", fields);
        if (hasGlownySklepTowId) defineInteger("GlownySklepTowId", fields);
        markAllSaved();
    }

    public Object clone() {
        // The copy starts empty and receives this article's fields through copyInto.
        ShopArticle copy = new ShopArticle();
        super.copyInto(copy.params);
        return copy;
    }
}
