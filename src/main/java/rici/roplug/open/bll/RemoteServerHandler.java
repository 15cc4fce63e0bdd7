/*
 * Does the remote-server work on the looper passed in and reports each result to
 * connection.activityHandler as a Message. What 0 connects, what 1 sends an encoded command with
 * one reconnect and retry, and what 2 makes two HTTP POSTs to obtain a temporary QR-code URL.
 * Replies use what 100, the command number from msg.arg1, or 106, with arg1 holding a status code.
 * When activityHandler is null no reply is sent. Every call here blocks on the network, so the
 * looper should not be the main one, since Android rejects network calls there.
 */
package rici.roplug.open.bll;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsafen.wifi.util.L;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import rici.roplug.open.bll.bean.SendRemoteInfo;

final class RemoteServerHandler extends android.os.Handler
{
	/**
	 * Shared connection object that supplies connect(), sendRawMessage(), the socket field and the
	 * handler that receives replies.
	 */
	private RemoteServerConnecte connection;
	
	public RemoteServerHandler(RemoteServerConnecte prm_connection, Looper prm_looper) 
	{
		super(prm_looper);
		
		this.connection = prm_connection;
	}
	
	/*
	 *  (非 Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
    @Override
    public final void handleMessage(Message msg) 
    {
    	switch (msg.what) 
    	{
    	case 0:
    		// 连接远程服务
    		
    		if (this.connection.activityHandler != null)
    		{
    			Message message = this.connection.activityHandler.obtainMessage();
    			message.what = 100;
    			
    			// connect() is tried first; an existing non-null socket counts as success only
    			// when that attempt fails. arg1 0 means connected, 1 means not. The whole attempt
    			// is skipped when activityHandler is null.
    			if (this.connection.connect() || this.connection.socket != null)
    			{
    				message.arg1 = 0;
    			}
    			else
    			{
    				message.arg1 = 1;
    			}
    		
    			this.connection.activityHandler.sendMessage(message);
    		}
    		
    		break;
    	case 1:
    		// 发送远程命令，失败时重连后再发送一次
    		
    		if (msg.obj != null && msg.obj instanceof SendRemoteInfo)
    		{    			
    			// msg.arg1 holds the command number, used both to encode the JSON and as the
    			// reply's what; a first send that succeeds sends no reply here.
    			if (!this.connection.sendRawMessage(JsonUtil.getInstance().encodeMessageJSON(msg.arg1, (SendRemoteInfo)msg.obj)))
    			{
    				if (this.connection.connect())
    				{
    					// The message is encoded again for this single retry. A second failure is
    					// reported as arg1 -1, and a failed reconnect as arg1 -4.
    					if (!this.connection.sendRawMessage(JsonUtil.getInstance().encodeMessageJSON(msg.arg1, (SendRemoteInfo)msg.obj)))
    					{
    						if (this.connection.activityHandler != null)
    				    		{
    				    			Message message = this.connection.activityHandler.obtainMessage();
    				    			message.what = msg.arg1;
    				    			message.arg1 = -1;
    				    			
    				    			this.connection.activityHandler.sendMessage(message);
    				    		}
    					}
    				}
    				else
    				{
    					if (this.connection.activityHandler != null)
    					{
    						Message message = this.connection.activityHandler.obtainMessage();
    						message.what = msg.arg1;
    						message.arg1 = -4;
    		    			
    						this.connection.activityHandler.sendMessage(message);
    					}
    				}
    			}   				
    		}
    		
    		break;
    	case 2:
    		
    		// 获取微信二维码
    		
    		String api_url = BLLUtil.getInstance().WEIXIN_REQUEST_URL;
    		
    		// First request: posts the app id and secret as a UTF-8 form to the configured request
    		// URL to obtain an access token.
    		HttpPost post = new HttpPost(api_url);
    		
    		List<NameValuePair> params = new ArrayList<NameValuePair>();
    		
    		params.add(new BasicNameValuePair(BLLUtil.getInstance().WEIXIN_APPID_NAME, BLLUtil.getInstance().WEIXIN_APPID));
    		params.add(new BasicNameValuePair(BLLUtil.getInstance().WEIXIN_APPSECRET_NAME, BLLUtil.getInstance().WEIXIN_APPSECRET));
    		
    		// Both clients start as null so the finally block shuts down only the ones actually
    		// created; replied records whether the success message went out.
    		DefaultHttpClient httpClient = null;
    		DefaultHttpClient httpClient_given = null;
    		boolean replied = false;
    		
    		try 
    		{
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				
				httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(post);
				
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String json = EntityUtils.toString(httpResponse.getEntity());
					
					JSONObject jsObject = new JSONObject(json);
					
					// The key is looked for in the serialized JSON, then getString reads it; an
					// empty token ends the flow and leads to the failure reply.
					if (jsObject.toString().contains("access_token"))
					{
						String access_token = jsObject.getString("access_token");
						
						if (access_token != null && access_token.length() > 0)
						{
							// A system property can override the base URL, and the token is added
							// as a query parameter.
							String api_given = System.getProperty("weixin.api.url", "https://api.weixin.qq.com") + "/cgi-bin/qrcode/create?access_token=" + access_token;;
							HttpPost post_given = new HttpPost(api_given);	
							
							// 传递临时参数值	
							String urlpost = "{\"expire_seconds\": 1800, \"action_name\": \"QR_SCENE\", \"action_info\": {\"scene\": {\"scene_id\":" + 
							RemoteServerConnecte.instance.getClientInfo().getUserId() + "}}}";
							
							// The body asks for a temporary scene QR code that lasts 1800 seconds.
							// Its scene_id is the current user's id from
							// RemoteServerConnecte.instance, and it is sent as a plain string
							// entity.
							post_given.setEntity(new StringEntity(urlpost));
							
							httpClient_given = new DefaultHttpClient();
							HttpResponse httpResponse_given = httpClient_given.execute(post_given);
							
							if (httpResponse_given.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
							{
								String json_given = EntityUtils.toString(httpResponse_given.getEntity());
								
								L.d(json_given);
								
								JSONObject jsObject_given = new JSONObject(json_given);
								
								// Success is marked by obj holding the returned URL under what
								// 106, not by an arg1 value.
								if (jsObject_given.toString().contains("url"))
								{
									String url_given = jsObject_given.getString("url");
		
									
									if (this.connection.activityHandler != null)
				    				{
										Message message = this.connection.activityHandler.obtainMessage();
										message.what = 106;
										message.obj = url_given;
									
										this.connection.activityHandler.sendMessage(message);
										replied = true;
				    				}
								}
							}
						}
					}
				}				
			} 
    		catch (ClientProtocolException e) 
			{
				// Every exception is only printed; the failure reply is left to the finally block.
				e.printStackTrace();
			} 
    		catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
    		catch (IOException e) 
			{
				e.printStackTrace();
			}
    		catch (Exception e) 
			{
				e.printStackTrace();
			}
    		finally
    		{
    			// Runs on every path, so each client that was created releases its connections
    			// even after an exception.
    			if (httpClient != null)
    			{
    				httpClient.getConnectionManager().shutdown();
    			}
    			if (httpClient_given != null)
    			{
    				httpClient_given.getConnectionManager().shutdown();
    			}
    			// Any failure above (network, status, body or a missing key) is answered with what 106, arg1 -1.
    			if (!replied && this.connection.activityHandler != null)
    			{
    				Message message = this.connection.activityHandler.obtainMessage();
    				message.what = 106;
    				message.arg1 = -1;
    				this.connection.activityHandler.sendMessage(message);
    			}
    		}
    		
    		break;
    	}
    }
}
