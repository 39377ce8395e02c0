/*
 * Holds one licence plate: the number as entered, its format form, its type, the linked card id
 * and code, a saved flag and a deleted flag. It can also hold an earlier saved version, kept for
 * change tracking. getAccount turns it into a field record and nests the earlier version when
 * there is one.
 */
package unnamed;

class LicensePlate2 implements CardFormatRecord
{
    private String number = "";
    private String format = "";
    private Integer cardId = null;
    private int plateType = 0;
    private String cardCode = null;
    private LicensePlate2 oldPlate = null;
    private boolean saved = false;
    private boolean deleted = false;

    /**
     * Used only by getParent, to build copies field by field.
     */
    private LicensePlate2() {}

    LicensePlate2(String plate) {
        this.number = plate;
        // The format form is the number with spaces, tabs and line breaks removed; for " AB 12 3"
        // it becomes "AB123".
        this.format = this.normalize(plate);
    }


    public LicensePlate2(String number,String format, int plateType, String cardCode, Integer cardId, boolean saved) {
        this.number = number;
        this.format = format;
        this.plateType = plateType;
        this.cardId = cardId;
        this.saved = saved;
        this.cardCode = cardCode;
    }

    
    public String getName() {
        return this.number;
    }

    
    public String getCity() {
        return this.format;
    }

    
    /**
     * A plate counts as active once it is saved, as passed to the full constructor.
     */
    public boolean isActive() {
        return this.saved;
    }

    public Integer getCardNumber() {
        return cardId;
    }

    public LicensePlate2 getOldPlate() {
        return this.oldPlate;
    }

    
    public String getCode() {
        return this.cardCode;
    }

    public void setOldPlate(LicensePlate2 oldLicensePlate) {
        this.oldPlate = oldLicensePlate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    
    /**
     * Copies number, format, type, saved state, card id and card code. The earlier version and the
     * deleted flag are not copied, so a copy has no earlier version and is not deleted.
     */
    public CardFormatRecord getParent() {
        LicensePlate2 copy = new LicensePlate2();
        copy.number = new String(this.number);
        copy.format = new String(this.format);
        copy.plateType = plateType;
        copy.saved = saved;
        if (cardId != null)
            copy.cardId = new Integer(cardId.intValue());
        if (cardCode != null)
            copy.cardCode = new String(cardCode);
        return copy;
    }



    public FieldAccessor getAccount() {
        FieldStruct rec = new FieldStruct();
        rec.setString("NumberFormat",this.format);
        rec.setString("NumberOrg",this.number);
        rec.setInteger("PlateType",this.plateType);
        rec.setInteger("CustomerCardId",this.cardId);
        rec.setBoolean("IsSaved",this.saved);
        rec.setBoolean("IsDeleted",this.deleted);
        rec.setString("CustomerCardCode",this.cardCode);
        // The nested record carries only the format, number, type and card id of the earlier
        // version.
        if (this.oldPlate != null) {
            FieldStruct oldRec = new FieldStruct();
            oldRec.setString("NumberFormat",this.oldPlate.format);
            oldRec.setString("NumberOrg",this.oldPlate.number);
            oldRec.setInteger("PlateType", this.oldPlate.plateType);
            oldRec.setInteger("CustomerCardId", this.oldPlate.cardId);
            rec.setStruct("OldLicensePlate", oldRec);
        }
        return rec;
    }

    
    public int getLevel() {
        return this.plateType;
    }

    
    public String normalize(String plate) {
        String normalized = new String(plate);
        normalized = normalized.trim();
        normalized = normalized.replace(" ", "");
        normalized = normalized.replace("\n", "");
        normalized = normalized.replace("\r", "");
        normalized = normalized.replace("\t", "");
        return normalized;
    }
    
    
    /**
     * The earlier version is exposed as the child for callers that see only CardFormatRecord.
     */
    public CardFormatRecord getChild() {
        return this.getOldPlate();
    }
    
}
