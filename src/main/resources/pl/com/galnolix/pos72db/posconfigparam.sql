-- PosConfigParam table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE PosConfigParam (
    Creation TIMESTAMP,
    LastUpdate TIMESTAMP,
    Ordinal INTEGER,
    ParamGroup VARCHAR(100),
    ParamName VARCHAR(255),
    ParamValue VARCHAR(1000),
    PosGroupId INTEGER
);
