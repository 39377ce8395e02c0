package unnamed;

import pl.com.galnolix.pos72db.LotClear;
import pl.com.galnolix.pos72db.LotStore;

/**
 * One row of MarketPremiumDbController.readJointLots: a LotStore row together with the LotClear
 * row that clears it for one receipt item.
 */
class JointLot {
  final MarketPremiumDbController owner;
  final LotStore lotStore;
  final LotClear lotClear;

  JointLot(final MarketPremiumDbController owner, LotStore lotStore, LotClear lotClear) {
    this.owner = owner;
    this.lotStore = lotStore;
    this.lotClear = lotClear;
  }
}
