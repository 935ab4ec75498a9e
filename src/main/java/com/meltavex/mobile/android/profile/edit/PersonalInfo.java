/*
 * Holds seven free-text interest fields (books, movies, music, sports, games, comics and general
 * interests) and moves them to and from JSON nested under a personal_info key. parseFromJsonObject
 * reads from an object that is already parsed, and fromJson reads from a string; both overwrite
 * the same fields. toJson writes the fields back in the same nested shape, while toString gives
 * the flat fields without the wrapper.
 */
package com.meltavex.mobile.android.profile.edit;

import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import java.io.Serializable;

/**
 * 个人资料网络包解析类
 */
public class PersonalInfo implements Serializable {

	/**
	 * Fixed version for Java serialization; changing the fields without changing this number can
	 * break reading instances that were serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start as empty strings, so toJson returns null for a new instance.
	 */
	public String book = "";
    public String movie = "";
    public String music = "";
    public String sport = "";
    public String game = "";
    public String comic = "";
    public String interest = "";

    public PersonalInfo() {
        super();
    }

    private PersonalInfo(String interest, String book, String movie,
            String music, String sport, String game, String comic) {
        this.interest = interest;
        this.movie = movie;
        this.music = music;
        this.sport = sport;
        this.game = game;
        this.comic = comic;
        this.book = book;
    }

    /**
     * 解析个人资料网络包
     * 
     * @param jsonObject
     */
    final void parseFromJsonObject(JsonObject jsonObject) {
        // A null object, or one without a personal_info object, leaves every field unchanged.
        if (jsonObject != null) {
            final JsonObject personalInfoObject = jsonObject.getJsonObject("personal_info");
            if (personalInfoObject != null) {
                // 电影
                movie = personalInfoObject.getString("movie");
                // 书籍
                book = personalInfoObject.getString("book");
                // 音乐
                music = personalInfoObject.getString("music");
                // 运动
                sport = personalInfoObject.getString("sport");
                // 游戏
                game = personalInfoObject.getString("game");
                // 漫画
                comic = personalInfoObject.getString("comic");
                // 兴趣
                interest = personalInfoObject.getString("interest");
            }
        }
    }

    /**
     * 判断信息是否全部为空
     */
    private boolean isEmpty() {
        return TextUtils.isEmpty(movie) && TextUtils.isEmpty(music)
                && TextUtils.isEmpty(sport) && TextUtils.isEmpty(game)
                && TextUtils.isEmpty(comic) && TextUtils.isEmpty(interest)
                && TextUtils.isEmpty(book);
    }

    /**
     * Returns null when all seven fields are null or empty. Otherwise all seven are written, empty
     * ones included, inside a personal_info wrapper that fromJson can read back.
     */
    public final String toJson() {
        String pJson = null;
        if (!TextUtils.isEmpty(book) || !TextUtils.isEmpty(sport) || !TextUtils.isEmpty(comic) || !TextUtils.isEmpty(movie)
                || !TextUtils.isEmpty(game) || !TextUtils.isEmpty(music) || !TextUtils.isEmpty(interest)) {
            JsonObject personalInfoObject = new JsonObject();
            personalInfoObject.put("book", book);
            personalInfoObject.put("music", music);
            personalInfoObject.put("sport", sport);
            personalInfoObject.put("comic", comic);
            personalInfoObject.put("movie", movie);
            personalInfoObject.put("game", game);
            personalInfoObject.put("interest", interest);
            
        	JsonObject allInfoObject = new JsonObject();
        	allInfoObject.put("personal_info", personalInfoObject);
            pJson = allInfoObject.toJsonString();
        }
        return pJson;
    }
    
    public final void fromJson(String json) {
    	if (!TextUtils.isEmpty(json)) {
    		// The top-level value must be a JSON object; any other value makes this cast throw
    		// ClassCastException.
    		JsonObject jo = (JsonObject) JsonParser.parse(json);
            if (jo != null) {
                final JsonObject infoPersonal = jo.getJsonObject("personal_info");
                if (infoPersonal != null) {
                    // 电影
                    movie = infoPersonal.getString("movie");
                    // 书籍
                    book = infoPersonal.getString("book");
                    // 音乐
                    music = infoPersonal.getString("music");
                    // 运动
                    sport = infoPersonal.getString("sport");
                    // 游戏
                    game = infoPersonal.getString("game");
                    // 漫画
                    comic = infoPersonal.getString("comic");
                    // 兴趣
                    interest = infoPersonal.getString("interest");
                }
            }
    	}
    }
    
    @Override
    public String toString() {
    	// Unlike toJson, this output has no personal_info wrapper and is built even when every
    	// field is empty, so passing it to fromJson changes nothing.
    	JsonObject personalInfoObject = new JsonObject();
        personalInfoObject.put("book", book);
        personalInfoObject.put("music", music);
        personalInfoObject.put("sport", sport);
        personalInfoObject.put("comic", comic);
        personalInfoObject.put("movie", movie);
        personalInfoObject.put("game", game);
        personalInfoObject.put("interest", interest);
        return personalInfoObject.toJsonString();
    }
}
