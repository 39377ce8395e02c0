-- Config table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Config (
    ParamGroup VARCHAR(100) NOT NULL,
    ParamName VARCHAR(255) NOT NULL,
    Ordinal INTEGER NOT NULL,
    LastUpdate TIMESTAMP,
    ParamValue VARCHAR(1000),
    PRIMARY KEY (ParamGroup, ParamName, Ordinal)
);
