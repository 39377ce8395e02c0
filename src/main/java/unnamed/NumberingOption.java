/*
 * Three-way numbering choice: yes, no, or no without numbering.
 */
package unnamed;

public enum NumberingOption {
    YES,
    NO,
    NO_WITHOUT_NUMBERING;
}
