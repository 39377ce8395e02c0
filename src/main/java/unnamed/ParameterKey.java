/*
 * Builds or parses the key of a print parameter, of the form "P7/section/parameter/TTTTf". TTTT is
 * the type code as four uppercase hex digits and f is '1' for an image or '0' otherwise. The
 * building constructor shortens the section and the name through the owner and checks the length
 * limits. The parsing constructor splits a stored key and expands the names back through the
 * owner's cache. toString prints the pair as "key = value".
 */
package unnamed;

/**
 * A parameter key.
 */
public class ParameterKey {

    final String section;
    final String parameterName;
    private final String key;
    final String value;
    private final int typeCode;
    final boolean flag;

    final ParamMapStore owner;

    /* Creating of parameter name */
    public ParameterKey(ParamMapStore owner, String section, String parameter, String value, int typeCode, boolean isImage) throws PrintFormatException {

        this.owner = owner;
        this.section = section;
        this.parameterName = parameter;
        this.value = value;

        this.typeCode = typeCode;
        this.flag = isImage;

        String caseSection = owner.resolveParamName(this.section, 7);
        String caseParameter =  owner.resolveParamName(this.parameterName, 40);
        // For typeCode 26 with isImage true, the tail is "001A1".
        key = String.format("P7/%s/%s/%04X%c", caseSection, caseParameter, typeCode, (isImage) ? ('1') : ('0'));

        // Keys over 60 characters and values over 255 characters are rejected with
        // PrintFormatException.
        if (key.length() > 60) {
            throw new PrintFormatException("Zbyt długa nazwa parametru: " + parameter
                    + "\nZdaje się, że jakiś nieuważny programista zapomniał dodać konwersji swojej ogromniastej nazwy parametru albo sekcji do klasy TCfParamSLMap...");
        }
        if (this.value.length() > 255) {
            throw new PrintFormatException("Zbyt długa wartość parametru o nazwie: " + this.parameterName + " [" + this.value.length() + " > 255]");
        }
    }

    /* Restoring of parameter name */
    public ParameterKey(ParamMapStore owner, String parameter, String value) throws PrintFormatException {
        this.owner = owner;
        try {
            String[] partList = StringUtils.splitBy(parameter, "/");

            // At least four slash-separated parts are needed. Part 0 is never checked, and parts
            // after the fourth are ignored.
            if (partList.length < 4) {
                throw new PrintFormatException("");
            }
            this.section = owner.cache.expand(partList[1]);
            this.parameterName = owner.cache.expand(partList[2]);
            this.value = value;


            // The tail must have at least five characters and no invalid characters; only the
            // first five are read.
            if (partList[3].length() < 5) {
                throw new PrintFormatException("");
            }
            if (StringUtils.containsAny(partList[3], StringUtils.INVALID_CHARS)) {
                throw new PrintFormatException("");
            }

            // The first four characters are read as hex, e.g. "001A" gives 26, and the fifth gives
            // the image flag.
            typeCode = Integer.valueOf(partList[3].substring(0, 4), 16);
            flag = (partList[3].charAt(4) == '1');

            // The parsed string is kept as the key itself rather than being rebuilt from its
            // parts.
            this.key = parameter;

        } catch (Throwable t2) {
            // Every parse failure is reported as one error naming the whole key, with the original
            // cause attached.
            throw new PrintFormatException("Nieprawidłowa struktura nazwy parametru: " + parameter, t2);
        }
    }

    @Override
    public String toString() {
        return key + " = " + value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
