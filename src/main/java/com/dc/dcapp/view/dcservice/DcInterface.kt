/*
 * Declares Retrofit GET calls to the gallery, notification and search services, each returned as
 * an RxJava Observable. Three gallery-listing variants share one path and differ in what they
 * emit: the parsed DocumentElement, that object wrapped in a Response, or the raw body.
 */
package com.dc.dcapp.view.dcservice

import com.dc.dcapp.view.Model.DocumentElement
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DcInterface {
    /**
     * Wrapping in Response lets callers read the HTTP status and headers alongside the parsed
     * DocumentElement.
     */
    @GET("/getgallery.asmx/GalleryByPubl")
    fun getGalley3(@Query("PublCode") publCode: String,
                   @Query("lastupdate")lastupdate: String): Observable<Response<DocumentElement>>

    /**
     * Adds PubDate as a third query and leaves the body unparsed for the caller.
     */
    @GET("/getgallery.asmx/GalleryByPubl")
    fun getGalley2(@Query("PublCode") publCode: String,
                   @Query("lastupdate")lastupdate: String,
                   @Query("PubDate")PubDate: String
    ):  Observable<Response<ResponseBody>>


    /**
     * Emits the body alone, so a non-2xx reply arrives as a stream error.
     */
    @GET("/getgallery.asmx/GalleryByPubl")
    fun getGalley(@Query("PublCode") publCode: String,
                  @Query("lastupdate")lastupdate: String
                  ):  Observable<DocumentElement>


    @GET("/getgallery.asmx/GalleryDets")
    fun getGalleyDetail(@Query("PublCode") publCode: String,
                        @Query("GalleryId")GalleryId: String) :  Observable<Response<ResponseBody>>



    /**
     * These services use publ_code, not PublCode, as the query key.
     */
    @GET("/articlebysidandssid.asmx/getnotification")
    fun getNotification(@Query("publ_code") publCode: String,
                        @Query("lastupdate")lastupdate: String):  Observable<Response<ResponseBody>>



    @GET("/articlebysidandssid.asmx/getsearch")
    fun getSearch(@Query("publ_code") publCode: String,
                  @Query("lastupdate")lastupdate: String,
                  @Query("key")  key: String ):Observable<Response<ResponseBody>>
    @GET("/pushnotificationforiosandandroid.asmx/Getdatabyarticle_id")
    fun getNotificationData(@Query("publ_code") publCode: String,
                        @Query("article_id")article_id: String):  Observable<Response<ResponseBody>>
}
