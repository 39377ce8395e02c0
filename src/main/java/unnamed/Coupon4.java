/*
 * Holds one coupon or voucher entry for the PromotionEntry interface. It is either received
 * through a CouponSession (the first two constructors) or built locally from a rule (the third).
 * The printed code starts as the given code and may get an amount suffix and a check digit, while
 * originalCode keeps the unchanged base so setAmount can rebuild from it. complete and setPeriod
 * later take over the code, end date and logo the service issued. Several getters return fields
 * under other names, for example getNote returns statusText and getName returns note.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

class Coupon4 implements PromotionEntry {

    private final CouponKind2 kind;
    private final RewardType category;
    private final String originalCode;
    private CalendarDate validFrom;
    private CalendarDate validTo;
    private final String label;
    private final String note;
    private final CouponSession service;
    private final String statusText;
    private final boolean usable;
    /**
     * Returned by getCreatedDate; the third constructor sets it to the time of construction.
     */
    private final CalendarDate expiry;
    private final UUID uuid;
    private final String currency;
    private String code;
    private INumber value;
    private ImageHolder logo = null;
    private boolean partial = false;
    private CouponDetails details = null;

    Coupon4(String code, INumber amount, CalendarDate from, CalendarDate to, String description,
            boolean usable, String statusText, CalendarDate expiry, CouponSession owner, UUID uuid) {
        this.code = code;
        this.originalCode = code;
        this.value = amount;
        this.validFrom = from;
        this.validTo = to;
        this.label = description;
        this.statusText = statusText;
        this.usable = usable;
        this.service = owner;
        this.category = RewardType.kwota;
        this.expiry = expiry;
        this.uuid = uuid;
        this.kind = CouponKind2.kupon;
        // Placeholder details with -1 codes and empty texts, so getSource returns a non-null
        // object for coupons made here.
        this.details = new CouponDetailsImpl(-1, -1, "", "", "", "");
        this.currency = "PLN";
        this.note = "";
    }

    Coupon4(String code, INumber amount, CalendarDate from, CalendarDate to, String description,
            boolean usable, String statusText, CalendarDate expiry, CouponSession owner, UUID uuid, String description2) {
        this.code = code;
        this.originalCode = code;
        this.value = amount;
        this.validFrom = from;
        this.validTo = to;
        this.label = description;
        this.statusText = statusText;
        this.usable = usable;
        this.service = owner;
        this.category = RewardType.kwota;
        this.expiry = expiry;
        this.uuid = uuid;
        this.kind = CouponKind2.kupon;
        this.details = new CouponDetailsImpl(-1, -1, "", "", "", "");
        this.currency = "PLN";
        this.note = description2;
    }

    Coupon4(CouponKind2 kind, String code, INumber amount, CalendarDate from, CalendarDate to, String description,
            RewardType category, String statusText, boolean keepAmount, boolean keepCode, CouponDetails source, String reference) {
        this.kind = kind;
        this.code = code;
        this.originalCode = code;
        this.value = amount;
        this.validFrom = from;
        this.validTo = to;
        this.label = description;
        this.statusText = statusText;
        this.usable = true;
        this.service = null;
        this.partial = keepAmount;
        // keepCode leaves the code exactly as given. Otherwise keepAmount encodes the amount into
        // the code through setAmount, and without it only a check digit is appended. setAmount
        // here needs only originalCode, which is already assigned above.
        if (keepCode) {
            this.code = originalCode;
        } else {
            if (partial) {
                setAmount(amount);
            } else {
                this.code = StringUtils.addCheckDigit(originalCode);
            }
        }
        this.category = category;
        // The creation time; getCreatedDate returns it.
        this.expiry = DateFactory.now();
        this.uuid = null;
        this.details = source;
        this.currency = reference;
        this.note = "";
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setPeriod(String _gcode, CalendarDate _validFrom, CalendarDate _validTo, ImageHolder _logo) {
        // A 16-character code is taken as complete; any other length gets a check digit appended
        // via StringUtils.addCheckDigit.
        if (_gcode.length() == 16) {
            this.code = _gcode;
        } else {
            this.code = StringUtils.addCheckDigit(_gcode);
        }
        this.validFrom = _validFrom;
        this.validTo = _validTo;
        this.logo = _logo;
    }

    /**
     * Takes the code, value, end date and logo the service issued the coupon with; the start date
     * stays.
     */
    @Override
    public void complete(String _gcode, INumber _value, CalendarDate _validTo, ImageHolder _logo) {
        setPeriod(_gcode, validFrom, _validTo, _logo);
        this.value = _value;
    }

    @Override
    public INumber getAmount() {
        return value;
    }

    @Override
    public CalendarDate getStartDate() {
        return validFrom;
    }

    @Override
    public CalendarDate getEndDate() {
        return validTo;
    }

    @Override
    public String getDescription() {
        return label;
    }
    
    @Override
    public String getName() {
        return note;
    }

    @Override
    public String getNote() {
        return statusText;
    }

    @Override
    public CouponSession getStatus() {
        return service;
    }

    @Override
    public boolean isActive() {
        return usable;
    }

    @Override
    public void setAmount(INumber amount) {
        // the amount becomes a five-digit suffix of the original code
        int intAmount = amount.asInt();
        // Amounts above 99999 are capped so the suffix stays five digits. Example: 123 becomes
        // "00000123", and its last five characters "00123" are appended to originalCode before a
        // check digit is added; 150000 gives "99999". The base is always originalCode, so repeated
        // calls do not stack suffixes.
        if (intAmount > 99999) {
            intAmount = 99999;
        }
        String amountStr = "00000" + intAmount;
        String tail = amountStr.substring(amountStr.length() - 5);
        code = StringUtils.addCheckDigit(originalCode + tail);
    }

    @Override
    public RewardType getType() {
        return category;
    }

    @Override
    public CalendarDate getCreatedDate() {
        return expiry;
    }

    @Override
    public boolean isPercent() {
        // Reports the keepAmount flag from the third constructor; false for session coupons.
        return partial;
    }

    @Override
    public ImageHolder getOwner() {
        // Without a logo from setPeriod or complete, the bundled image is loaded from the
        // classpath on every call; any Throwable while loading yields null.
        if (logo != null) {
            return logo;
        } else {
            try {
                return ImageLoader.loadFromResource(Coupon4.class, "/pl/com/galnolix/coupons/coupon_logo.png");
            } catch (Throwable ex) {
                return null;
            }
        }
    }

    @Override
    public CouponKind2 getRule() {
        return kind;
    }

    @Override
    public CouponDetails getSource() {
        return details;
    }

    @Override
    public String getReference() {
        return currency;
    }
}
