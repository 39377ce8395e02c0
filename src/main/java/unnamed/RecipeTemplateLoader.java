/*
 * Builds the export structs for all automatic recipe templates. Each key of the automatic-template
 * map leads to a TemplateProduct, whose template is loaded for nrmag. Only templates whose
 * TypWzorca is 0 or absent are converted through RecipeTemplate. Their prices are refreshed when
 * calcPrices is set. The result order follows the HashMap's key iteration.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

public class RecipeTemplateLoader {
    
    static FieldAccessor[] loadTemplates(int nrmag, boolean calcPrices, Integer sesja, Logger2 log, DbConnection conn, boolean closepools) throws SqlParseException, DataException {
        ArrayList templates = new ArrayList();
        try {
            HashMap receipes = ReceiptTemplateLoader.loadAutomaticTemplates(conn, false);
            Iterator receipesIt = receipes.keySet().iterator();
            while (receipesIt.hasNext()) {
                Integer otId = (Integer) receipesIt.next();
                TemplateProduct rprod = (TemplateProduct) receipes.get(otId.intValue());
                if (rprod == null) {
                    continue;
                }
                FieldAccessor r = ReceiptTemplateLoader.loadTemplate(rprod.getTemplateId().intValue(), nrmag, conn, false);
                try {
                    int typWzorca = 0;
                    if (r != null && r.hasValue("TypWzorca")) {
                        typWzorca = r.getInteger("TypWzorca");
                    }
                    if (typWzorca == 0) {
                        RecipeTemplate template = new RecipeTemplate(r);
                        if (calcPrices) {
                            // sesja is passed as the mag argument of assignBatches, so calcPrices
                            // requires a non-null sesja.
                            template.assignBatches(sesja.intValue(), conn);
                        }
                        templates.add(template.toStruct());
                    }
                } catch (ArithmeticException e) {
                    if (log != null) {
                        log.log(Level.INFO, "Ilość towaru przychodowego na recepturze jest równa 0! - wzorzec nie zostanie zaimportowany");
                    }
                }
            }
            FieldAccessor[] data = new FieldAccessor[templates.size()];
            templates.toArray(data);
            return data;
        } catch (DataException e2) {
            throw e2;
        } catch (SqlParseException e3) {
            throw e3;
        } finally {
            // With closepools the connection is closed on every exit, including thrown exceptions.
            if (closepools) {
                conn.close();
            }
        }
    }
    
}
