/*
 * Snapshots one Customer2 into the flat fields that CustomerBuffer's getters and comparers read by
 * row. The constructor copies scalar values, builds collation keys with the owner's collator,
 * copies each card and wraps each plate in a LicensePlate.
 */
package unnamed;

import java.text.CollationKey;
import java.util.ArrayList;

class CustomerRecord2
{
    /**
     * Starts from isDeleted; CustomerBuffer.findEntry skips rows where it is true and
     * setActivatedAt rewrites it.
     */
    boolean selected = false;
    /**
     * getSpacing and getLeftMargin compare these keys, so the owner's collator must exist before
     * any record is built, as CustomerBuffer's constructor ensures.
     */
    public CollationKey codeKey = null;
    public CollationKey displayNameKey = null;

    Value2 key = null;
    String code = "";
    String group = "";
    String firstName = "";
    String address = "";
    String postalCode = "";
    String lastName = "";
    String plate = "";
    String plateCompact = "";
    String phone = "";
    String email = "";
    String house = "";
    String apartment = "";
    String displayName = "";
    boolean isAllowed = true;
    boolean hasDiscount = false;
    boolean isBlocked = false;
    boolean isPreferred = false;
    boolean isMarked = false;
    boolean isVip = false;

    boolean isRegistered = false;
    boolean isExempt = false;
    boolean isUnregistered = false;
    boolean isLocal = false;
    boolean isForeign = false;
    boolean isArchived = false;
    
    /**
     * Both lists are replaced by new lists before the constructor returns normally.
     */
    ArrayList cards = null;
    ArrayList plates = null;
    
    final CustomerBuffer owner;

    public CustomerRecord2(final CustomerBuffer owner, Customer2 customer)
    {
        this.owner = owner;
        cards = null;
        plates = null;

        selected = customer.isDeleted();
        codeKey = owner.collator.getCollationKey(customer.getName());
        displayNameKey = owner.collator.getCollationKey(customer.getAbbrevName());

        key = customer.getId();
        // Field names differ from their sources: group holds the city, firstName the zip code,
        // postalCode the bank name, lastName the bank account number and plate the NIP.
        // CustomerBuffer reads them by these field names.
        code = customer.getName();
        group = customer.getCity();
        firstName = customer.getZipCode();
        address = customer.getStreet();
        postalCode = customer.getBankName();
        lastName = customer.getBankAccountNumber();
        plate = customer.getNip();
        // Dashes are removed, so the NIP "123-456-32-18" gives "1234563218" for compact matching.
        plateCompact = plate.replace("-","");
        phone = customer.getPhone();
        email = customer.getEmail();
        house = customer.getHouse();
        apartment = customer.getApartment();
        isAllowed = customer.isCentralStore();
        hasDiscount = customer.isCustomer();
        isBlocked = customer.isManufacturer();
        isPreferred = customer.isRetailCustomer();
        isMarked = customer.isShop();
        isVip = customer.isSupplier();
        isLocal = customer.isCzynnyPodatnikUE();
        isForeign = customer.isCzynnyPodatnikNonUE();
        displayName = customer.getAbbrevName();
        
        // Any exception from isPrivatePerson leaves isArchived false instead of failing the whole
        // record.
        try
        {
            isArchived = customer.isPrivatePerson();
        }
        catch(Exception e)
        {
            isArchived = false;
        }

        // Unregistered sets only isUnregistered; both registered states set isRegistered, the exempt
        // state also sets isExempt, and other values leave all three false.
        switch (customer.getRegistrationStatus())
        {
            case NieZarejestrowany:
                isRegistered = false;
                isExempt = false;
                isUnregistered = true;
                break;
            case ZarejestrowanyJakoCzynny:
                isRegistered = true;
                isExempt = false;
                isUnregistered = false;
                break;
            case ZarejestrowanyJakoZwolniony:
                isRegistered = true;
                isExempt = true;
                isUnregistered = false;
                break;
            default:
                break;
        }

        // A card or plate that throws CustomerException is skipped and logged, so the lists can be
        // shorter than getCardCount() and getLicensePlateCount().
        cards = new ArrayList();

        for (int i1=0;i1<customer.getCardCount();++i1)
        {
            try
            {
                // These card copies are what CustomerBuffer.getValueAt, getColorAt and setBounds
                // read by column index.
                cards.add(customer.getCard(i1).copy(true));
            }
            catch (CustomerException e)
            {
                e.printStackTrace();
            }
        }

        plates = new ArrayList();

        for (int i1=0;i1<customer.getLicensePlateCount();++i1)
        {
            try
            {
                if (customer.getLicensePlateCustomerCardId(i1) != null)
                    UdrIdFactoryProvider.create().intId(customer.getLicensePlateCustomerCardId(i1).intValue());

                LicensePlate lp = new LicensePlate(owner, customer.getLicensePlate(i1));
                plates.add(lp);

            }
            catch (CustomerException e)
            {
                e.printStackTrace();
            }
        }
    }
}
