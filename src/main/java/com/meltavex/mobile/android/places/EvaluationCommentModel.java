/*
 * Comment model for place evaluations. It adds author, content, photo, title, create and update
 * times, score, reply count and status to the base comment fields, which are passed straight to
 * the superclass.
 */
package com.meltavex.mobile.android.places;

import android.text.Html;
import android.text.SpannableString;

import com.meltavex.mobile.android.comment.BaseCommentModel;

public class EvaluationCommentModel extends BaseCommentModel
{
  /**
   * These static fields are shared by every instance.
   */
  private static int cachedHeight;
  private static int cachedMargin;
  private static int cachedPadding;
  private static int cachedWidth;
  /**
   * Public static and mutable, so a change affects every model at once.
   */
  public static int defaultStyle = 2;
  public static int maxLines = 6;
  public String content;
  private long createTime;
  private String photoUrl;
  public long replyCount;
  public long score;
  public int status;
  public String title;
  private long updateTime;
  public String userName;

  private EvaluationCommentModel(String id, String name, int count, Boolean checked, SpannableString text, int width, int height, String userName, String content, String photoUrl, String title, long createTime, long updateTime, long score, long replyCount, int status, int layoutType)
  {
    super(id, name, count, checked, text, width, height, layoutType);
    this.userName = userName;
    // Content is stored as plain text: the HTML is parsed and only its text is kept, so "<b>Hi</b>
    // &amp; you" becomes "Hi & you". Null or empty input becomes an empty string, so content is
    // never null.
    if ((content != null) && (!"".equals(content)))
    {
      this.content = Html.fromHtml(content).toString();
    }
    else
    {
      this.content = "";
    }
    this.photoUrl = photoUrl;
    this.title = title;
    this.createTime = createTime;
    this.updateTime = updateTime;
    this.score = score;
    this.replyCount = replyCount;
    this.status = status;
  }

  private String getUserName()
  {
    return this.userName;
  }

  private String getContent()
  {
    return this.content;
  }

  private String getPhotoUrl()
  {
    return this.photoUrl;
  }

  private String getTitle()
  {
    return this.title;
  }

  private long getCreateTime()
  {
    return this.createTime;
  }

  private long getUpdateTime()
  {
    return this.updateTime;
  }
}
