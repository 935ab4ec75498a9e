/*
 * Holds the single model object for the newsfeed_blog table and supplies the SQL that creates it.
 * getInstance builds one instance on its first call, passing the table name to the private
 * constructor, which stores it in the inherited tableName field; later calls return that same
 * object. getCreateSql then reads tableName to build a CREATE TABLE statement whose columns
 * describe one feed item: identity, actor and text fields, nine indexed slots for each attachment
 * attribute, like, share and location fields, and two comment previews. The only state this class
 * keeps is the cached instance and the table name it holds.
 */
package com.meltavex.mobile.android.model;

/**
 * Callers reach this model only through getInstance because the constructor is private; the parts
 * shown here fix the table name and the schema.
 */
public class NewsFeedBlogModel extends BaseNewsFeedModel {
    /**
     * Null until the first getInstance call; after that this class never reassigns it, so every
     * caller shares one object.
     */
    private static NewsFeedBlogModel instance = null;

    /**
     * getInstance is the only caller, and it always passes newsfeed_blog, so no other table name
     * can reach this class.
     */
    private NewsFeedBlogModel(String tableName) {
        // tableName is declared outside this class, and getCreateSql reads it, so it has to be set
        // here before any schema is built.
        this.tableName = tableName;
    }

    public static NewsFeedBlogModel getInstance() {
        // The first call takes this branch and creates the instance; every later call skips it and
        // returns the cached object.
        if (NewsFeedBlogModel.instance == null) {
            NewsFeedBlogModel.instance = new NewsFeedBlogModel("newsfeed_blog");
        }
        return NewsFeedBlogModel.instance;
    }

    /**
     * The schema is flat, with one column per slot. Nine attachment groups (url, mainurl,
     * largeurl, type, src, digest, mediaid, ownerid, is_gif) each get slots 0 through 8 plus a
     * _size column, so 9 groups times 10 columns gives 90 attachment columns. Comment previews get
     * only slots 0 and 1 for username, content, time and voice, plus username_of_comment_size. A
     * tenth attachment slot would need a new column in all nine groups. Code that reads or writes
     * these rows has to use exactly these names. Each call builds a fresh string that ends with a
     * semicolon and has no bound parameters.
     */
    @Override
    public String getCreateSql() {
        // IF NOT EXISTS turns the statement into a no-op when the table already exists, so adding
        // or renaming a column here does not change a table that was created earlier. Because _id
        // is declared INTEGER PRIMARY KEY, SQLite makes it the rowid alias. id is UNIQUE ON
        // CONFLICT REPLACE: inserting a row whose id is already stored deletes the old row first,
        // so saving the same item twice leaves one row. Split appends join into one token, so
        // append("url_of_attachement").append("1 TEXT ") yields the column url_of_attachement1
        // TEXT.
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
