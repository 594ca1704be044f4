CREATE TABLE filedata (
	id VARCHAR2(100),
	filename VARCHAR2(255),
	blobdata BLOB,
	metadata1 VARCHAR2(255),
	metadata2 VARCHAR2(255),
	metadata3 VARCHAR2(255)
)
