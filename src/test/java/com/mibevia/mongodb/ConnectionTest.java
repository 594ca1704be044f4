/*
 * Checks the MongoDB Connection against the in-memory server from DatabasesTest.startMongoServer,
 * which must listen on localhost:27017 as passed here. It connects plainly, closes, reconnects to
 * database stored with an empty user and password, and saves a three-byte GridFS file. It then
 * checks the database list, setDB and getDB, and reads the file length back.
 */
package com.mibevia.mongodb;

import static org.junit.Assert.*;

import com.mibevia.dbpackage.DatabasesTest;
import com.mongodb.gridfs.GridFSInputFile;

import de.bwaldvogel.mongo.MongoServer;

import org.junit.Test;

public class ConnectionTest
{
	@Test
	public void connectsListsAndSwitchesDatabases() throws Exception
	{
		MongoServer server=DatabasesTest.startMongoServer();
		Connection conn=new Connection();
		try
		{
			assertTrue(conn.getConnnection("localhost", 27017));
			conn.close();
			assertTrue(conn.getConnnection("localhost", 27017, "stored", "files", "", ""));
			GridFSInputFile file=conn.getGridFS().createFile(new byte[] { 1, 2, 3 });
			file.setFilename("f.bin");
			file.save();
			assertTrue(conn.getDBList().contains("stored"));
			// setDB returns the named database, yet getDB still reports stored afterwards.
			assertEquals("other", conn.setDB("other").getName());
			assertEquals("stored", conn.getDB().getName());
			assertEquals(3, conn.getGridFS().findOne("f.bin").getLength());
			// A user name with no password fails on the password, and the failure is reported as false.
			assertFalse(new Connection().getConnnection("localhost", 27017, "stored", "files", "user", null));
		}
		finally
		{
			// Closing again here also covers failures after the second connect.
			conn.close();
			server.shutdownNow();
		}
	}
}
