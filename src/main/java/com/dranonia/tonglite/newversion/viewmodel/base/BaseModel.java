/*
 * Common response fields, a numeric return code and a message, which Gson fills from JSON.
 */
package com.dranonia.tonglite.newversion.viewmodel.base;

import com.google.gson.annotations.SerializedName;

public class BaseModel  {

	@SerializedName("returnCode")
	public int returnCode;

	@SerializedName("returnMessage")
	public String returnMessage;
}
