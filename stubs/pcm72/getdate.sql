-- Stand-in of the PC Market 7.2 back-office database (another program): the SQL Server function getdate() that its SQL calls, and SQL Server's comparison of a text column with a number (Konfig.ParNazwa = <payment form id>) and of a number column with a text parameter (DokKasa.KasaId = <till id as text>) (here as text: the number written out).
create function getdate() returns timestamp as 'select localtimestamp' language sql;
create function text_eq_int(text, integer) returns boolean as 'select $1 = $2::text' language sql immutable;
create operator = (leftarg = text, rightarg = integer, function = text_eq_int);
create function int_eq_varchar(integer, varchar) returns boolean as 'select $1::text = $2' language sql immutable;
create operator = (leftarg = integer, rightarg = varchar, function = int_eq_varchar);
