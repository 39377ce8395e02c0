package unnamed;

/**
 * Pairs a source view with the name of the column its records fill.
 */
class MergeSource {
	String name;
	RefreshableView source;
}
