-- PointsRuleProductCode table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE PointsRuleProductCode (
    Code VARCHAR(100),
    Param1 INTEGER,
    Price DECIMAL(19, 4),
    Quantity DECIMAL(19, 4),
    RuleId INTEGER,
    Type INTEGER
);
