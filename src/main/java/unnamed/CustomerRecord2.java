package unnamed;

import java.text.CollationKey;
import java.util.ArrayList;

/**
 * Table row built from a Customer2; collation keys are computed once so sorting by code and
 * display name avoids re-collating strings.
 */
class CustomerRecord2
{
    boolean selected = false;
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
    
    ArrayList cards = null;
    ArrayList plates = null;
    
    final CustomerBuffer owner;

    public CustomerRecord2(final CustomerBuffer owner, Customer2 customer)
    {
        this.owner = owner;
        cards = null;
        plates = null;

        selected = customer.b();
        codeKey = owner.collator.getCollationKey(customer.c());
        displayNameKey = owner.collator.getCollationKey(customer.e());

        key = customer.a();
        code = customer.c();
        group = customer.f();
        firstName = customer.g();
        address = customer.k();
        postalCode = customer.m();
        lastName = customer.n();
        plate = customer.o();
        // Dashes are removed, so "AB-123" gives "AB123" for compact plate matching.
        plateCompact = plate.replace("-","");
        phone = customer.p();
        isAllowed = customer.w();
        hasDiscount = customer.x();
        isBlocked = customer.y();
        isPreferred = customer.z();
        isMarked = customer.A();
        isVip = customer.B();
        isLocal = customer.T();
        isForeign = customer.U();
        displayName = customer.e();
        
        try
        {
            isArchived = customer.aa();
        }
        catch(Exception e)
        {
            isArchived = false;
        }

        // Unregistered sets only isUnregistered; both registered states set isRegistered and leave
        // isExempt false, and other values leave all three false.
        switch (customer.V())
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
                isExempt = false;
                isUnregistered = false;
                break;
            default:
                break;
        }

        // A card or plate that throws CustomerException is skipped and logged, so the lists can be
        // shorter than q() and D().
        cards = new ArrayList();

        for (int i1=0;i1<customer.q();++i1)
        {
            try
            {
                cards.add(customer.a(i1).copy(true));
            }
            catch (CustomerException e)
            {
                e.printStackTrace();
            }
        }

        plates = new ArrayList();

        for (int i1=0;i1<customer.D();++i1)
        {
            try
            {
                if (customer.f(i1) != null)
                    UdrIdFactoryProvider.create().a(customer.f(i1).intValue());

                LicensePlate lp = new LicensePlate(owner, customer.e(i1));
                plates.add(lp);

            }
            catch (CustomerException e)
            {
                e.printStackTrace();
            }
        }
    }
}
