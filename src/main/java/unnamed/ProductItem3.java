package unnamed;

/**
 * A product of the receipt as LoyaltyClient.awardPoints sends it to the points server: each
 * item writes itself as one element of the products list.
 */
interface ProductItem3 {

	XmlElement toRecord();
}
