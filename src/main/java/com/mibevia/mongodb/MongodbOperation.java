/*
 * Stores and restores files through MongoDB GridFS behind the shared BlobUtilityOperation
 * interface. The constructor reads mongodb.properties and connects through Connection, throwing if
 * that fails. inputData takes the id, file name, folder and three metadata values gathered by the
 * base class, streams the file into GridFS under that id and attaches the metadata; outputData
 * looks the id up, writes each match back into the folder and prints its metadata.
 */
package com.mibevia.mongodb;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;
import com.mongodb.gridfs.GridFSInputFile;
import com.mibevia.utility.BlobUtilityBase;
import com.mibevia.utility.BlobUtilityOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

public class MongodbOperation extends BlobUtilityBase implements BlobUtilityOperation
{
	Connection conn;
	private String propertyFile="mongodb.properties";
	
	public MongodbOperation() throws Exception
	{
		setConnection();
	}
	
	/**
	 * to connect Mongodb
	 * @throws Exception
	 */
	private void setConnection() throws Exception
	{
		conn=new Connection();
		Properties prop=new Properties();
		prop.load(new FileInputStream(propertyFile));
		String host=prop.getProperty("host");
		// A missing or non-numeric port throws NumberFormatException out of the constructor.
		int port=Integer.parseInt(prop.getProperty("port"));
		String dbname=prop.getProperty("database");
		String username=prop.getProperty("username");
		String password=prop.getProperty("password");
		String bucket=prop.getProperty("bucket");
		
		// Turning the false result into an exception keeps an unconnected object from reaching the
		// menu.
		if( conn.getConnnection(host, port, dbname,bucket, username, password)==false )
			throw new Exception("Untable to connected mongodb.");
	}
	
	public String getDbName()
	{
		return "Mongodb";
	}

	/**
	 * to save file in mongodb
	 * @throws Exception
	 */
	public void inputData() throws Exception
	{
		super.inputUserData();
		
		GridFS gfs = conn.getGridFS();
    	
    	//creation of GridFSInputFile
    	FileInputStream fis=new FileInputStream(super.getPath()+super.getFileName());
		// Folder and name are joined without a separator, e.g. "/data/" + "a.pdf"; the true flag
		// makes the driver close fis once the file is saved.
		GridFSInputFile gfsFile=gfs.createFile(fis,super.getFileName(),true);
		// Replacing the generated _id with the user id is what lets outputData find the file again
		// by that id.
		gfsFile.put( "_id" , super.getId() );
		DBObject metadata=new BasicDBObject();
		metadata.put( "metadata1" , super.getMetadata1() );
		metadata.put( "metadata2" , super.getMetadata2() );
		metadata.put( "metadata3" , super.getMetadata3() );
		gfsFile.setMetaData(metadata);
		//saving the data file to database
		gfsFile.save();
	}
	
	/**
	 * to read file from mongodb
	 * @throws Exception
	 */
	public void outputData() throws Exception
	{
		super.outputUserData();
		
		GridFS gfs = conn.getGridFS();
		BasicDBObject searchQuery = new BasicDBObject();  
		searchQuery.put("_id", super.getId());
		// A match on _id returns at most one file, since _id is unique in a collection.
		List<GridFSDBFile> opList = gfs.find(searchQuery);
		File file=null;
		FileOutputStream os=null;
		GridFSDBFile storedFile=null;
		
		if(opList.size()<1)
		{
			System.out.println("No Data Found.");
			return;
		}
		for(int i=0;i<opList.size();i++)
   		{
   			storedFile=opList.get(i);
			// A name that resolves outside the folder throws here and stops the restore.
			file=outputFile(storedFile.getFilename());
			file.createNewFile();
			os=new FileOutputStream(file);
			storedFile.writeTo(os);
			os.close();
			
			System.out.println("File Name : "+super.getPath()+storedFile.getFilename());
			DBObject metadata=storedFile.getMetaData();
			System.out.println("Metadata 1 : "+metadata.get("metadata1"));
			System.out.println("Metadata 2 : "+metadata.get("metadata2"));
			System.out.println("Metadata 3 : "+metadata.get("metadata3"));
   		}
	}
	
	/**
	 * to resolve a stored file name inside the output folder
	 * @throws Exception
	 */
	private File outputFile(String fileName) throws Exception
	{
		// Appending "x" and taking the parent gives the folder itself, e.g. "/out/" becomes
		// "/out/x" and then "/out"; the canonical form resolves ".." and links.
		File base = new File(super.getPath() + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
		File target = new File(super.getPath() + fileName).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		// The trailing separator keeps "/outside/a" from passing for base "/out"; "../etc/p"
		// resolves to "/etc/p" and is rejected.
		if (!target.getPath().startsWith(basePath))
			throw new Exception("Invalid file name : " + fileName);
		return target;
	}
}
