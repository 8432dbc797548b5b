/*
 * Holds one article's data in two roles: a Realm object whose primary key is org_article_id, and a
 * Simple XML target whose @Element names match reply tags, each of them optional. Every field is
 * plain data behind a getter and setter. Equality and hashing rest on the key alone, so two
 * objects with the same id but different text are equal. SplashScreen fills one by hand from a
 * pull parser and hands it on as Gson JSON.
 */
package com.dc.dcapp.view.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

import org.simpleframework.xml.Element;

public class Article extends RealmObject {

    @Element(name = "art_url", required = false)
    String art_url;
    @Element(name = "publ_code", required = false)
    String publ_code;
    /**
     * Dates, timestamp and lastupdate are kept as the text received; nothing in this class parses
     * them.
     */
    @Element(name = "art_date", required = false)
    String art_date;
    @Element(name = "timestamp", required = false)
    String timestamp;
    /**
     * Primitive, so a missing element leaves 0; SplashScreen fills it through Integer.parseInt, so
     * only int-range values arrive that way.
     */
    @Element(name = "Print_order", required = false)
    long Print_order;
    /**
     * Boxed so it can be null. SplashScreen sets it from an Article_id tag, while the XML mapping
     * reads an org_article_id element.
     */
    @PrimaryKey
    @Element(name = "org_article_id", required = false)
    Long org_article_id;
    @Element(name = "byteContent", required = false)
    String byteContent;

    @Element(name = "Image_caption", required = false)
    String Image_caption;
    @Element(name = "Image_thumb_path", required = false)
    String Image_thumb_path;
    @Element(name = "Image_mainthumb_path", required = false)
    String Image_mainthumb_path;
    @Element(name = "Image_path", required = false)
    String Image_path;



    @Element(name = "Content", required = false)
    String Content;

    /**
     * Primitive like ssid, so an absent element leaves 0, which cannot be told apart from a real
     * 0.
     */
    @Element(name = "sid", required = false)
    int sid;
    String tit;
    @Element(name = "Headline", required = false)
    String Headline;
    @Element(name = "Subhead", required = false)
    String Subhead;
    @Element(name = "Metadata", required = false)
    String Metadata;
    @Element(name = "Image_path_2", required = false)
    String Image_path_2;
    @Element(name = "Image_caption_2", required = false)
    String Image_caption_2;
    @Element(name = "ssid", required = false)
    int ssid;
    @Element(name = "lastupdate", required = false)
    String lastupdate;

    public String getByteContent() {
        return byteContent;
    }

    public void setByteContent(String byteContent) {
        this.byteContent = byteContent;
    }

    public Long getOrg_article_id() {
        return org_article_id;
    }

    /**
     * Changing the id changes equality and hash, so don't change it while the object sits in a
     * hash set or is a map key.
     */
    public void setOrg_article_id(Long org_article_id) {
        this.org_article_id = org_article_id;
    }

    @Override
    public String toString() {
        // Adds nothing beyond the superclass's text.
        return super.toString();
    }

    /**
     * Hashing uses only the id; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(org_article_id);
    }

    /**
     * Two Articles are equal when their ids match, whatever their other fields hold; two null ids
     * match.
     */
    @Override
    public boolean equals(Object obj ) {
        if (obj instanceof Article) {
            Article article = (Article) obj ;
            // getArticle_id reads the same field as getOrg_article_id, so either accessor yields
            // the key.
            if (Objects.equals(article.getArticle_id(), org_article_id )) {
                return true ;
            }
        }
        return false ;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public int getSsid() {
        return ssid;
    }

    public void setSsid(int ssid) {
        this.ssid = ssid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getHeadline() {
        return Headline;
    }

    public void setHeadline(String headline) {
        Headline = headline;
    }

    public String getSubhead() {
        return Subhead;
    }

    public void setSubhead(String subhead) {
        Subhead = subhead;
    }

    public String getMetadata() {
        return Metadata;
    }

    public void setMetadata(String metadata) {
        Metadata = metadata;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImage_path() {
        return Image_path;
    }

    public void setImage_path(String image_path) {
        Image_path = image_path;
    }

    public String getImage_mainthumb_path() {
        return Image_mainthumb_path;
    }

    public void setImage_mainthumb_path(String image_mainthumb_path) {
        Image_mainthumb_path = image_mainthumb_path;
    }

    public String getImage_thumb_path() {
        return Image_thumb_path;
    }

    public void setImage_thumb_path(String image_thumb_path) {
        Image_thumb_path = image_thumb_path;
    }

    public String getImage_caption() {
        return Image_caption;
    }

    public void setImage_caption(String image_caption) {
        Image_caption = image_caption;
    }

    /**
     * Alias of getOrg_article_id over the same field.
     */
    public Long getArticle_id() {
        return org_article_id;
    }

    /**
     * Alias of setOrg_article_id; SplashScreen uses this one, with the same effect on equality and
     * hash.
     */
    public void setArticle_id(Long article_id) {
        org_article_id = article_id;
    }

    public long getPrint_order() {
        return Print_order;
    }

    public void setPrint_order(long print_order) {
        Print_order = print_order;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getArt_date() {
        return art_date;
    }

    public void setArt_date(String art_date) {
        this.art_date = art_date;
    }

    public String getArt_url() {
        return art_url;
    }

    public void setArt_url(String art_url) {
        this.art_url = art_url;
    }

    public String getImage_path_2() {
        return Image_path_2;
    }

    public void setImage_path_2(String image_path_2) {
        Image_path_2 = image_path_2;
    }

    public String getImage_caption_2() {
        return Image_caption_2;
    }

    public void setImage_caption_2(String image_caption_2) {
        Image_caption_2 = image_caption_2;
    }

    public String getPubl_code() {
        return publ_code;
    }

    public void setPubl_code(String publ_code) {
        this.publ_code = publ_code;
    }
}
