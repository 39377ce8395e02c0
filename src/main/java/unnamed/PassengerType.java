package unnamed;

/**
 * Who an airline ticket is issued for: a passenger or a member of the air crew.
 */
enum PassengerType {
	PASSENGER,
	AIRPLANECREW
}
