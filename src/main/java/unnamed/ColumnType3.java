package unnamed;

/**
 * ColumnType - typ znacznikowy kolumny liczbowej
 */
public class ColumnType3 {
}
