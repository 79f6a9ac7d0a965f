/*
 * Response handler for the login POST. It parses the body with User.parseLoginStrict, and the
 * Object callbacks cast to User and forward to typed overloads. On success it hands the user to
 * the fragment and saves the password; on failure it reads an error code from the response body.
 */
package com.talmeria.fragment;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.synoro.libary.http.JsonResponseHandler;
import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.model.User;
import com.talmeria.util.DesCipherUtil;

	class LoginResponseHandler extends JsonResponseHandler{
		
		LoginResponseHandler(LoginFragment fragment, String password) {
			super();
			this.fragment = fragment;
			this.password = password;
		}

		final LoginFragment fragment;
	 final String password;

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonData, Object response) {
			// The cast makes overload resolution pick the User version, so this call does not
			// recurse into itself.
			onSuccess(statusCode, headers, rawJsonData, (User) response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String errorResponse, Object response) {
			onFailure(statusCode, headers, throwable, errorResponse, (User) response);
		}

		@Override
		protected Object parseResponse(String rawJson) throws Throwable {
			return parseUser(rawJson);
		}
		
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String errorResponse, User rawJsonResponse) {
			try {
				JSONObject result = new JSONObject(errorResponse);
				// Error bodies must be JSON with an int "code". Only code 20003 shows a toast,
				// other codes stay silent, and a malformed body only gets its stack trace printed.
				int code = result.getInt("code");
				if(code == 20003){
					Toast.makeText(fragment.getAbstractActivity(), "用户名或密码错误！",Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonData, User user) {
			// A fragment already detached from its activity ignores the late response, and a null
			// user also leads to no action.
			if (fragment.getAbstractActivity() == null) {
				return;
			}
			if (user != null) {
				fragment.onLoginSuccess(user);
				// Saved under the "password" preference key as DesCipherUtil.encrypt of the plain
				// password, after the fragment has handled the user.
				PreferenceHelper.getInstance().putString(fragment.context, "password", DesCipherUtil.encrypt(password));
			} 
		}

		protected User parseUser(String t) throws Throwable {
			return User.parseLoginStrict(t);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
