/*
 * Exposes the customer's licence plate list for editing. Reads and writes go to the record by
 * position, and new plates are wrapped in LicensePlate2 and marked unsaved. Edits of saved plates
 * keep the first saved version as the earlier plate. Deletions move the plate to the record's
 * extra list, flagged deleted. The changed flag is set only by removePlate.
 */
package unnamed;

public class LicensePlateList implements LineItemList  {


    private Customer2 customer = null;
    boolean changed = false;
    public LicensePlateList(Customer2 customer) {
        this.customer = customer;
    }

    
    public int getPlateCount() {
        return this.customer.getLicensePlateCount();
    }

    
    public void setPlateAt(int index, String number) throws CustomerException {
        this.customer.setLicensePlate(index, number);
    }

    
    public void setPlate(String number) {        
        this.customer.addLicensePlateIfAbsent(number);
    }

    
    public String getPlateNumber(int i) throws CustomerException {
        return this.customer.getLicensePlate(i);
    }

    
    public void removePlate(int index) throws CustomerException {
        // The flag is set before the removal, so it stays set even if the record throws.
        this.changed = true;
        this.customer.removeLicensePlate(index);
    }


    
    public boolean isSavedAt(int i) throws CustomerException {
        return this.customer.isLicensePlateActive(i);
    }

    
    public boolean hasUnsaved() {
        boolean hasUnsaved = false;
        for (int i=0;i<this.customer.getLicensePlateCount();++i) {
            try {
                // Stops at the first plate not marked active; a plate whose state cannot be read
                // is printed and skipped.
                hasUnsaved = !this.customer.isLicensePlateActive(i);
                if (hasUnsaved) break;
            }
            catch (CustomerException ex) {
                ex.printStackTrace();
            }
        }

        return hasUnsaved;
    }

    
    public String getCardName(int i) throws CustomerException {
        try {
            // match by card id first, then by the stored card code
            Integer id = this.customer.getLicensePlateCustomerCardId(i);
            if (id != null) {
                for (int j=0;j<this.customer.getCardCount();++j) {
                    Value2 cardId = this.customer.getCard(j).getBackground();
                    if (cardId != null && !cardId.isNull()) {
                        // Card ids are converted with UdrIdFactoryProvider before they are
                        // compared with the plate's Integer id; cards with a null id are skipped.
                        if (id.compareTo(UdrIdFactoryProvider.create().toInt(cardId)) == 0) {
                            return this.customer.getCard(j).getName();
                        }
                    }
                }
            }
            // The fallback compares the plate's format field with each card name exactly. With no
            // match, null is returned.
            String cardCode = this.customer.getLicensePlateFormat(i);
            if (cardCode != null) {
                for (int j=0;j<this.customer.getCardCount();++j) {
                    String code = this.customer.getCard(j).getName();
                    if (cardCode.equals(code)) {
                        return code;
                    }
                }
            }
        } catch (DataException ex) {
            // A DataException is rethrown as a CustomerException with the same message.
            throw new CustomerException(ex.getMessage());
        }
        return null;
    }

    
    public void clearPlates() {
    }


    
    public boolean isChanged() {
        return this.changed;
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

    
    public boolean hasDuplicate(String number, int index) {
        boolean hasDuplicate = false;
        try {
            for (int i=0;i<this.getPlateCount();++i) {
                // The plate at index is skipped so an entry is not compared with itself; inactive
                // plates are skipped too.
                if (i == index) continue;
                CardFormatRecord record = this.customer.getLicensePlateObject(i);
                if (!record.isActive()) continue;
                    
                // The number and the format, both of the plate and of its earlier version, are
                // compared ignoring case.
                if (record.getName().equalsIgnoreCase(number) ) {
                    hasDuplicate = true;
                    break;
                }
                if (record.getCity().equalsIgnoreCase(number) ) {
                    hasDuplicate = true;
                    break;
                }
                if (record.getChild() != null) {
                    if (record.getChild().getName().equalsIgnoreCase(number) ) {
                        hasDuplicate = true;
                        break;
                    }
                    if (record.getChild().getCity().equalsIgnoreCase(number) ) {
                        hasDuplicate = true;
                        break;
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while checking returns true, so the number is reported as a duplicate.
            return true;
        }
        return hasDuplicate;
    }
    

    public void addPlateEntry(String number, String format, int plateType, String cardCode, Integer cardId) {
        
        // Every plate added here starts unsaved, so hasUnsaved reports it.
        this.customer.addLicensePlate(new LicensePlate2(number,format,plateType,cardCode,cardId, false));
    }

    
    public void addPlate(String number, String format) {
        
        // Plain additions get type 0 and no card.
        this.customer.addLicensePlate(new LicensePlate2(number,format,0,null,null, false));
    }


    public void updatePlate(String number, String format, int plateType, String cardCode, Integer cardId, int index) {
        try {
            LicensePlate2 oldPlate = (LicensePlate2)this.customer.getLicensePlateObject(index);
            // The new plate takes over the saved state. For a saved plate, the first saved version
            // is kept as its earlier plate: editing saved P1 to P2 stores a copy of P1, and
            // editing P2 to P3 stores a copy of P1 again, never of P2.
            LicensePlate2 plate = new LicensePlate2(number,format,plateType,cardCode,cardId, oldPlate.isActive());
            if (oldPlate.isActive()) {
                if (oldPlate.getOldPlate() == null) {
                    plate.setOldPlate((LicensePlate2) oldPlate.getParent());
                }
                else {
                    plate.setOldPlate((LicensePlate2) oldPlate.getOldPlate().getParent());
                }
            }
            this.customer.setLicensePlateAt(plate, index);
        }
        catch (Exception ex) {
            // Failures, including a plate that is not a LicensePlate2, are printed and not
            // rethrown.
            ex.printStackTrace();
        }
        
    }
    
    
    public void deletePlate(int index) throws CustomerException {

        
        // The plate is fetched and flagged before it is removed by index. The flagged object goes
        // to the record's extra list, and getAccount reports IsDeleted true for it.
        LicensePlate2 oldPlate = (LicensePlate2)this.customer.getLicensePlateObject(index);
        oldPlate.setDeleted(true);

        this.customer.addExtraLicensePlate(oldPlate);
        this.customer.removeLicensePlate(index);
    }

    
}
