/*
 * Returns the fourteen supported document type codes in a fixed, unsorted order, as a new array on
 * each call.
 */
package unnamed;

public class DocumentTypeCodes {

    public static int[] getDocumentTypeCodes() {
        return new int[] {
                1001,
                1002,
                1004,
                1007,
                1005,
                1008,
                1009,
                1010,
                1013,
                1015,
                1016,
                1006,
                1003,
                1012
        };
    }

}
