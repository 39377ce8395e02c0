package unnamed;

/**
 * Rodzaj sekcji szablonu wydruku.
 */
public enum SectionType {
    Basic,
    TableHeader,
    TableLine,
    TableFooter,
    PageFooter,
    NotFirstPageHeader;
}
