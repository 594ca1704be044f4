/*
 * Launches BlobUtility in a separate JVM with the current java and classpath, writes every menu
 * choice to its input at once, then reads the merged output and checks the exit status. The first
 * test looks for expected lines in order in that output. The second runs in a temporary folder
 * holding only the Oracle files, so choosing Mysql cannot connect.
 */
package com.mibevia.demo;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program as its own process and types menu choices.
 */
public class BlobUtilityTest
{
	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	
	/**
	 * Runs the program in folder dir, or here when it is null, and returns what it printed.
	 */
	private String run(File dir, String choices, int exitCode) throws Exception
	{
		String java=System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process=new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				BlobUtility.class.getName()).directory(dir).redirectErrorStream(true).start();
		// Closing the input after writing lets the program see end of input once the choices run
		// out.
		try (OutputStream typed=process.getOutputStream())
		{
			typed.write(choices.getBytes());
		}
		// Reading all output before waitFor keeps the child from blocking on a full pipe.
		String printed=new String(process.getInputStream().readAllBytes());
		assertEquals(printed, exitCode, process.waitFor());
		return printed;
	}
	
	@Test
	public void menuSelectsDatabaseRejectsWrongChoiceAndExits() throws Exception
	{
		// The run must end with status 0 and print no exception text.
		String printed=run(null, "1\n5\n1\n2\n9\n4\n", 0);
		assertFalse(printed, printed.contains("Exception"));
		String[] expected={ "BLOB Utility", "Current DataBase   : Oracle", "1. Oracle", "2. Mysql", "3. PostgreSQL",
				"4. Mongodb", "Error : Enter valid choice of database", "Current DataBase   : Oracle",
				"Current DataBase   : Mysql", "Enter valid choice .", "Exiting from application ...Done" };
		int at=0;
		for (String text : expected)
		{
			// Searching from the previous match checks the order of the texts, not just their
			// presence.
			at=printed.indexOf(text, at);
			assertTrue(text + " in order in:\n" + printed, at >= 0);
		}
	}
	
	@Test
	public void databaseThatCannotConnectIsNotSelected() throws Exception
	{
		// newFolder("db") creates db inside the temporary root, which becomes the working folder
		// with db ready for oracle.sql.
		File dir=tmp.newFolder("db").getParentFile();
		for (String name : new String[] { "dbProduct.properties", "oracle.properties", "db/oracle.sql" })
			Files.copy(new File(name).toPath(), new File(dir, name).toPath());
		// mysql.properties is missing here, so choosing Mysql cannot connect.
		String printed=run(dir, "1\n2\n4\n", 1);
		// The output must name the missing file.
		assertTrue(printed, printed.contains("mysql.properties"));
		assertFalse(printed, printed.contains("Current DataBase   : Mysql"));
	}
}
