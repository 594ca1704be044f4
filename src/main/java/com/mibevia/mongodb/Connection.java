/*
 * Holds a MongoDB client, one selected database and a GridFS bucket name. Callers connect first
 * through one of the getConnnection overloads, which print any exception and return false; only
 * the six-argument overload sets the database and bucket that getDB and getGridFS read.
 */
package com.mibevia.mongodb;

import com.mongodb.DB;
import com.mongodb.Mongo;
import com.mongodb.MongoClient;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.gridfs.GridFS;

import java.util.Arrays;
import java.util.List;

public class Connection 
{
	private Mongo mongo;
	private DB db;
	private String bucket;
	
	/**
	 * to connect loacl mongodb
	 */
	public boolean getConnnection(String host,int port)
	{
		try
		{
			mongo=new MongoClient(host,port);
			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * to connected remote mogodb
	 */
	public boolean getConnnection(String host,int port,String dbName,String bucket,String userName,String password)
	{
		try
		{
			// Credentials are used when either the user name or the password is non-empty; a
			// non-empty user with a null password throws on toCharArray and yields false.
			if( (userName != null && userName.length()>0) || (password != null && password.length()>0) )
			{
				MongoCredential credential = MongoCredential.createMongoCRCredential(userName, dbName,password.toCharArray());
				mongo = new MongoClient(new ServerAddress(host,port),Arrays.asList(credential));
				if(mongo == null)
					throw new Exception("Mongodb authentication failed,Try Again");
					
				db=mongo.getDB( dbName );
				this.bucket=bucket;
			}
			else
			{
				mongo = new MongoClient(host, port);
				db = mongo.getDB( dbName );
				this.bucket=bucket;
			}
			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	public List<String> getDBList()
    {
       return this.mongo.getDatabaseNames();
    }

    public DB getDB()
    {
       return this.db;
    }

   /**
    * Returns the named database without storing it, so getDB and getGridFS keep using the earlier
    * one.
    */
   public DB setDB(String dbName)
   {
      return this.mongo.getDB(dbName);
   }
     
	public GridFS getGridFS()
	{
		return new GridFS(db,bucket);
	}
	
	/**
	 * to close database connection
	 */
	public void close()
	{
		mongo.close();
	}
	
}
