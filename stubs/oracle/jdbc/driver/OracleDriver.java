/*
 * Stand-in for an Oracle server and its JDBC driver, which can't be had here. It takes
 * jdbc:oracle:thin:@host:port/database URLs and hands each connection on to an H2 file database
 * in Oracle mode, oracle-data/<database>, creating table filedata from db/oracle.sql when it is
 * absent. A real Oracle server needs Oracle's JDBC driver on the classpath in its place.
 */
package oracle.jdbc.driver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
	private static final String PREFIX="jdbc:oracle:thin:@";
	
	static
	{
		try
		{
			DriverManager.registerDriver(new OracleDriver());
		}
		catch (SQLException ex)
		{
			throw new ExceptionInInitializerError(ex);
		}
	}
	
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		String database=url.substring(url.lastIndexOf('/') + 1);
		Connection conn=new org.h2.Driver().connect("jdbc:h2:./oracle-data/" + database + ";MODE=Oracle", info);
		if (!conn.getMetaData().getTables(null, null, "FILEDATA", null).next())
		{
			try (Statement st=conn.createStatement())
			{
				st.execute(Files.readString(Paths.get("db/oracle.sql")));
			}
			catch (java.io.IOException ex)
			{
				conn.close();
				throw new SQLException("Cannot read db/oracle.sql", ex);
			}
		}
		return conn;
	}
	
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}
	
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}
	
	public int getMajorVersion()
	{
		return 1;
	}
	
	public int getMinorVersion()
	{
		return 0;
	}
	
	public boolean jdbcCompliant()
	{
		return false;
	}
	
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
