package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Format kodu ważonego (EAN-13) zapisany w rekordzie BarcodeFormat.
 * <p>
 * The code is read from the left: the prefix (Prefix, 21..29), the PLU subgroup identifier
 * (PluGroupIdentifier: none, one or two digits), the fixed part with the product number
 * (NumberLength: 0..7 for one to eight digits), the extra check digit in the middle of the code
 * (PriceVerifier), the variable part with the quantity or value (WeighedInterpretation, read with
 * WeighedPrecision decimal places) and the EAN check digit at the end. The variable part takes
 * every digit the other parts leave free.
 * <p>
 * The record the format was read from is kept, so fields that the format does not use (Creation,
 * LastUpdate, the external id) are written back unchanged.
 */
class WeightedBarcodeFormat implements BarcodeFormat {

    /** Długość kodu ważonego (EAN-13). */
    static final int CODE_LENGTH = 13;

    private Value2 id = DataUtils.newIdentifier();
    private String name = "";
    private String prefix = "";
    // A new format starts on the first option of each setting, as a record with zeros reads.
    private PartLength partLength = PartLength.ONE;
    private DigitCount digitCount = DigitCount.NONE;
    private boolean checkDigit = false;
    private InterpretationType interpretationType = InterpretationType.QUANTITY;
    private DecimalPrecision precision = DecimalPrecision.INTEGRAL;
    private boolean deleted = false;
    private boolean readOnly = false;
    /** The record the format was read from; null for a new format. */
    private FieldAccessor source = null;

    /** A new format, not stored yet (its id is null). */
    WeightedBarcodeFormat() {
        super();
    }

    WeightedBarcodeFormat(FieldAccessor record) throws DataException {
        super();
        load(record);
    }

    private void load(FieldAccessor record) throws DataException {
        source = DataUtils.deepCopy(record);
        id = record.getValue("BarcodeFormatId").copy();
        name = record.getString("Name");
        if (name == null) {
            name = "";
        }
        prefix = record.getString("Prefix");
        if (prefix == null) {
            prefix = "";
        }
        partLength = (PartLength) fromOrdinal(PartLength.values(), record, "NumberLength");
        digitCount = (DigitCount) fromOrdinal(DigitCount.values(), record, "PluGroupIdentifier");
        checkDigit = readFlag(record, "PriceVerifier");
        interpretationType = (InterpretationType) fromOrdinal(InterpretationType.values(), record,
                "WeighedInterpretation");
        precision = (DecimalPrecision) fromOrdinal(DecimalPrecision.values(), record, "WeighedPrecision");
        deleted = record.hasField("IsDeleted") && readFlag(record, "IsDeleted");
        readOnly = record.hasField("IsReadOnly") && readFlag(record, "IsReadOnly");
    }

    /**
     * The numbers of the record are the positions of the options: NumberLength 0 is one digit,
     * WeighedInterpretation 0 is quantity and 1 value, WeighedPrecision 0 is integral up to 3 for
     * thousandths, PluGroupIdentifier 0 is no subgroup digit up to 2 digits.
     */
    private static Object fromOrdinal(Object[] values, FieldAccessor record, String field) throws DataException {
        Integer value = record.getInteger(field);
        int index = (value == null) ? 0 : value.intValue();
        if (index < 0 || index >= values.length) {
            throw new DataException("Nieprawidłowa wartość pola " + field + ": " + index);
        }
        return values[index];
    }

    /** PriceVerifier is a boolean in the pcm records and a number (0/1) in the premium ones. */
    private static boolean readFlag(FieldAccessor record, String field) throws DataException {
        Object value = record.getObject(field);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return false;
    }

    @Override
    public Value2 getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = (name == null) ? "" : name;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    void setPrefix(String prefix) {
        this.prefix = (prefix == null) ? "" : prefix.trim();
    }

    PartLength getPartLength() {
        return partLength;
    }

    void setPartLength(PartLength partLength) {
        this.partLength = partLength;
    }

    DigitCount getDigitCount() {
        return digitCount;
    }

    void setDigitCount(DigitCount digitCount) {
        this.digitCount = digitCount;
    }

    boolean containsCheckDigit() {
        return checkDigit;
    }

    void setContainsCheckDigit(boolean checkDigit) {
        this.checkDigit = checkDigit;
    }

    @Override
    public InterpretationType getInterpretationType() {
        return interpretationType;
    }

    void setInterpretationType(InterpretationType interpretationType) {
        this.interpretationType = interpretationType;
    }

    @Override
    public DecimalPrecision getPrecision() {
        return precision;
    }

    DecimalPrecision getDecimalPrecision() {
        return precision;
    }

    void setDecimalPrecision(DecimalPrecision precision) {
        this.precision = precision;
    }

    /** True for a deleted format (IsDeleted). */
    @Override
    public boolean isFlagged() {
        return deleted;
    }

    boolean isReadOnly() {
        return readOnly;
    }

    // --- układ kodu -------------------------------------------------------------------------------

    private int subgroupLength() {
        return digitCount.ordinal();
    }

    private int numberLength() {
        return partLength.ordinal() + 1;
    }

    /** Position after the prefix, the subgroup and the product number: what a code is looked up by. */
    private int fixedEnd() {
        return prefix.length() + subgroupLength() + numberLength();
    }

    private int variableStart() {
        return fixedEnd() + (checkDigit ? 1 : 0);
    }

    /** Digits left for the variable part; below one the format can't be used. */
    private int variableLength() {
        return CODE_LENGTH - 1 - variableStart();
    }

    /**
     * Checks that the format describes a usable code: a prefix of digits and at least one digit
     * left for the variable part.
     */
    void validate() throws BarcodeFormatException {
        if (prefix.length() == 0 || !isDigits(prefix, 0, prefix.length())) {
            throw new BarcodeFormatException("Przedrostek kodu musi składać się z cyfr");
        }
        if (variableLength() < 1) {
            throw new BarcodeFormatException("Format kodu nie pozostawia miejsca na część zmienną");
        }
    }

    private boolean isUsable() {
        return prefix.length() > 0 && variableLength() >= 1;
    }

    private static boolean isDigits(String text, int from, int to) {
        for (int i = from; i < to; i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * One character a digit: the prefix digits, G for the subgroup, P for the product number, K for
     * the check digit in the middle, '?' for the variable part and C for the EAN check digit.
     */
    @Override
    public String getPattern() {
        return buildPattern('?');
    }

    /** The pattern with W (waga/wartość) in place of the variable digits. */
    @Override
    public String getDisplayFormat() {
        return buildPattern('W');
    }

    private String buildPattern(char variable) {
        StringBuilder result = new StringBuilder(prefix);
        repeat(result, 'G', subgroupLength());
        repeat(result, 'P', numberLength());
        if (checkDigit) {
            result.append('K');
        }
        repeat(result, variable, variableLength());
        result.append('C');
        return result.toString();
    }

    private static void repeat(StringBuilder target, char c, int count) {
        for (int i = 0; i < count; i++) {
            target.append(c);
        }
    }

    /**
     * A code of this format: 13 characters, the prefix, digits up to the end of the product number,
     * and digits or '?' (a code pattern stored with a product) after it.
     */
    @Override
    public boolean matches(String code) {
        if (code == null || code.length() != CODE_LENGTH || !isUsable() || !code.startsWith(prefix)) {
            return false;
        }
        if (!isDigits(code, prefix.length(), fixedEnd())) {
            return false;
        }
        for (int i = fixedEnd(); i < CODE_LENGTH; i++) {
            char c = code.charAt(i);
            if (c != '?' && !Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /** The code up to the end of the product number, '?' in place of every later digit. */
    @Override
    public String normalize(String code) throws BarcodeFormatException {
        checkCode(code);
        StringBuilder result = new StringBuilder(code.substring(0, fixedEnd()));
        repeat(result, '?', CODE_LENGTH - fixedEnd());
        return result.toString();
    }

    /** The parts of the code separated by spaces, for example "21 12345 01250 7". */
    @Override
    public String format(String code) throws BarcodeFormatException {
        checkCode(code);
        StringBuilder result = new StringBuilder(prefix);
        int pos = prefix.length();
        if (subgroupLength() > 0) {
            result.append(' ').append(code, pos, pos + subgroupLength());
            pos += subgroupLength();
        }
        result.append(' ').append(code, pos, fixedEnd());
        if (checkDigit) {
            result.append(' ').append(code.charAt(fixedEnd()));
        }
        result.append(' ').append(code, variableStart(), CODE_LENGTH - 1);
        result.append(' ').append(code.charAt(CODE_LENGTH - 1));
        return result.toString();
    }

    private void checkCode(String code) throws BarcodeFormatException {
        if (!matches(code)) {
            throw new BarcodeFormatException("Kod " + code + " nie jest zgodny z formatem " + getDisplayFormat());
        }
    }

    /**
     * The variable part read with the format's precision: "01250" is 1.250 for thousandths and 12.50
     * for hundredths. The code must match the format and carry digits in its variable part.
     */
    @Override
    public BigDecimal parseQuantity(String code) {
        if (!matches(code)) {
            throw new IllegalArgumentException("Kod " + code + " nie jest zgodny z formatem " + getDisplayFormat());
        }
        String digits = code.substring(variableStart(), CODE_LENGTH - 1);
        return new BigDecimal(new BigInteger(digits), precision.ordinal());
    }

    /** The product number part of the code: "2112345012507" gives "12345" where there is no subgroup. */
    @Override
    public String parseNumber(String code) throws BarcodeFormatException {
        checkCode(code);
        return code.substring(prefix.length() + subgroupLength(), fixedEnd());
    }

    /** A copy; it keeps the id where keepId is true, else it is a new format (null id). */
    @Override
    public BarcodeFormat copy(boolean keepId) {
        WeightedBarcodeFormat result = new WeightedBarcodeFormat();
        result.id = keepId ? id.copy() : DataUtils.newIdentifier();
        result.name = name;
        result.prefix = prefix;
        result.partLength = partLength;
        result.digitCount = digitCount;
        result.checkDigit = checkDigit;
        result.interpretationType = interpretationType;
        result.precision = precision;
        result.deleted = deleted;
        result.readOnly = readOnly;
        result.source = source;
        return result;
    }

    /**
     * The fields of the BarcodeFormat record over the record the format was read from.
     * PriceVerifier keeps the type it was read with; a new format writes it as a boolean.
     */
    @Override
    public FieldAccessor getRecord() {
        FieldStruct result = new FieldStruct();
        result.setIdentifier("BarcodeFormatId", id.copy());
        result.setString("Name", name);
        result.setString("Prefix", prefix);
        result.setInteger("NumberLength", Integer.valueOf(partLength.ordinal()));
        result.setInteger("PluGroupIdentifier", Integer.valueOf(digitCount.ordinal()));
        if (source != null && source.hasValue("PriceVerifier") && readsAsNumber(source, "PriceVerifier")) {
            result.setInteger("PriceVerifier", Integer.valueOf(checkDigit ? 1 : 0));
        } else {
            result.setBoolean("PriceVerifier", Boolean.valueOf(checkDigit));
        }
        result.setInteger("WeighedInterpretation", Integer.valueOf(interpretationType.ordinal()));
        result.setInteger("WeighedPrecision", Integer.valueOf(precision.ordinal()));
        result.setBoolean("IsDeleted", Boolean.valueOf(deleted));
        result.setBoolean("IsReadOnly", Boolean.valueOf(readOnly));
        if (source == null) {
            return result;
        }
        return DataUtils.merge(source, result);
    }

    private static boolean readsAsNumber(FieldAccessor record, String field) {
        try {
            return record.getObject(field) instanceof Number;
        } catch (DataException e) {
            return false;
        }
    }

    /** Takes the record written back by the store; fields it leaves out keep their values. */
    @Override
    public void setRecord(FieldAccessor record) throws DataException {
        load(DataUtils.merge(getRecord(), record));
    }
}
