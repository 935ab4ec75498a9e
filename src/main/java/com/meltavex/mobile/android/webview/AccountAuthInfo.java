package com.meltavex.mobile.android.webview;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于描述账号认证信息的数据结构 {@link AccountAuthInfo#userId} 用户的 ID {@link AccountAuthInfo#account} 用户的账号 {@link AccountAuthInfo#cookieString} 序列化的 Cookie 列表
 * @see Cookie
 * @see CookieStore
 */
public class AccountAuthInfo {
	@SuppressWarnings("unused")
	private static String tag = "AccountAuthInfo";
	
	/**
	 * 序列化 {@code Cookie} 各项参数所使用的键值名
	 */
	private static final String commentKey = "comment";
	private static final String commentUrlKey = "comment_url";
	private static final String domainKey = "domain";
	private static final String expiryDateKey = "expiry_date";
	private static final String nameKey = "name";
	private static final String pathKey = "path";
	private static final String portsKey = "ports";
	private static final String valueKey = "value";
	private static final String versionKey = "version";
	private static final String persistentKey = "persistent";
	private static final String secureKey = "secure";
	
	private long userId;
	private String account;
	private String cookieString;
	/**
	 * 序列化的 {@code AccountAuthInfo} 所使用的键值名
	 */
	private static final String userIdKey = "userId";
	private static final String accountKey = "account";
	private static final String cookieStringKey = "cookieString";
	/**
	 * 序列化 {@code Cookie} 列表的键值名
	 */
	private static final String authCookieKey = "authCookie";

	private long getUserId() {
		return userId;
	}

	private String getAccount() {
		return account;
	}

	/**
	 * 设置 {@link AccountAuthInfo#cookieString}
	 * 
	 * @param cookieString
	 */
	private void setCookieString(String cookieString) {
		// Every stored cookie string passes through unwrapString, including on load. loadCookies
		// additionally applies unwrapText before parsing.
		this.cookieString = Methods.unwrapString(cookieString);
	}

	private String getCookieString() {
		return this.cookieString;
	}

	/**
	 * 填充 {@link AccountAuthInfo} 用户的 ID 信息
	 * 
	 * @param userId
	 */
	public final void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * 填充 {@link AccountAuthInfo} 用户的账号信息
	 * 
	 * @param account
	 */
	public final void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 序列化 {@link CookieStore} 并且填充到 {@link AccountAuthInfo#cookieString} 变量中
	 * 
	 * @param cookieStore
	 */
	public final void saveCookies(CookieStore cookieStore){
		setCookieString(serializeCookies(cookieStore));
	}
	
	/**
	 * 调用 {@link AccountAuthInfo#toJsonObject()} 将 {@link AccountAuthInfo} 转换为 {@link JsonObject} 对象，随后调用 {@link JsonObject#toJsonString()} 将其转换为 Json String ，最终保存到应用程序设置文件当中。
	 * @param acountAuthInfo
	 * @param context
	 */
	public static void saveAuthInfo(AccountAuthInfo acountAuthInfo, Context context){
		JsonObject waitingJsonObject = null;
		SharedPreferences settings = null;
		SharedPreferences.Editor editor = null;
		// A null info is ignored without writing anything. commit writes synchronously on the
		// calling thread.
		if(acountAuthInfo != null){
			// Save and load use the same preference file and the authCookie key, so only one
			// account record is kept and each save overwrites the last one.
			settings = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
			editor = settings.edit();
			waitingJsonObject = acountAuthInfo.toJsonObject();
			editor.putString(authCookieKey, waitingJsonObject.toJsonString());
			editor.commit();
		}
	}
	/**
	 * 从应用配置文件当中取出以 {@code authCookie} 保存的字符串，并且调用 {@link JsonParser#parse(String)} 将其还原为 {@link AccountAuthInfo} 对象。
	 * 仅当其中的用户 ID 与 {@code currentAccountId} 相同时，才会调用 {@link AccountAuthInfo#deserializeCookies(String)} 还原 {@link CookieStore}。
	 *  
	 * @param context 当前的运行环境
	 * @param currentAccountId 当前账号的 ID
	 * @return 还原出的 {@link CookieStore}，没有匹配的数据时为 {@code null}
	 * 	<p>
	 * 涉及到的方法：
	 * <li> {@link AccountAuthInfo#getCookieString()}
	 * <li> {@link AccountAuthInfo#setCookieString(String)}
	 * <li> {@link AccountAuthInfo#getUserId()}
	 * </p>
	 */
	public static CookieStore loadCookies(Context context,long currentAccountId){
		JsonObject de= null;
		AccountAuthInfo accountAuthInfo = null;
		
		SharedPreferences settings = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		String authInfo = settings.getString(authCookieKey, null);
		if(authInfo != null){
			de= (JsonObject)JsonParser.parse(authInfo);
			accountAuthInfo = new AccountAuthInfo();
			accountAuthInfo.userId = de.getLong(userIdKey);
			accountAuthInfo.account = de.getString(accountKey);
			accountAuthInfo.setCookieString(de.getString(cookieStringKey));
			// Cookies are only returned when the stored user ID matches the current account;
			// otherwise the result is null, as it is when nothing was saved.
			if(currentAccountId == accountAuthInfo.getUserId()){
				return deserializeCookies(Methods.unwrapText(accountAuthInfo.getCookieString()));
			}
		}
		return null;
	}
	/**
	 * 包含有多个 {@link Cookie} 的 {@link CookieStore} 中，取出通用的 {@link Cookie} 对象的各项参数，并且按照这些参数的正确的顺序，标准化填入一个 {@link JSONArray} 当中，最终将 {@link JSONArray} 以 {@code JSON} 的形式打印成字符串。
	 * @param cookieStore 要被处理的包含多个 {@link Cookie} 对象的 {@link CookieStore}
	 * @return 最终出的打印为 {@code JSON} 的字符串。
	 */
	private static String serializeCookies(CookieStore cookieStore) {
		// Default value
		long timeMillis = -1;
		
		List<JSONObject> jsonCookieList = new ArrayList<JSONObject>();
		Cookie cookieTmp = null;
		JSONObject jsonCookie = null;
		JSONArray jsonCookieArray = null;
		String
		key,
		value,
		domain,
		path,
		comment,
		commentURL;
		boolean
		persistent,
		secure;
		int version;int[] ports;
		// An empty store serializes to "[]". Every put sits in its own try block, so one failed
		// field does not drop the rest of the cookie.
		for (Iterator i = cookieStore.getCookies().iterator(); i.hasNext();) {
			// Cookie
			jsonCookie = new JSONObject();
			cookieTmp = (Cookie)i.next();
			// Comment
			comment = cookieTmp.getComment();
			if(comment != null){
				try {
					jsonCookie.put(commentKey, comment);
				} catch (JSONException e) {

				}
			}
			// comment url
			commentURL = cookieTmp.getCommentURL();
			if(commentURL != null){
				try {
					jsonCookie.put(commentUrlKey,commentURL);
				} catch (JSONException e) {

				}
			}
			domain = cookieTmp.getDomain();
			if(domain != null){
				try {
					jsonCookie.put(domainKey, domain);
				} catch (JSONException e) {

				}
			}
			// expirty date
			if(cookieTmp.getExpiryDate() == null){
				timeMillis = -1;
			}else{
				timeMillis = cookieTmp.getExpiryDate().getTime();
			}
			if(timeMillis >= 0){
				try {
					jsonCookie.put(expiryDateKey, timeMillis);
				} catch (JSONException e) {

				}
			}
			key = cookieTmp.getName();
			if(key != null){
				try {
					jsonCookie.put(nameKey, key );
				} catch (JSONException e) {

				}
			}
			path = cookieTmp.getPath();
			if(path != null){
				try {
					jsonCookie.put(pathKey, path);
				} catch (JSONException e) {

				}
			}
			value = cookieTmp.getValue();
			if(value != null){
				try {
					jsonCookie.put(valueKey, value);
				} catch (JSONException e) {

				}
			}
			version = cookieTmp.getVersion();
			// A negative version is left out, and deserialization then falls back to -1 and skips
			// setVersion.
			if( version >= 0){
			try {
				jsonCookie.put(versionKey, version);
			} catch (JSONException e) {

			}
			}
			persistent  = cookieTmp.isPersistent() ;
			try {
				jsonCookie.put(persistentKey, persistent);
			} catch (JSONException e) {
				
			}
			secure = cookieTmp.isSecure();
			try {
				jsonCookie.put(secureKey, secure);
			} catch (JSONException e) {
				
			}
			
			
			
			ports = cookieTmp.getPorts();
			// An empty or null port list is omitted, which matches the deserializer skipping an
			// absent or empty ports array.
			if(ports != null&&ports.length != 0){
				List<Integer> tempList = new ArrayList<Integer>();
				for(int j : ports){
					tempList.add(j);
				}
				try {
					jsonCookie.put(portsKey, new JSONArray(tempList));
				} catch (JSONException e) {
				}
			}
			
			jsonCookieList.add(jsonCookie);
		}
		jsonCookieArray = new JSONArray(jsonCookieList);
		return jsonCookieArray.toString();
	}
	/**
	 * 将传入的 {@code String} 按照 {@code JSON} 格式解析成 {@link CookieStore} 对象。 
	 * @param cookieStore
	 * @return {@link CookieStore}
	 */
	private static CookieStore deserializeCookies(String cookieStore){
		CookieStore loadedCookieStore = null;
		try {
			BasicCookieStore basicCookieStore = new BasicCookieStore();
			JSONArray jsonCookieArray = new JSONArray(cookieStore);
			JSONObject jsonCookie = null;
			int cookieCount = jsonCookieArray.length();
			String
			comment,
			commentURL,
			domain,
			path,
			key,
			value;
			boolean
			persistent,
			secure;
			BasicClientCookie2 basicClientCookie2 = null;
			long expiryTimeMillis;
			int version;
			for (int index = 0; index < cookieCount; ++index ){
				jsonCookie = jsonCookieArray.getJSONObject(index);
				// name and value are read with getString, so an entry missing either one throws
				// JSONException, and the whole store comes back null rather than partly filled.
				key = jsonCookie.getString(nameKey);
				value = jsonCookie.getString(valueKey);
				// BasicClientCookie2 is used because it accepts the comment URL, ports and discard
				// fields written by serializeCookies.
				basicClientCookie2 = new BasicClientCookie2(key, value);
				comment = jsonCookie.optString(commentKey, null);
				if(comment != null){
					basicClientCookie2.setComment(comment);
				}
				commentURL= jsonCookie.optString(commentUrlKey, null);
				if(commentURL != null){
					basicClientCookie2.setCommentURL(commentURL);;
				}
				domain= jsonCookie.optString(domainKey, null);
				if(domain != null){
					basicClientCookie2.setDomain(domain);;
				}
				expiryTimeMillis = jsonCookie.optLong(expiryDateKey, -1);
				if(expiryTimeMillis >= 0){
					basicClientCookie2.setExpiryDate(new Date(expiryTimeMillis));
				}
				path= jsonCookie.optString(pathKey, null);
				if(path != null){
					basicClientCookie2.setPath(path);;
				}
				version= jsonCookie.optInt(versionKey, -1);
				if(version >= 0){
					basicClientCookie2.setVersion(version);
				}
				persistent = jsonCookie.optBoolean(persistentKey);
				// persistent is stored as a flag, but the cookie only accepts a discard flag, so
				// it is inverted. A missing key reads as false, which makes the cookie
				// discardable.
				basicClientCookie2.setDiscard(!persistent);
				secure = jsonCookie.optBoolean(secureKey);
				basicClientCookie2.setSecure(secure);
				
				JSONArray jsonCookiePorts =jsonCookie.optJSONArray(portsKey);
				if(jsonCookiePorts != null && jsonCookiePorts.length() != 0) {
					int[] tmp = new int[jsonCookiePorts.length()];
					for(int j = 0 ; j < jsonCookiePorts.length() ; j++) {
						tmp[j] = jsonCookiePorts.getInt(j);
					}
					
					basicClientCookie2.setPorts(tmp);
				}
				
				basicCookieStore.addCookie(basicClientCookie2);
			}
			loadedCookieStore = basicCookieStore;
		} catch (JSONException e) {
			loadedCookieStore = null;
		}
		
		return loadedCookieStore;
	}
	/**
	 * 从该用户的 {@code Json} {@code userId account cookieString} 中取出用户 ID、账号和 {@code CookieStore} 
	 * @see #getUserId()
	 * @see #getAccount()
	 * @see #setCookieString(String)
	 * @param jsonObject
	 * @return 
	 */
	private static AccountAuthInfo fromJsonObject(JsonObject jsonObject){
		AccountAuthInfo accountAuthInfo = new AccountAuthInfo();
		// This reads the same three keys that toJsonObject writes; a missing key fails in the
		// JsonObject getters rather than yielding defaults.
		accountAuthInfo.userId = jsonObject.getLong(userIdKey);
		accountAuthInfo.account = jsonObject.getString(accountKey);
		accountAuthInfo.setCookieString(jsonObject.getString(cookieStringKey));
		return accountAuthInfo;
	}
	/**
	 * 生成一个 {@link JsonObject} 对象 {@code object}。
	 * 并且将键值 {@code userId, account, cookieString} 和对应的参数，成对的放入到这个 {@code object} 中去。
	 * @return 即将填充到 SharedPreference 中的对象，最终需要调用 {@link JsonObject#toJsonString()} 将其包装为 {@code String} 。
	 */
	private JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.putLong(userIdKey, userId);
		jsonObject.putString(accountKey, account);
		jsonObject.putString(cookieStringKey, cookieString);
		return jsonObject;
	}
	/**
	 * 	将包含有 {@code User Id  account cookies} 数据的 {@code JSON String} 通过 {@link JsonParser} 解析为 {@link AccountAuthInfo} 对象
	 * 
	 * @param accountAuthInfoStringToSmash 序列化的账号认证数据
	 * @return 装填了解析出的 Account Auth Cookie 数据的 {@code AccountAuthInfo} 对象。
	 */
	private static AccountAuthInfo fromJson(String accountAuthInfoStringToSmash){
		// The input must parse to a JsonObject; the cast fails for any other top-level JSON value.
		JsonObject accountAuthInfoJsonObject = (JsonObject)JsonParser.parse(accountAuthInfoStringToSmash);
		AccountAuthInfo accountAuthInfo = new AccountAuthInfo();
		accountAuthInfo.userId = accountAuthInfoJsonObject.getLong(userIdKey);
		accountAuthInfo.account = accountAuthInfoJsonObject.getString(accountKey);
		accountAuthInfo.setCookieString(accountAuthInfoJsonObject.getString(cookieStringKey));
		return accountAuthInfo;
	}
}
