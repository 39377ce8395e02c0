-- PricePlanProduct table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE PricePlanProduct (
    PlanId INTEGER,
    Price DECIMAL(19, 4),
    PriceLevel INTEGER,
    ProductId INTEGER
);
