/*
 * Runs a console loop that holds one active store/restore back end and sends each menu choice to
 * it. Choice 1 lists products and swaps the back end, 2 stores a file, 3 restores files by id, and
 * 4 ends the JVM; the loop has no other exit.
 */
package com.mibevia.demo;

import com.mibevia.dbpackage.Databases;
import com.mibevia.utility.BlobUtilityOperation;

import java.util.Scanner;

public class BlobUtility
{
	/**
	 * Starts at 1, so the first back end built is the Oracle one; choice 1 overwrites it with the
	 * number the user enters.
	 */
	public static int dbProduct = 1;
	public static void displayHeader()
	{
		System.out.println("\t\t\t\t BLOB Utility ");
	}
	
	public static void displayMenu(String DBName)
	{
		System.out.println(" 1.Select Database \t Current DataBase   : " + DBName);
		System.out.println(" 2.Insert Data ");
		System.out.println(" 3.Read Data (Restore file in folder) ");
		System.out.println(" 4.Exit ");
		System.out.println("\n Enter Your Choice :");
	}
	
	public static void main(String[] args) throws Exception
	{
		int ch;
		Scanner in=new Scanner(System.in);
		BlobUtilityOperation op=Databases.setDatabase( dbProduct );
		for(;;)
		{
			displayHeader();
			displayMenu( op.getDbName() );
			// Non-numeric input makes nextInt throw, which ends main.
			ch=in.nextInt();
			switch ( ch )
			{
				case 1:     Databases.displayDatabaseProduct();
							dbProduct=in.nextInt();
							// Replaces the active database for every later menu choice; a number outside
							// the list keeps the active one.
							BlobUtilityOperation chosen=Databases.setDatabase( dbProduct );
							if( chosen != null )
								op=chosen;
							break;
				case 2:     op.inputData();
							break;
				case 3:     op.outputData();
                            break;
				case 4:     System.out.println("Exiting from application ...Done");
                            System.exit(0);
                            break;
				default:    System.out.println("Enter valid choice .");
			}
		}
	}
}
