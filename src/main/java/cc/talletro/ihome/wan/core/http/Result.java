/*
 * Holds a single public status string for an HTTP result.
 */
package cc.talletro.ihome.wan.core.http;

public class Result {
	public String status;		//状态码
}
