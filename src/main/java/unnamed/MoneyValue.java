package unnamed;

/** Typ znacznikowy kolumny wyświetlanej przez DateTimeCellRenderer */
public class MoneyValue {}
