/*
 * Result subclasses for two replies: registration adds a userId, login adds a token.
 */
package cc.talletro.ihome.wan.sdk.user;

import cc.talletro.ihome.wan.core.http.Result;

public class UserResultModel {
    // 注册
	public static class RegisterResult extends Result{
		public String userId;
	}
	
	// 登陆
	public static class LoginResult extends Result{
		public String token;
	}
}
