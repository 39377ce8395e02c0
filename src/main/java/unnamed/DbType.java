/*
 * Database setups a tab reports; createConnection treats OnePcm72 and TwoPcm72 alike.
 */
package unnamed;

enum DbType {
	OnePcm72, TwoPcm72, OnePos72, TwoPos72, OnePos72_Remote;
}
