/*
 * Stores and restores files in a relational table filedata over JDBC, with id, filename, blobdata
 * and three metadata columns. The constructor connects from mysql.properties and lets any failure
 * escape. inputData inserts one row from the values the base class collects, and outputData
 * streams the blob of each row with the given id into the output folder and prints its metadata.
 */
package com.mibevia.mysql;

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

public class MysqlOprations extends BlobUtilityBase implements BlobUtilityOperation
{
	/**
	 * Opened once in the constructor; the first inputData turns auto-commit off and it stays off
	 * for later calls on this connection.
	 */
	Connection conn;
	private String propertyFile="mysql.properties";
	
	public MysqlOprations() throws Exception
	{
		setConnection();
	}
	
	/**
	 * To connecte to your mysql Data base
	 * @throws Exception
	 */
	private void setConnection() throws Exception
	{
		// Any failure is thrown on, so the constructor fails instead of leaving conn null.
		try 
		{
			Properties prop=new Properties();
			prop.load(new FileInputStream(propertyFile));
		 		 
		    String url = "jdbc:mysql://";
		    url += prop.getProperty("host");
		    url += ":";
		    url += prop.getProperty("port");
		    url += "/";
		    url += prop.getProperty("database");
		    
			Class.forName("org.gjt.mm.mysql.Driver");
			// Credentials come from the keys userName and password.
			conn = DriverManager.getConnection(url, prop.getProperty("userName"), prop.getProperty("password"));
		}
		catch (ClassNotFoundException e) 
		{
			throw e;
		} 
		catch (Exception ex) 
		{
			throw ex;
		}
	}
	
	public String getDbName()
	{
		return "Mysql";
	}
	
	/**
	 * to save binary data in mysql database
	 * @throws Exception
	 */
	public void inputData() throws Exception
	{
		super.inputUserData();
		
		FileInputStream fis=null;		//BinaryStream
    	PreparedStatement ps=null;		//Prepare Statement to insert the row
    	
		try 
		{
			// With auto-commit off the row is stored only by the commit below; any error in this
			// block is printed and not rethrown, so the menu goes on.
			conn.setAutoCommit( false );
			String INSERT_FILE = "insert into filedata (id, filename,blobdata,metadata1,metadata2,metadata3 ) values (?, ?, ?, ? ,? ,?)";
			File file = new File( super.getPath() + super.getFileName() );
			fis = new FileInputStream(file);
			ps = conn.prepareStatement(INSERT_FILE);
			ps.setString(1, super.getId());
			ps.setString(2, super.getFileName());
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
			// A stored name that resolves outside the folder throws here and ends the whole read,
			// including later rows.
			File file = outputFile(rs.getString(2));
			FileOutputStream fos=new FileOutputStream(file);
			
			System.out.println("File Name : "+super.getPath()+rs.getString(2));
			System.out.println("Metadata 1 : "+rs.getString(4));
			System.out.println("Metadata 2 : "+rs.getString(5));
			System.out.println("Metadata 3 : "+rs.getString(6));
			
			// Copies in 1024-byte chunks until read returns -1, e.g. 2500 bytes arrive as 1024,
			// 1024 and 452.
			byte byteBuffer[] = new byte[1024];
			InputStream is= rs.getBinaryStream(3);
			int read;
		    while ((read = is.read(byteBuffer)) > 0)
		    {
		   		fos.write(byteBuffer, 0, read);
		    }
			fos.close();
		}
		if(flag == false )
			System.out.println("No Data Found.");
		stmt.close();
	}
	
	/**
	 * to resolve a stored file name inside the output folder
	 * @throws Exception
	 */
	private File outputFile(String fileName) throws Exception
	{
		// The folder's canonical path plus a separator must prefix the target's canonical path, so
		// names such as "../x" are refused.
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
