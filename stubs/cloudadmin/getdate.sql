-- Stand-in of the cloud administration database (another program): the SQL Server function getdate() that the client's SQL calls.
create function getdate() returns timestamp as 'select localtimestamp' language sql;
