/*
 * Names the two wire formats that input detection can recognise.
 */
package unnamed;

enum DataFormat {
    Xml,
    Json;

    private DataFormat() {
    }
}
