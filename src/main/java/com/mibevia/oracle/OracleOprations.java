/*
 * Stores and restores files in the filedata table of an Oracle database over JDBC, with the same
 * columns and flow as the MySQL back end. Here setConnection prints connection errors instead of
 * throwing, so the constructor can finish with conn still null; inputData then fails inside its
 * own catch and only prints, while outputData throws out to the menu loop.
 */
package com.mibevia.oracle;

import com.mibevia.utility.BlobUtilityBase;
import com.mibevia.utility.BlobUtilityOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class OracleOprations extends BlobUtilityBase implements BlobUtilityOperation
{
	/**
	 * Null when setConnection failed; otherwise shared by both operations, with auto-commit off
	 * after the first insert.
	 */
	Connection conn;
	private String propertyFile="oracle.properties";
	
	public OracleOprations() throws Exception
	{
		setConnection();
	}
	
	/**
	 * To connecte to your Oracle Data base
	 * @throws Exception
	 */
	private void setConnection() throws Exception
	{
		try 
		{
			Properties prop=new Properties();
			prop.load(new FileInputStream(propertyFile));
		 		 
		    // The thin driver URL uses the host:port/service form, e.g.
		    // jdbc:oracle:thin:@db1:1521/orcl.
		    String url = "jdbc:oracle:thin:@";
		    url += prop.getProperty("host");
		    url += ":";
		    url += prop.getProperty("port");
		    url += "/";
		    url += prop.getProperty("database");
			
			// Loading the driver by name registers it with DriverManager; a missing jar lands in
			// the first catch and leaves conn null.
			Class.forName("oracle.jdbc.driver.OracleDriver");
            conn = DriverManager.getConnection(url, prop.getProperty("userName"), prop.getProperty("password") );
		}
		catch(ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	public String getDbName()
	{
		return "Oracle";
	}
	
	/**
	 * to save binary data in orcale database
	 * @throws Exception
	 */
	public void inputData() throws Exception
	{
		super.inputUserData();
		
		FileInputStream fis=null;		//BinaryStream
		PreparedStatement ps=null;		//Prepare Statement to insert the row
		
		try 
		{
			// The insert lands only through the commit below; failures are printed, not rethrown.
			conn.setAutoCommit( false );
			String INSERT_FILE = "insert into filedata (id, filename,blobdata,metadata1,metadata2,metadata3) values (?, ?, ?, ? ,? ,?)";
			File file = new File( super.getPath() + super.getFileName() );
			fis = new FileInputStream(file);
			ps = conn.prepareStatement(INSERT_FILE);
			ps.setString(1, super.getId());
			ps.setString(2, super.getFileName());
			// Sends the file as a stream of file.length() bytes, cast to int.
			ps.setBinaryStream(3, fis, (int) (file.length()));
			ps.setString(4, super.getMetadata1());
			ps.setString(5, super.getMetadata2());
			ps.setString(6, super.getMetadata3());
			ps.executeUpdate();

			conn.commit();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		finally
		{
			if (ps != null)
				ps.close();
			if (fis != null)
				fis.close();
		}
	}
	
	/**
	 * to read binary data from Oracle database
	 * @throws Exception
	 */
	public void outputData() throws Exception
	{
		super.outputUserData();
		
		String sql = "SELECT id,filename,blobdata,metadata1,metadata2,metadata3 FROM filedata where id = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, super.getId());
		ResultSet rs=stmt.executeQuery();

		boolean flag=false;
		
		while (rs.next())
		{
			flag=true;
			// Throws for names resolving outside the output folder, ending the read before later
			// rows.
			File file = outputFile(rs.getString(2));
			FileOutputStream fos=new FileOutputStream(file);
			
			System.out.println("File Name : "+super.getPath()+rs.getString(2));
			System.out.println("Metadata 1 : "+rs.getString(4));
			System.out.println("Metadata 2 : "+rs.getString(5));
			System.out.println("Metadata 3 : "+rs.getString(6));
			
			byte byteBuffer[] = new byte[1024];
			InputStream is= rs.getBinaryStream(3);
			int read;
		    // Copies 1024 bytes at a time until the stream reports its end with -1.
		    while ((read = is.read(byteBuffer)) > 0)
		    {
		   		fos.write(byteBuffer, 0, read);
		    }
			fos.close();
		}
		if(flag == false )
			System.out.println("No Data Found.");
		// Closing the statement also closes its result set under JDBC rules.
		stmt.close();
	}
	
	/**
	 * to resolve a stored file name inside the output folder
	 * @throws Exception
	 */
	private File outputFile(String fileName) throws Exception
	{
		// For a folder "/out/" the base is "/out"; a name like "../x" resolves to "/x", misses the
		// "/out/" prefix and is rejected.
		File base = new File(super.getPath() + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
		File target = new File(super.getPath() + fileName).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		if (!target.getPath().startsWith(basePath))
			throw new Exception("Invalid file name : " + fileName);
		return target;
	}
}
