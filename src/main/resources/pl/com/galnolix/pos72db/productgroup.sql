-- ProductGroup table of the PC-POS Premium database: the columns the program's SQL uses; GroupId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE ProductGroup (
    GroupId SERIAL,
    Creation TIMESTAMP,
    CustomerAge INTEGER,
    ExternalId VARCHAR(100),
    GroupLevel INTEGER,
    GroupType INTEGER,
    HiddenOnBiller INTEGER,
    HiddenOnPanels INTEGER,
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    PrintLabel INTEGER,
    QuantityRequired INTEGER,
    SerialNumberRequired INTEGER,
    SyncLastUpdate TIMESTAMP,
    WeightRequired INTEGER,
    PRIMARY KEY (GroupId)
);
