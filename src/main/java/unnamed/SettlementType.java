package unnamed;

enum SettlementType { DO_SETTLEMENT, GET_SETTLEMENT }
