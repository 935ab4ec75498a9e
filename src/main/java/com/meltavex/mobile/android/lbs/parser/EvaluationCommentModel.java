/*
 * Comment entry for an evaluation list, built on BaseCommentModel and holding author, content,
 * image URL, timestamps, user and comment ids and a level. The constructor passes some arguments
 * to the base class and stores the rest in its own fields. Content goes through Html.fromHtml, so
 * the stored text has its HTML tags interpreted and their styling dropped. The static TYPE values
 * name comment kinds, and pushFromType starts as TYPE_REPLY.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.text.Html;
import android.text.SpannableString;

import com.meltavex.mobile.android.comment.BaseCommentModel;

public class EvaluationCommentModel extends BaseCommentModel {
	public static int TYPE_PLAIN = 1;//评论点评的类型
    public static int TYPE_REPLY = 2;
    public static int TYPE_LIMIT = 6;
    /**
     * Static and non-final, so any assignment is seen by every instance and caller.
     */
    public static int pushFromType = TYPE_REPLY;
    private static int reservedTypeFirst;
    private static int reservedTypeSecond;
    private static int reservedTypeThird;
    public String authorName;
    public String imageUrl;
    public String content;
    private String extra;
    private long createTime;
    private long updateTime;
    public long userId;
    public long commentId;
    public int level;
    
	public EvaluationCommentModel(String key, String identifier, int type,
			Boolean liked, SpannableString bodySpan, int clickableDiff,
			int clickableMaxCount, String authorName, String content,
			String ext, String imageUrl, long createTime, long updateTime,
			long userId, long commentId, int level, int count) {
		super(key, identifier, 0, liked, bodySpan, clickableDiff,
				0, count);
		this.authorName = authorName ;
		// Null or empty content becomes the empty string, so content is never null after
		// construction; for example "<b>Hi</b> &amp; bye" is stored as "Hi & bye".
		if(content != null && !"".equals(content)){
			this.content = Html.fromHtml(content).toString() ;
		}else {
			this.content = "";
		}
		this.extra = ext ;
		this.imageUrl = imageUrl ;
		this.createTime = createTime ;
		this.updateTime = updateTime ;
		this.userId = userId ;
		this.commentId = commentId ;
		this.level = level ;
	}
	
	private String getAuthorName(){
		return this.authorName ;
	}
	
	private String getContent(){
		return this.content ;
	}
	
	private String getExtra(){
		return this.extra ;
	}
	
	private String getImageUrl(){
		return this.imageUrl ;
	}
	
	private long getCreateTime(){
		return this.createTime ;
	}
	
	private long getUpdateTime(){
		return this.updateTime ;
	}

}
