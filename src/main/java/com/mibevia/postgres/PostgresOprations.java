/*
 * Stores a local file as a row in a PostgreSQL filedata table and writes stored rows back out as
 * files. The constructor opens one JDBC connection from a properties file, and inputData and
 * outputData both reuse that connection field. The id, file name, path and metadata values come
 * from inherited getters, which are read only after the inherited inputUserData or outputUserData
 * call.
 */
package com.mibevia.postgres;

import com.mibevia.utility.BlobUtilityBase;
import com.mibevia.utility.BlobUtilityOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class PostgresOprations extends BlobUtilityBase implements BlobUtilityOperation {

	Connection conn;
	/**
	 * This relative name resolves against the process working directory, so the properties file
	 * must sit where the program is started.
	 */
	private String propertyFile = "postgres.properties";

	public PostgresOprations() throws Exception {
		setConnection();
	}

	/**
	 * Errors are thrown on, so the constructor fails if loading the properties or connecting fails.
	 */
	private void setConnection() throws Exception {

		// establish connection
		try {
			Properties prop = new Properties();
			prop.load(new FileInputStream(propertyFile));

			String url = "jdbc:postgresql://";
			url += prop.getProperty("host");
			url += ":" + prop.getProperty("port");
			url += "/" + prop.getProperty("database");

			Class.forName("org.postgresql.Driver");
			
			 conn = DriverManager.getConnection(url,  prop.getProperty("userName"),  prop.getProperty("password"));

		} catch (ClassNotFoundException e) {
			throw e;

		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public String getDbName() {
		return "PosgresSQL";
	}

	@Override
	public void inputData() throws Exception {
		
		inputUserData();

		File file = new File(getPath() + getFileName());
		FileInputStream fis = new FileInputStream(file);
		// The whole file is buffered in memory, so its length must fit in an int.
		byte[] data = new byte[(int) file.length()];
		fis.read(data, 0, (int) file.length());

		PreparedStatement ps = conn
				.prepareStatement("INSERT INTO filedata (id, filename, blobdata,metadata1,metadata2,metadata3)"
						+ "VALUES (?, ? ,?,?,?,?)");

		ps.setString(1, getId());
		ps.setString(2, getFileName());
		ps.setBytes(3, data);
		ps.setString(4, getMetadata1());
		ps.setString(5, getMetadata2());
		ps.setString(6, getMetadata3());
		ps.executeUpdate();
		ps.close();
		fis.close();
	}

	@Override
	public void outputData() throws Exception {

		outputUserData();
		ResultSet rs;

		PreparedStatement stmt = conn.prepareStatement(
				"SELECT id, filename, blobdata,metadata1,metadata2,metadata3 FROM filedata where id=?");
		stmt.setString(1, getId());
		rs = stmt.executeQuery();

		boolean flag = false;
		byte[] fileBytes = null;
		if (rs != null) {
			// Each matching row writes its own file, and flag records whether any row arrived, so
			// the no-data message prints only when there are zero rows.
			while (rs.next()) {
				flag = true;
				fileBytes = rs.getBytes(3);
				FileOutputStream os = new FileOutputStream(
						resolveOutputFile(rs.getString(2)));
				os.write(fileBytes);
				System.out.println("File Name : " + getPath() + rs.getString(2));
				System.out.println("Metadata 1 : " + rs.getString(4));
				System.out.println("Metadata 2 : " + rs.getString(5));
				System.out.println("Metadata 3 : " + rs.getString(6));
				os.flush();
				os.close();
			}
			if (!flag)
				System.out.println("No Data Found.");
		}

		rs.close();
		stmt.close();

	}

	/**
	 * Rejects names whose canonical path is the output directory itself or lies outside it. With
	 * path /out/, a.pdf gives /out/a.pdf and passes, while ../x gives /x and throws.
	 */
	private File resolveOutputFile(String fileName) throws IOException {
		File base = new File(getPath()).getCanonicalFile();
		File target = new File(getPath() + fileName).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return target;
	}
}
