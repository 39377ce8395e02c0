package unnamed;

/**
 * Rodzaje promocji:
 *  procent,
 *  kwota,
 *  upominek,
 *  inny
 */
public enum RewardType {
	procent,      
	kwota,        
	upominek,     
	inny          
}
