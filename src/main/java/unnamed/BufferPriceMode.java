/*
 * Converts between the three modes and their configuration codes: parse ignores case and maps any
 * other text to Nie, and toCode gives back the upper-case code, so toCode(parse("y")) is "Y".
 */
package unnamed;

public enum BufferPriceMode {
    // String: N, Y, Y_NO_NEW
    Nie,                // String: N
    Tak,                // String: Y
    Tak_bez_nowych;     // String: Y_NO_NEW

    public static BufferPriceMode parse(String configText){
        // Nie is the fallback for anything but Y or Y_NO_NEW; a null configText throws at
        // equalsIgnoreCase.
        BufferPriceMode result = Nie;
        if (configText.equalsIgnoreCase("Y")) {
            result = Tak;
        } else {
            if (configText.equalsIgnoreCase("Y_NO_NEW")) {
                result = Tak_bez_nowych;
            }
        }
        return result;
    }

    public static String toCode(BufferPriceMode value){
        String result = "N";
        switch (value) {
            case Nie: result = "N"; break;
            case Tak: result = "Y"; break;
            case Tak_bez_nowych: result = "Y_NO_NEW"; break;
        }
        return result;
    }
}
