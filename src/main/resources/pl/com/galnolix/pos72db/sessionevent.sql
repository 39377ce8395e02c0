-- SessionEvent table of the PC-POS Premium database: the columns the program's SQL uses; EventId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE SessionEvent (
    EventId SERIAL,
    EventDescription VARCHAR(1000),
    EventParam INTEGER,
    EventTime TIMESTAMP,
    EventType INTEGER,
    ExternalId VARCHAR(100),
    LastUpdate TIMESTAMP,
    PosId INTEGER,
    PRIMARY KEY (EventId)
);
