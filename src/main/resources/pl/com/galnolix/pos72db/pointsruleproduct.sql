-- PointsRuleProduct table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE PointsRuleProduct (
    Param1 INTEGER,
    Price DECIMAL(19, 4),
    ProductId VARCHAR(100),
    Quantity DECIMAL(19, 4),
    RuleId INTEGER,
    Type INTEGER
);
