package unnamed;

/**
 * Identifies which kind of refund or correction a document records.
 */
public enum RefundKind {
	izwZwrotTowaru, 
	izwPotwierdzenieZwrotu, 
	izwUznaneReklamacje, 
	izwOczywistePomylki, 
	izwParagonNip450zl
}
