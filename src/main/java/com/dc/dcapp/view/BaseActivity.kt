/*
 * Fetches gallery lists and per-gallery image details over Retrofit with RxJava, parses the raw
 * XML bodies with a pull parser, and hands the results to the subclass through the abstract galery
 * callback. Requests run on the IO scheduler and are observed on the main thread, so the success
 * and error handlers run there. galleryList and gallerydetailList are shared fields: each fetch
 * replaces only its own list, but every callback passes both, so a subclass may get the other list
 * as the other fetch left it, or null. onCreate must run before getGalleryData, which dereferences
 * the date fields it sets with !!.
 */
package com.dc.dcapp.view

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dc.dcapp.view.Model.DocumentElement
import com.dc.dcapp.view.Model.Gallery
import com.dc.dcapp.view.Model.GalleryDets
import com.dc.dcapp.view.dcservice.DcInterface
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Base URL for every Retrofit instance built here; relative paths declared in DcInterface
     * resolve against it.
     */
    val API_BASE_URL = "http://apps.publisher.example"
    var dcInterFace: DcInterface?=null
    var documentElement: DocumentElement?=null
    var galleryList: MutableList<Gallery>?=null
    var gallerydetailList: MutableList<GalleryDets>?=null
    var date:String?=null
    var date2:String?=null
    var dateMillis:String?=null
    var dateToday: Date?=null
    var simpleDateFormat2: SimpleDateFormat?=null
    var simpleDateFormat3: SimpleDateFormat?=null
    var simpleDateFormat: SimpleDateFormat?=null
    /**
     * Passed with !! as the start date of the gallery request, so it must be set before
     * getGalleryData is called.
     */
    var lastupdate:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Captured once per onCreate, so the end date sent by getGalleryData stays the creation
        // day even if the activity outlives it.
        dateToday=Date()
        // Formats dateToday as year, month and day separated by dashes, the form sent as the last
        // argument of getGalley2.
        simpleDateFormat2=SimpleDateFormat("yyyy-MM-dd")
        simpleDateFormat3=SimpleDateFormat("yyyyMMdd")
        simpleDateFormat=SimpleDateFormat("yyyyMMdd HHmmss")

    }

    /**
     * Returns at once; the result arrives later on the main thread in onGalleryDetailSuccess or
     * onGalleryError. The list is reset first so the parser appends to an empty list.
     */
    fun getGalleryDetails(PublCode: String,GalleryId: String) {
        gallerydetailList = ArrayList<GalleryDets>()
        // A new Retrofit and OkHttpClient are built on every call.
        dcInterFace = retrofit()?.create(DcInterface::class.java)
        val responseBodyObservable =
            dcInterFace!!.getGalleyDetail(PublCode, GalleryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        responseBodyObservable.subscribe( {response:  Response<ResponseBody>->onGalleryDetailSuccess(response)}, {throwable: Throwable->onGalleryError(throwable)}
        )
    }

    /**
     * The non-strict Simple XML converter tolerates elements the models don't declare, and the
     * RxJava2 adapter lets DcInterface methods return observables.
     */
    fun retrofit():Retrofit?{
        return Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .client(okhttpClinet())
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(Persister(AnnotationStrategy())))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun okhttpClinet():OkHttpClient{
        return OkHttpClient()
    }

    /**
     * A GalleryDets start tag opens a new entry, recognised child tags fill it through nextText,
     * and the matching end tag appends it. Field tags seen before any GalleryDets, and unknown
     * tags, are skipped. galery is called afterwards whether parsing finished, failed or the body
     * was null, so the subclass gets whatever entries were added.
     */
    fun onGalleryDetailSuccess(gallery: Response<ResponseBody>){
        if (gallery.body()!=null){

            try {
                val factory = XmlPullParserFactory.newInstance()
                val parser: XmlPullParser = factory.newPullParser()
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                // A null encoding lets the parser detect it from the stream.
                parser.setInput(gallery.body()!!.byteStream(), null)
                var eventType = parser.eventType
                var currentGallery: GalleryDets? = null
                // Each <GalleryDets> element becomes one entry; its child tags fill the fields.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    var name: String? = null
                    when (eventType) {
                        XmlPullParser.START_DOCUMENT -> {
                        }
                        XmlPullParser.START_TAG -> {
                            name = parser.name
                            // The root element is matched only so that it is not treated as a
                            // field tag.
                            if (name.equals("DocumentElement", ignoreCase = true)) {

                            } else if (name.equals("GalleryDets", ignoreCase = true)) {
                                currentGallery = GalleryDets()
                            } else if (currentGallery != null) {
                                if (name.equals("ImageId", ignoreCase = true)) {
                                    // ImageId and Position go through toInt, so their text must be
                                    // a plain integer.
                                    currentGallery.ImageId = parser.nextText().toInt()
                                } else if (name.equals("ImageUrl", ignoreCase = true)) {
                                    currentGallery.ImageUrl = parser.nextText()
                                }else if (name.equals("ImageCaption", ignoreCase = true)) {
                                    currentGallery.ImageCaption = parser.nextText()
                                }else if (name.equals("Position", ignoreCase = true)) {
                                    currentGallery.Position = parser.nextText().toInt()
                                }
                            }
                        }
                        XmlPullParser.END_TAG -> {
                            name = parser.name
                            if (name.equals("GalleryDets", ignoreCase = true) && currentGallery != null) {
                                // contains uses GalleryDets equality, so an entry equal to one
                                // already added is skipped.
                                if (!gallerydetailList!!.contains(currentGallery))
                                    gallerydetailList!!.add(currentGallery)
                            }
                        }
                    }
                    // nextText leaves the parser on the field's end tag, so next moves past it;
                    // that end tag is not GalleryDets and falls through.
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                Log.e("error1", e.toString())
                // someError posts its toast through runOnUiThread, so it can be called from here.
                someError()
            } catch (e: IOException) {
                Log.e("error1", e.toString())
                someError()
            }

        }

        galery(galleryList, gallerydetailList)


    }

    /**
     * Requests galleries for code DC from lastupdate to today's date; results go to
     * onGallerySuccess taking a raw response, failures to onGalleryError.
     */
    fun getGalleryData(){
        galleryList =  ArrayList<Gallery>()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .client(okhttpClinet())
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(Persister(AnnotationStrategy())))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        dcInterFace = retrofit.create(DcInterface::class.java)

        // Both branches build the same request; here an exception thrown while building it, such
        // as from a null lastupdate, reaches the caller, while the else branch routes it to
        // onGalleryError.
        if (date!=null && dateMillis!=null) {

            val responseBodyObservable3 =
                dcInterFace!!.getGalley2("DC", lastupdate!!, simpleDateFormat2!!.format(dateToday!!))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            responseBodyObservable3.subscribe( {response: Response<ResponseBody>->onGallerySuccess(response)}, {throwable: Throwable->onGalleryError(throwable)}
            )
        }else{
            try {
                val responseBodyObservable2 =
                    dcInterFace!!.getGalley2("DC", lastupdate!!, simpleDateFormat2!!.format(dateToday!!))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                responseBodyObservable2.subscribe( {response: Response<ResponseBody>->onGallerySuccess(response)}, {throwable: Throwable->onGalleryError(throwable)}
                )
            }catch (e:Exception){
                onGalleryError(e)
            }

        }
    }
    fun onGallerySuccess(gallery:List<Gallery>){
        IpAddress.e("success2")
    }
    fun onGallerySuccess(gallery: DocumentElement){
        IpAddress.e("success2")
    }
    fun onGallerySuccess3(gallery: Response<DocumentElement>){
        IpAddress.e("success2")
    }


    /**
     * With a null body nothing is parsed and galery is not called for this response.
     */
    fun onGallerySuccess(gallery: Response<ResponseBody>){
        if (gallery.body()!=null){
            parseXML(gallery.body()!!.byteStream())
        }

    }
    /**
     * Subclass hook receiving both shared lists on the main thread, after detail parsing, after
     * gallery parsing and from onGalleryError.
     */
    abstract fun galery(galleryList: List<Gallery?>?,galleryDets:List<GalleryDets>?)
    /**
     * On a parse or IO failure the generic toast is shown and galery is not called for this
     * response.
     */
    private fun parseXML(res: InputStream) {
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser: XmlPullParser = factory.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(res, null)

            parseXML(parser)

        } catch (e: XmlPullParserException) {
            Log.e("error1",e.toString())
            someError()
        } catch (e: IOException) {
            Log.e("error1",e.toString())

            someError()

        }
    }

    /**
     * Same event walk as onGalleryDetailSuccess but for Gallery elements, with every field kept as
     * text and no number conversion; entries are appended to galleryList, which getGalleryData
     * reset.
     */
    private fun parseXML(parser: XmlPullParser) {
        var eventType = parser.eventType
        var currentGallery: Gallery? = null
        // Each <Gallery> element becomes one entry; its child tags fill the fields.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            var name: String? = null
            when (eventType) {
                XmlPullParser.START_DOCUMENT -> {
                }
                XmlPullParser.START_TAG -> {
                    name = parser.name
                    if (name.equals("DocumentElement", ignoreCase = true)) {

                    } else if (name.equals("Gallery", ignoreCase = true)) {
                        currentGallery = Gallery()
                    } else if (currentGallery != null) {
                        if (name.equals("GalleryId", ignoreCase = true)) {
                            currentGallery.GalleryId = parser.nextText()
                        } else if (name.equals("GalleryTitle", ignoreCase = true)) {
                            currentGallery.GalleryTitle = parser.nextText()
                        }else if (name.equals("Source", ignoreCase = true)) {
                            currentGallery.Source = parser.nextText()
                        }else if (name.equals("PubDate", ignoreCase = true)) {
                            currentGallery.PubDate = parser.nextText()
                        }else if (name.equals("Position", ignoreCase = true)) {
                            currentGallery.Position = parser.nextText()
                        }else if (name.equals("ImageUrl", ignoreCase = true)) {
                            currentGallery.ImageUrl = parser.nextText()
                        }
                        else if (name.equals("ImageCaption", ignoreCase = true)) {
                            currentGallery.ImageCaption = parser.nextText()
                        }
                    }
                }
                XmlPullParser.END_TAG -> {
                    name = parser.name
                    if (name.equals("Gallery", ignoreCase = true) && currentGallery != null) {
                        // contains uses Gallery equality, so an entry equal to one already added
                        // is skipped.
                        if (!galleryList!!.contains(currentGallery))
                            galleryList!!.add(currentGallery)
                    }
                }
            }
            // Moves past the end tag that nextText left the parser on, or to the next event
            // otherwise.
            eventType = parser.next()
        }
        // Reached only when the whole document parsed without an exception.
        printProducts(galleryList)
    }

    private fun printProducts(productList: List<Gallery?>?) {
        // Passes along whatever gallerydetailList currently holds, possibly null if no detail
        // fetch has run.
        galery(productList,gallerydetailList)
    }

    fun someError() {
        runOnUiThread(
            {
                Toast.makeText(this@BaseActivity,"some error occured,Please try again later",Toast.LENGTH_SHORT).show()
            }

        )

    }

    /**
     * Shows the toast directly, so it must run on the main thread, as it does from onGalleryError
     * through observeOn.
     */
    fun someError(error:String) {
        Toast.makeText(this@BaseActivity,error,Toast.LENGTH_SHORT).show()

    }

    /**
     * After showing the throwable text, galery still runs, so the subclass gets the lists in their
     * current state, for example an empty galleryList after a failed gallery request.
     */
    fun onGalleryError(throwable:Throwable){
        IpAddress.e("error"+throwable.toString())
        someError(throwable.toString())
        galery(galleryList,gallerydetailList)

    }


}
