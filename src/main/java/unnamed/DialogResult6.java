/*
 * Outcomes a dialog can report through DialogResponse.getResult.
 */
package unnamed;

public enum DialogResult6 {
    Ok,
    Cancel,
    No,
    Yes,
    Reverse,
    NotImplemented,// Funkcjonalność nie zaimplementowana.
    Error
}
