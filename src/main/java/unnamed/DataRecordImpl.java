/*
 * Immutable record built either from given values or from a decrypted byte layout.
 */
package unnamed;

final class DataRecordImpl
        implements DataRecord2 {
    private final String name;
    private final String surname;
    private final String number;
    private final boolean active;

    /**
     * Needs at least 301 bytes, since data[300] is read. Number, name and surname are 100-byte
     * fields at offsets 0, 100 and 200, converted with bytesToString. The record is active only
     * when byte 300 is 49, the character '1'.
     */
    DataRecordImpl(byte[] data) {
        this.number = StringUtils.bytesToString(StringUtils.subArray(data, 0, 100));
        this.name = StringUtils.bytesToString(StringUtils.subArray(data, 100, 100));
        this.surname = StringUtils.bytesToString(StringUtils.subArray(data, 200, 100));
        this.active = (data[300] == 49);
    }

    DataRecordImpl(String number, String name, String surname, boolean active) {
        this.number = number;
        this.name = name;
        this.surname = surname;
        this.active = active;
    }

    @Override
    public String getNumber() {
        return this.number;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getSurname() {
        return this.surname;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }
}
