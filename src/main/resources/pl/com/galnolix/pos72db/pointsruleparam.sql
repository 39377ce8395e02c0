-- PointsRuleParam table of the PC-POS Premium database: the columns the program's SQL uses; ParamId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT).
CREATE TABLE PointsRuleParam (
    ParamId SERIAL,
    Param1 INTEGER,
    Param2 VARCHAR(1000),
    ParamType INTEGER,
    RuleId INTEGER,
    PRIMARY KEY (ParamId)
);
