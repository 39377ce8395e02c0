-- ReceiptCoupon table of the PC-POS Premium database: the columns the program's SQL uses; CouponId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT).
CREATE TABLE ReceiptCoupon (
    CouponId SERIAL,
    CouponNumber VARCHAR(100),
    CouponType INTEGER,
    PosId INTEGER,
    ReceiptId INTEGER,
    PRIMARY KEY (CouponId)
);
