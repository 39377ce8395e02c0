package unnamed;

/**
 * A product reference carrying both a code and an id.
 */
public interface ProductRef {

	String getCode();
	Value2 getId();

}
