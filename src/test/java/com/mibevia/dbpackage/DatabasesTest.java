/*
 * Drives each database's BlobUtilityOperation through its console prompts by feeding typed answers
 * to System.in and capturing System.out, then checks the restored files and the printed metadata.
 * typed swaps both standard streams for one job and puts them back afterwards, so each job reads
 * its answers in prompt order: id, folder, file name and metadata 1 to 3 when storing, and id and
 * folder when restoring. The four tests share storesAndRestores, and the MongoDB test also runs an
 * in-memory server for the length of the check.
 */
package com.mibevia.dbpackage;

import static org.junit.Assert.*;

import com.mibevia.utility.BlobUtilityOperation;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Insert Data and Read Data on each database, with System.in holding the typed answers.
 */
public class DatabasesTest
{
	interface Job
	{
		void run() throws Exception;
	}
	
	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	
	/**
	 * Returns everything the job printed; answers needs one newline-ended line per prompt, because
	 * each prompt reads with nextLine.
	 */
	static String typed(String answers, Job job) throws Exception
	{
		InputStream in=System.in;
		PrintStream out=System.out;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(answers.getBytes()));
		System.setOut(new PrintStream(printed, true));
		try
		{
			job.run();
		}
		finally
		{
			// Restoring in finally keeps a failing job from leaving later tests reading this
			// test's answers or printing into its buffer.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}
	
	/**
	 * Stores two files under two ids and restores each byte for byte with its metadata; an unknown
	 * id finds nothing, and a stored name that leads out of the restore folder is refused.
	 */
	private void storesAndRestores(int dbProduct) throws Exception
	{
		BlobUtilityOperation op=Databases.setDatabase(dbProduct);
		// newFolder("in", "sub") creates in/sub, and its parent in becomes the storing folder, so
		// sub already exists for the ../ case below.
		String in=tmp.newFolder("in", "sub").getParent() + File.separator;
		String out=tmp.newFolder("out").getPath() + File.separator;
		// The nanoTime prefix keeps ids from clashing with rows left by earlier runs against a
		// persistent database.
		String id="t" + System.nanoTime() + "-";
		Random random=new Random();
		for (String name : new String[] { "a.bin", "b.bin" })
		{
			// Sizes differ by name: 'a' is 97, so a.bin has 397 bytes and b.bin 398, and restoring
			// the wrong row fails the comparison.
			byte[] data=new byte[300 + name.charAt(0)];
			random.nextBytes(data);
			Files.write(new File(in + name).toPath(), data);
			typed(id + name + "\n" + in + "\n" + name + "\nfirst " + name + "\nsecond\nthird\n", op::inputData);
			String printed=typed(id + name + "\n" + out + "\n", op::outputData);
			assertArrayEquals(data, Files.readAllBytes(new File(out + name).toPath()));
			assertTrue(printed, printed.contains("File Name : " + out + name + "\nMetadata 1 : first " + name
					+ "\nMetadata 2 : second\nMetadata 3 : third"));
		}
		// This id was never stored.
		assertTrue(typed(id + "none\n" + out + "\n", op::outputData).contains("No Data Found."));
		
		// Stored from in/sub under the name ../a.bin, which resolves to the earlier in/a.bin;
		// restoring it into out would land in the temporary root.
		typed(id + "up\n" + in + "sub" + File.separator + "\n../a.bin\n1\n2\n3\n", op::inputData);
		try
		{
			typed(id + "up\n" + out + "\n", op::outputData);
			fail("a name outside the restore folder was written");
		}
		catch (Exception expected)
		{
			// The refusal must name the offending stored name.
			assertTrue(expected.getMessage(), expected.getMessage().contains("../a.bin"));
		}
		// Nothing may appear in the temporary root, the parent of out.
		assertFalse(new File(tmp.getRoot(), "a.bin").exists());
	}
	
	@Test
	public void oracle() throws Exception
	{
		storesAndRestores(1);
	}
	
	@Test
	public void mysql() throws Exception
	{
		storesAndRestores(2);
	}
	
	@Test
	public void postgres() throws Exception
	{
		storesAndRestores(3);
	}
	
	@Test
	public void mongodb() throws Exception
	{
		// The server must be listening before setDatabase(4) connects.
		MongoServer server=startMongoServer();
		try
		{
			storesAndRestores(4);
		}
		finally
		{
			server.shutdownNow();
		}
	}
	
	/**
	 * The MongoDB stand-in, listening where mongodb.properties points.
	 */
	public static MongoServer startMongoServer() throws Exception
	{
		Properties prop=new Properties();
		prop.load(new FileInputStream("mongodb.properties"));
		MongoServer server=new MongoServer(new MemoryBackend());
		server.bind(prop.getProperty("host"), Integer.parseInt(prop.getProperty("port")));
		return server;
	}
}
