-- RateLog table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE RateLog (
    CurrencyId INTEGER,
    Date TIMESTAMP,
    PurchRate DECIMAL(19, 6),
    PurchSpread DECIMAL(19, 4),
    PurchTableNumber VARCHAR(100),
    SellRate DECIMAL(19, 6),
    SellSpread DECIMAL(19, 4),
    SellTableNumber VARCHAR(100),
    SrcPurchRate DECIMAL(19, 6),
    SrcSellRate DECIMAL(19, 6)
);
