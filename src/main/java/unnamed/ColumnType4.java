package unnamed;

/**
 * Typy kolumn widoku tabelarycznego stanów kas/stanowisk
 *
 */
public enum ColumnType4 {

    /**
     * The column type decides how StateTableModel reads a cell.
     */
    BigDecimal, String, Date
}
