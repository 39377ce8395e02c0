-- UnitName table of the PC-POS Premium database: the columns the program's SQL uses; UnitNameId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE UnitName (
    UnitNameId SERIAL,
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Precission INTEGER,
    PRIMARY KEY (UnitNameId)
);
