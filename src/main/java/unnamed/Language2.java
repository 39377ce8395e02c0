package unnamed;

/**
 * Five selectable languages, with POLISH at ordinal zero.
 */
public enum Language2
{
	POLISH, ENGLISH, GERMAN, ITALIAN, FRENCH
}
