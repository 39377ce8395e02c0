/*
 * Copies one dependency record into fields; getters expose the Znaczenie, the related external id
 * and the level.
 */
package unnamed;

public class RelatedDocInfo {
    
    // Znaczenie
    int relatedType = 0;
    
    // Typ powiązanego dokumentu
    Integer relatedDocType = null;
    
    // External Id powiązanego dokumentu
    int relatedExternalId = 0;
    
    // Poziom zależności
    int level = 0;
    
    public RelatedDocInfo(FieldAccessor record) throws DataException {
        this.relatedType = record.getInteger("relatedtype");
        // The external id arrives as a string under the key releatedexternalid and is parsed, so a
        // non-numeric or null value throws NumberFormatException.
        this.relatedExternalId = Integer.valueOf(record.getString("releatedexternalid"));
        this.level = record.getInteger("level");
        this.relatedDocType = record.getInteger("relateddoctype");
    }
    
    // ====================================================================
    // METODY POMOCNICZE
    // ====================================================================
    
    public int getRelatedType() {
        return this.relatedType;
    }    
    
    public int getRelatedExternalId() {
        return this.relatedExternalId;
    }
    
    public int getLevel() {
        return this.level;
    }
    
}
