package unnamed;

/**
 * PercentValue - typ znacznikowy kolumny z wartością procentową
 */
public class PercentValue {
}
