/*
 * Receives each provisioning result as one text message: success or fail.
 */
package com.norvoro.smartklib;

public interface IProvisionCallback {
	
	public void success(String resultInfo);
	
	public void fail(String errorInfo);
}
