CREATE TABLE IF NOT EXISTS filedata (
	id VARCHAR(100),
	filename VARCHAR(255),
	blobdata BYTEA,
	metadata1 VARCHAR(255),
	metadata2 VARCHAR(255),
	metadata3 VARCHAR(255)
);
