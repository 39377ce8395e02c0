package unnamed;

/**
 * typ kolumny
 */
enum PreviewColumnType {

    /**
     * Column kinds of the preview configuration table.
     */
    PARAMETER, CHECKBOX
}
