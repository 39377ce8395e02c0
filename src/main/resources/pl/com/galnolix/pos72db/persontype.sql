-- PersonType table of the PC-POS Premium database: the columns the program's SQL uses; PersonTypeId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE PersonType (
    PersonTypeId SERIAL,
    Description VARCHAR(1000),
    ExtCentrTypOsId VARCHAR(100),
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    PRIMARY KEY (PersonTypeId)
);
