/*
 * Holds one document's owner, title, number, index and enabled flag, plus a code and a version
 * that are each kept twice. The constructor sets the original, which has no setter, and a current
 * copy that setters may replace. isCodeChanged and isVersionChanged report whether the current
 * value now differs from the original.
 */
package pl.com.galnolix.mplatform;

import unnamed.StringUtils;
import unnamed.Value2;

public class DocumentRecord
{
    private Value2 owner = null;
    private String title = null;
    private Integer number = null;
    private String originalCode = "";
    private String currentCode = "";
    private String originalVersion = "";
    private String currentVersion = "";
    private boolean enabled = false;
    private int index;

    public DocumentRecord(Value2 owner, String originalCode, String title, Integer number, int index, String version, boolean enabled)
    {
        this.owner = owner;
        this.title = title;
        this.number = number;
        // A null originalCode leaves both codes at "", so isCodeChanged starts out false.
        if (originalCode != null)
        {
            this.currentCode = originalCode;
            this.originalCode = new String(originalCode);
        }
        this.index = index;
        // Both versions start from the same argument, which may be null.
        this.currentVersion = version;
        this.originalVersion = version;
        this.enabled = enabled;

    }

    public String getTitle()
    {
        return title;
    }

    public String getCurrentCode()
    {
        return currentCode;
    }

    public String getOriginalCode()
    {
        return originalCode;
    }

    public Value2 getOwner()
    {
        return owner;
    }

    public void setCurrentCode(String code)
    {
        this.currentCode = code;
    }

    public Integer getNumber()
    {
        return number;
    }

    public int getIndex()
    {
        return index;
    }

    public String getCurrentVersion()
    {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion)
    {
        this.currentVersion = currentVersion;
    }

    public String getOriginalVersion()
    {
        return originalVersion;
    }

    public boolean isCodeChanged()
    {
        // Both sides first pass through String.valueOf, which turns a null into "null". They then
        // go through the same padLeft call, with width 8 and fill '0', before equals.
        if (!StringUtils.padLeft(String.valueOf(this.currentCode), 8, '0').equals(StringUtils.padLeft(String.valueOf(this.originalCode), 8, '0')))
        {
            return true;
        }
        return false;
    }

    public boolean isVersionChanged()
    {
        // Same comparison as isCodeChanged, but with width 4.
        if (!StringUtils.padLeft(String.valueOf(this.currentVersion), 4, '0').equals(StringUtils.padLeft(String.valueOf(this.originalVersion), 4, '0')))
        {
            return true;
        }
        return false;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
