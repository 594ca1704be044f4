package com.mibevia.utility;

import java.util.Scanner;

/**
 * Asks on the console for what the database classes store and restore, and keeps the answers.
 */
public class BlobUtilityBase
{
	private String id;
	private String path;
	private String fileName;
	private String metadata1;
	private String metadata2;
	private String metadata3;
	
	/**
	 * Asks for the id, the folder that holds the file, the file name and metadata 1 to 3.
	 */
	public void inputUserData()
	{
		Scanner in=new Scanner(System.in);
		id=ask(in, "Enter Id : ");
		// Path and file name are joined as they are, so the path must end with a separator.
		path=ask(in, "Enter Path (folder ending with a separator) : ");
		fileName=ask(in, "Enter File Name : ");
		metadata1=ask(in, "Enter Metadata 1 : ");
		metadata2=ask(in, "Enter Metadata 2 : ");
		metadata3=ask(in, "Enter Metadata 3 : ");
	}
	
	/**
	 * Asks for the id and the folder to restore into.
	 */
	public void outputUserData()
	{
		Scanner in=new Scanner(System.in);
		id=ask(in, "Enter Id : ");
		path=ask(in, "Enter Path to restore (folder ending with a separator) : ");
	}
	
	private String ask(Scanner in, String prompt)
	{
		System.out.println(prompt);
		return in.nextLine();
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public String getMetadata1()
	{
		return metadata1;
	}
	
	public String getMetadata2()
	{
		return metadata2;
	}
	
	public String getMetadata3()
	{
		return metadata3;
	}
}
