/*
 * Holds the single model object for the newsfeed_friendcontent table and returns the SQL that
 * creates that table. getInstance creates the object on its first call through the private
 * constructor, which stores the table name in the inherited tableName field; every later call gets
 * back that same object. getCreateSql uses tableName to produce a CREATE TABLE statement with the
 * same columns, in the same order, as NewsFeedBlogModel's, so rows in the two tables share one
 * layout and differ only in the table they live in. Apart from the cached instance and its table
 * name, no state is kept here.
 */
package com.meltavex.mobile.android.model;

/**
 * Callers cannot construct this model directly and must use getInstance. Its schema is identical
 * to the blog model's, so any column change made in one of the two needs the matching change in
 * the other to keep the layouts aligned.
 */
public class NewsFeedFriendContentModel extends BaseNewsFeedModel {
    /**
     * Starts out null; getInstance fills it once, and no code in this class clears or replaces it
     * afterwards.
     */
    private static NewsFeedFriendContentModel instance = null;

    /**
     * getInstance is the sole caller, and it always passes newsfeed_friendcontent as the table
     * name.
     */
    private NewsFeedFriendContentModel(String tableName) {
        // The assignment targets a field inherited from BaseNewsFeedModel. getCreateSql
        // concatenates this value directly into the statement, so it must be set before the schema
        // is requested.
        this.tableName = tableName;
    }

    public static NewsFeedFriendContentModel getInstance() {
        // Only the first call passes this check and allocates the model; later calls fall through
        // to the return with the existing object.
        if (NewsFeedFriendContentModel.instance == null) {
            NewsFeedFriendContentModel.instance = new NewsFeedFriendContentModel("newsfeed_friendcontent");
        }
        return NewsFeedFriendContentModel.instance;
    }

    /**
     * Each group of indexed columns is laid out flat. Each of the nine attachment attributes has
     * columns suffixed 0 to 8 and a matching _size column, which gives 90 columns. The two comment
     * previews use suffixes 0 and 1 for username, content, time and voice, and share a single
     * username_of_comment_size. Because every slot is its own column, the widths are fixed by the
     * schema: a third comment preview or a tenth attachment would need new columns here. The
     * returned string already includes its closing semicolon.
     */
    @Override
    public String getCreateSql() {
        // Running this against a database that already has the table does nothing, because of IF
        // NOT EXISTS, so edits to the column list reach only freshly created tables. _id, declared
        // INTEGER PRIMARY KEY, is the SQLite rowid alias. The UNIQUE ON CONFLICT REPLACE rule on
        // id means an insert carrying an id that is already stored removes the earlier row before
        // the new one goes in, which keeps one row per id. Pieces such as
        // append("time_of_comment").append("1 INTEGER ") concatenate into time_of_comment1
        // INTEGER, a single column.
        return new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(this.tableName).
                append(" (_id").append(" INTEGER PRIMARY KEY").
                append(",id").append(" INTEGER UNIQUE ON CONFLICT REPLACE").
                append(",type").append(" INTEGER ").
                append(",source_id").append(" INTEGER ").
                append(",actor_id").append(" INTEGER ").
                append(",actor_name").append(" TEXT ").
                append(",head_url").append(" TEXT ").
                append(",head_link").append(" TEXT ").
                append(",prefix").append(" TEXT ").
                append(",title").append(" TEXT ").
                append(",need_sid").append(" INTEGER ").
                append(",url").append(" TEXT ").
                append(",description").append(" TEXT ").
                append(",time").append(" INTEGER ").
                append(",comment_count").append(" INTEGER ").
                append(",origin_type").append(" INTEGER ").
                append(",origin_title").append(" TEXT ").
                append(",origin_image").append(" TEXT ").
                append(",origin_page_id").append(" INTEGER ").
                append(",origin_url").append(" TEXT ").
                append(",is_checked").append(" INTEGER ").
                append(",voice_id").append(" INTEGER ").
                append(",voice_url").append(" TEXT ").
                append(",voice_length").append(" INTEGER ").
                append(",voice_size").append(" INTEGER ").
                append(",rate").append(" INTEGER ").
                append(",view_count").append(" INTEGER ").
                append(",url_of_attachement").append("0 TEXT ").
                append(",").append("url_of_attachement").append("1 TEXT ").
                append(",").append("url_of_attachement").append("2 TEXT ").
                append(",").append("url_of_attachement").append("3 TEXT ").
                append(",").append("url_of_attachement").append("4 TEXT ").
                append(",").append("url_of_attachement").append("5 TEXT ").
                append(",").append("url_of_attachement").append("6 TEXT ").
                append(",").append("url_of_attachement").append("7 TEXT ").
                append(",").append("url_of_attachement").append("8 TEXT ").
                append(",").append("url_of_attachement_size INTEGER ").
                append(",").append("mainurl_of_attachement0 TEXT ").
                append(",").append("mainurl_of_attachement").append("1 TEXT ").
                append(",").append("mainurl_of_attachement2 TEXT ").
                append(",").append("mainurl_of_attachement").append("3 TEXT ").
                append(",").append("mainurl_of_attachement4 TEXT ").
                append(",").append("mainurl_of_attachement").append("5 TEXT ").
                append(",").append("mainurl_of_attachement6 TEXT ").
                append(",").append("mainurl_of_attachement").append("7 TEXT ").
                append(",").append("mainurl_of_attachement8 TEXT ").
                append(",").append("mainurl_of_attachement_size INTEGER ").
                append(",").append("largeurl_of_attachement0 TEXT ").
                append(",").append("largeurl_of_attachement").append("1 TEXT ").
                append(",").append("largeurl_of_attachement").append("2 TEXT ").
                append(",").append("largeurl_of_attachement").append("3 TEXT ").
                append(",").append("largeurl_of_attachement").append("4 TEXT ").
                append(",").append("largeurl_of_attachement").append("5 TEXT ").
                append(",").append("largeurl_of_attachement").append("6 TEXT ").
                append(",").append("largeurl_of_attachement").append("7 TEXT ").
                append(",").append("largeurl_of_attachement").append("8 TEXT ").
                append(",").append("largeurl_of_attachement_size INTEGER ").
                append(",").append("type_of_attachement0 TEXT ").
                append(",").append("type_of_attachement").append("1 TEXT ").
                append(",").append("type_of_attachement").append("2 TEXT ").
                append(",").append("type_of_attachement").append("3 TEXT ").
                append(",").append("type_of_attachement").append("4 TEXT ").
                append(",").append("type_of_attachement").append("5 TEXT ").
                append(",").append("type_of_attachement").append("6 TEXT ").
                append(",").append("type_of_attachement").append("7 TEXT ").
                append(",").append("type_of_attachement").append("8 TEXT ").
                append(",").append("type_of_attachement_size INTEGER ").
                append(",").append("src_of_attachement0 TEXT ").
                append(",").append("src_of_attachement1 TEXT ").
                append(",").append("src_of_attachement2 TEXT ").
                append(",").append("src_of_attachement3 TEXT ").
                append(",").append("src_of_attachement4 TEXT ").
                append(",").append("src_of_attachement5 TEXT ").
                append(",").append("src_of_attachement6 TEXT ").
                append(",").append("src_of_attachement7 TEXT ").
                append(",").append("src_of_attachement8 TEXT ").
                append(",").append("src_of_attachement_size INTEGER ").
                append(",").append("digest_of_attachement0 TEXT ").
                append(",").append("digest_of_attachement").append("1 TEXT ").
                append(",").append("digest_of_attachement2 TEXT ").
                append(",").append("digest_of_attachement").append("3 TEXT ").
                append(",").append("digest_of_attachement4 TEXT ").
                append(",").append("digest_of_attachement").append("5 TEXT ").
                append(",").append("digest_of_attachement6 TEXT ").
                append(",").append("digest_of_attachement").append("7 TEXT ").
                append(",").append("digest_of_attachement8 TEXT ").
                append(",").append("digest_of_attachement_size INTEGER ").
                append(",").append("mediaid_of_attachement0 INTEGER ").
                append(",").append("mediaid_of_attachement").append("1 INTEGER ").
                append(",").append("mediaid_of_attachement2 INTEGER ").
                append(",").append("mediaid_of_attachement").append("3 INTEGER ").
                append(",").append("mediaid_of_attachement4 INTEGER ").
                append(",").append("mediaid_of_attachement").append("5 INTEGER ").
                append(",").append("mediaid_of_attachement6 INTEGER ").
                append(",").append("mediaid_of_attachement").append("7 INTEGER ").
                append(",").append("mediaid_of_attachement8 INTEGER ").
                append(",").append("mediaid_of_attachement_size INTEGER ").
                append(",").append("ownerid_of_attachement0 INTEGER ").
                append(",").append("ownerid_of_attachement").append("1 INTEGER ").
                append(",").append("ownerid_of_attachement2 INTEGER ").
                append(",").append("ownerid_of_attachement").append("3 INTEGER ").
                append(",").append("ownerid_of_attachement4 INTEGER ").
                append(",").append("ownerid_of_attachement").append("5 INTEGER ").
                append(",").append("ownerid_of_attachement6 INTEGER ").
                append(",").append("ownerid_of_attachement").append("7 INTEGER ").
                append(",").append("ownerid_of_attachement8 INTEGER ").
                append(",").append("ownerid_of_attachement_size INTEGER ").
                append(",").append("is_gif_of_attachement0 TEXT ").
                append(",").append("is_gif_of_attachement1 TEXT ").
                append(",").append("is_gif_of_attachement2 TEXT ").
                append(",").append("is_gif_of_attachement3 TEXT ").
                append(",").append("is_gif_of_attachement4 TEXT ").
                append(",").append("is_gif_of_attachement5 TEXT ").
                append(",").append("is_gif_of_attachement6 TEXT ").
                append(",").append("is_gif_of_attachement7 TEXT ").
                append(",").append("is_gif_of_attachement8 TEXT ").
                append(",").append("is_gif_of_attachement_size INTEGER ").

                append(",").append("single_image_width INTEGER ").
                append(",").append("single_image_height INTEGER ").
                append(",").append("like_gid TEXT ").
                append(",").append("is_like INTEGER ").
                append(",").append("like_count INTEGER ").

                append(",").append("sourceid_by_share INTEGER ").
                append(",").append("from_id INTEGER ").
                append(",").append("from_name TEXT ").
                append(",").append("url_by_share TEXT ").

                append(",").append("video_url TEXT ").
                append(",").append("vide_support INTEGER ").

                append(",").append("forward_status TEXT ").
                append(",").append("owner_source_id INTEGER ").

                append(",").append("id_by_poi INTEGER ").
                append(",").append("pid_by_poi TEXT ").
                append(",").append("name_by_poi TEXT ").
                append(",").append("address_by_poi TEXT ").
                append(",").append("comment_by_poi TEXT ").
                append(",").append("url_by_poi TEXT ").
                append(",").append("long_itude INTEGER ").
                append(",").append("lat_itude INTEGER ").
                append(",").append("page_image_url TEXT ").

                append(",").append("comment_by_share TEXT ").
                append(",").append("forward_comment TEXT ").

                append(",").append("username_of_comment0").append(" TEXT ").
                append(",").append("content_of_comment0").append(" TEXT ").
                append(",").append("time_of_comment0").append(" INTEGER ").
                append(",").append("voice_of_comment0").append(" TEXT ").
                append(",").append("username_of_comment").append("1 TEXT ").
                append(",").append("content_of_comment1").append(" TEXT ").
                append(",").append("time_of_comment").append("1 INTEGER ").
                append(",").append("voice_of_comment1").append(" TEXT ").
                append(",").append("username_of_comment_size INTEGER ").
                append(",").append("vip_level").append(" INTEGER ").
                append(",").append("vip_icon_url TEXT ").
                append(",").append("photo_count").append(" INTEGER ").
                append(",").append("actor_url TEXT ").
                append(",").append("suggest_text_1 TEXT").
                append(",").append("render_type INTEGER ").
                append(",").append("suggest_intent_query").append(" TEXT").
                append(");").toString();
    }
}
