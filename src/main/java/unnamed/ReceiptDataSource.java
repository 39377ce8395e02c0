/*
 * Named, coded record whose description, unit and version can be read and set, plus read-only
 * active, locked, deleted, visible and read-only flags.
 */
package unnamed;

public interface ReceiptDataSource {

    String getName();

    void setName(String value);

    String getCode();

    void setCode(String value);

    String getDescription();

    void setDescription(String value);

    String getUnit();

    void setUnit(String value);

    String getVersion();

    void setVersion(String version);

    boolean isActive();

    boolean isLocked();

    boolean isDeleted();

    boolean isVisible();

    boolean isReadOnly();  
}
