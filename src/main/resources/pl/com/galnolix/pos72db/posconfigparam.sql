-- PosConfigParam table of the PC-POS Premium database: the columns the program's SQL uses, in the order PosGroupParamMapper reads them from SELECT * (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE PosConfigParam (
    PosGroupId INTEGER,
    ParamGroup VARCHAR(100),
    ParamName VARCHAR(255),
    Ordinal INTEGER,
    ParamValue VARCHAR(1000),
    Creation TIMESTAMP,
    LastUpdate TIMESTAMP
);
