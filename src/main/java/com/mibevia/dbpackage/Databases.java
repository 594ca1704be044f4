/*
 * Reads a numbered product menu from dbProduct.properties and turns a menu number into one of four
 * storage back ends. setDatabase builds the matching operations object, whose constructor opens
 * its connection, and returns null for any other number.
 */
package com.mibevia.dbpackage;

import com.mibevia.mongodb.MongodbOperation;
import com.mibevia.mysql.MysqlOprations;
import com.mibevia.oracle.OracleOprations;
import com.mibevia.postgres.PostgresOprations;
import com.mibevia.utility.BlobUtilityOperation;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.Set;

public class Databases
{
	public static void displayDatabaseProduct() throws Exception
	{
		Properties prop = new Properties();
		prop.load(new FileInputStream("dbProduct.properties"));
		Set<Object> keys = prop.keySet();
		System.out.println("\n Database Product List \n ");
		
		// The count of all keys sets how many ProductN entries print, e.g. three keys print
		// Product1 to Product3.
		for (int i=0; i<keys.size(); i++ )
		System.out.println( (i + 1) + ". " + prop.getProperty("Product" + (i + 1) ));
		System.out.println("Enter Your Choice : " );
	}
	
	public static BlobUtilityOperation setDatabase(int dbProduct) throws Exception
	{
		BlobUtilityOperation op=null;
		switch(dbProduct)
		{
			case 1:	op=new OracleOprations();	break;
			case 2:	op=new MysqlOprations();	break;
			case 3:	op=new PostgresOprations();	break;
			case 4:	op=new MongodbOperation();	break;
			default:	System.out.println("Error : Enter valid choice of database ");
		}
		return op;
	}
	
}
