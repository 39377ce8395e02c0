-- ImageRelation table of the PC-POS Premium database: the columns the program's SQL uses; ImageRelationId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT).
CREATE TABLE ImageRelation (
    ImageRelationId SERIAL,
    ImageId INTEGER,
    RelationId INTEGER,
    RelationType INTEGER,
    PRIMARY KEY (ImageRelationId)
);
