/*
 * Loads the current user's Instagram profile: it reads the token stored under Instagram_Token in
 * the data preferences, calls the configured API's /v1/users/self endpoint with it and parses the
 * response body as JSON.
 */
package com.galnovio.wonderfie.member.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.remote.HttpRequest;
import com.galnovio.wonderfie.util.ConfigReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstagramLogin {
	
	public static JSONObject fetchUserInfo(){
		SharedPreferences sharedPreferences = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
		String access_token = sharedPreferences.getString("Instagram_Token", "");
		String url = ConfigReader.getInstance().getValue("Api", "instagram")+"/v1/users/self?access_token="+access_token;
		HttpRequest httpRequest = new HttpRequest(url);
		httpRequest.execute();
		// Returns null when the request fails or the body is not valid JSON; a missing token is
		// sent as an empty value rather than checked.
		if(!httpRequest.isFailed()){
			String responseText = httpRequest.getResponseText();
			try{
				JSONObject data = new JSONObject(responseText);
				return data;
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return null;
	}
}
