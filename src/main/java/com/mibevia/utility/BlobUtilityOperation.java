/*
 * Declares the store, restore and database-name operations of a blob store.
 */
package com.mibevia.utility;

public interface BlobUtilityOperation {

	public void inputData() throws Exception;

	public void outputData() throws Exception;

	public String getDbName();
}
