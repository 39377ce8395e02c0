-- Ingredient table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE Ingredient (
    IngredientId INTEGER,
    IsAuto INTEGER,
    Name VARCHAR(255),
    PacketId INTEGER,
    Param1 INTEGER,
    ProductId INTEGER,
    Quantity DECIMAL(19, 4),
    Type INTEGER,
    Value DECIMAL(19, 4)
);
