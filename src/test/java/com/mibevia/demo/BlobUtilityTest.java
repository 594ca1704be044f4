package com.mibevia.demo;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;

import org.junit.Test;

/**
 * Starts the program as its own process and types menu choices.
 */
public class BlobUtilityTest
{
	@Test
	public void menuSelectsDatabaseRejectsWrongChoiceAndExits() throws Exception
	{
		String java=System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process=new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				BlobUtility.class.getName()).redirectErrorStream(true).start();
		try (OutputStream typed=process.getOutputStream())
		{
			typed.write("1\n2\n9\n4\n".getBytes());
		}
		String printed=new String(process.getInputStream().readAllBytes());
		assertEquals(printed, 0, process.waitFor());
		assertFalse(printed, printed.contains("Exception"));
		String[] expected={ "BLOB Utility", "Current DataBase   : Oracle", "1. Oracle", "2. Mysql", "3. PostgreSQL",
				"4. Mongodb", "Current DataBase   : Mysql", "Enter valid choice .", "Exiting from application ...Done" };
		int at=0;
		for (String text : expected)
		{
			at=printed.indexOf(text, at);
			assertTrue(text + " in order in:\n" + printed, at >= 0);
		}
	}
}
