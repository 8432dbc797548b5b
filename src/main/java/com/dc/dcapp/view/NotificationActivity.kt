/*
 * Shows a paged list of notification articles that arrive as XML. onCreate builds the date
 * formatters, sets lastupdate to the current time in yyyyMMdd HHmmss form and creates the service,
 * then getNotifications asks for articles for publCode and lastupdate. parseXML pull-parses each
 * reply into Article objects and appends them to the shared products list, which the inner adapter
 * reads for its rows, and onNotificationSuccess then hides the progress bar and refreshes the
 * list. Binding the last row moves lastupdate to that article's value and sends another request,
 * so products grows page by page, and tapping a row passes the whole list as JSON to
 * DetailActivity.
 */
package com.dc.dcapp.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dc.dcapp.view.Model.Article
import com.dc.dcapp.view.Model.Gallery
import com.dc.dcapp.view.Model.GalleryDets
import com.dc.dcapp.view.dcservice.DcInterface
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_notification.*

import okhttp3.ResponseBody

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

import retrofit2.Response
import retrofit2.Retrofit

class NotificationActivity : BaseActivity() {
    /**
     * Shared by parseXML, which appends to it, and the adapter, which reads it with !!, so it has
     * to be created in onCreate before any request or bind.
     */
    var products: MutableList<Article>? = null
    /**
     * Tag name of the parser event being handled; it is cleared before each event.
     */
    var name: String? = null
    /**
     * The Article being filled by parseXML. It is set to null at the start of each parse and
     * afterwards still points at the last article parsed, which the adapter checks to decide
     * whether to fetch more.
     */
    var currentProduct: Article? = null

    var notificationAdater: NotificationAdater? = null
    /**
     * Pair of formatters the adapter uses to turn an article's lastupdate into the text shown in
     * the date view.
     */
    var simpleDateFormatFrom: SimpleDateFormat? = null
    var simpleDateFormatTo: SimpleDateFormat? = null
    var publCode: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = "Notifications"
        products= ArrayList()
        notificationAdater=NotificationAdater()
        rvnotification?.adapter=notificationAdater
        // publCode and lastupdate are the two arguments of getNotification, and getNotifications
        // reads both with !!, so they must be set before it is called.
        publCode = "DC"
        val d = Date()
        simpleDateFormat = SimpleDateFormat("yyyyMMdd HHmmss", Locale.ENGLISH)
        simpleDateFormatFrom = SimpleDateFormat("yyyyMMdd HHmmss", Locale.ENGLISH)
        simpleDateFormatTo = SimpleDateFormat("dd MMM, hh:mm a",  Locale.ENGLISH)
        lastupdate = simpleDateFormat?.format(d)
        // dcInterFace must exist before getNotifications runs, because the request dereferences it
        // with !!.
        val retrofit: Retrofit? = retrofit()
        dcInterFace = retrofit?.create(DcInterface::class.java)
        getNotifications()


    }

    /**
     * Shows the progress bar and sends one request. The bar stays visible until
     * onNotificationSuccess or onNotificationError hides it.
     */
    private fun getNotifications() {
        pb.visibility=View.VISIBLE
        // The request is made on the io scheduler. Parsing, inside map, runs on the main thread,
        // so products is filled where the adapter reads it.
        val notification=this.dcInterFace!!.getNotification(publCode!!, lastupdate!!)
            .subscribeOn(Schedulers.io())
             notification.observeOn(AndroidSchedulers.mainThread())
                .map { this.onParseXmldata(it) }
                .subscribe({this.onNotificationSuccess(it)},{this.onNotificationError(it)})

    }

    /**
     * Returns the same products list that parseXML appended to, not a new one. A reply without a
     * body throws at body()!!, and RxJava hands that exception to onNotificationError.
     */
    fun onParseXmldata(response: Response<ResponseBody>): MutableList<Article>? {
        val body=response.body()!!
        val inputStream: InputStream=body.byteStream()
        parseXML(inputStream)
        return products
    }

    /**
     * The adapter reads the activity's products field, which the parse has already filled, so
     * refreshing the whole list is enough here.
     */
    fun onNotificationSuccess(products: MutableList<Article>?) {
        pb.visibility=View.GONE
        notificationAdater?.notifyDataSetChanged()

    }

    /**
     * Walks the pull parser events once. An Article start tag creates a new Article, each known
     * child tag copies its text into it, and the Article end tag appends it to products. Tag names
     * are compared ignoring case, and unknown tags or tags outside an Article are skipped.
     */
    private fun parseXML(res: InputStream) {
        try {
            val parserFactory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
            val parser = parserFactory.newPullParser()
            // With namespace processing off, parser.name returns the tag name as written,
            // including any prefix.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(res, null)
            try {
                var eventType = parser.eventType
                // If the reply holds no Article, currentProduct stays null after this reset, and
                // that stops the adapter from asking for more pages.
                currentProduct = null
                IpAddress.e("name$name")
                name = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    name = null
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            name = parser.name
                            // The DataSet wrapper is ignored. Setting name to empty only affects
                            // the checks below for this event.
                            if (name.equals("DataSet", ignoreCase = true)) {
                                name = ""
                            } else if (!name.isNullOrBlank()) {
                                if (name.equals("Article", ignoreCase = true)) {
                                    // Replacing the reference leaves any article already appended
                                    // untouched in products.
                                    currentProduct = Article()
                                } else if (currentProduct != null) {
                                    if (name.equals("art_url", ignoreCase = true))
                                        // nextText reads this element's text and leaves the parser
                                        // on its end tag, so the next() below moves past that end
                                        // tag and the END_TAG branch never sees it.
                                        currentProduct?.art_url = parser.nextText()
                                    else if (name.equals("art_date", ignoreCase = true))
                                        currentProduct?.art_date = parser.nextText()
                                    else if (name.equals("timestamp", ignoreCase = true))
                                        currentProduct?.timestamp = parser.nextText()
                                    else if (name.equals("Print_order", ignoreCase = true))
                                        // Empty or non-numeric text throws here. The inner handler
                                        // then stops the whole parse and shows the error, keeping
                                        // the articles already added.
                                        currentProduct?.print_order = parser.nextText().toLong()
                                    else if (name.equals("org_article_id", ignoreCase = true))
                                        // The org_article_id tag fills article_id, and like the
                                        // other numeric fields it throws on text that is not a
                                        // number.
                                        currentProduct?.article_id = parser.nextText().toLong()
                                    else if (name.equals("Image_caption", ignoreCase = true))
                                        currentProduct?.image_caption = parser.nextText()

                                    else if (name.equals("Image_thumb_path", ignoreCase = true))
                                        currentProduct?.image_thumb_path = parser.nextText()
                                    else if (name.equals("Image_mainthumb_path", ignoreCase = true))
                                        currentProduct?.image_mainthumb_path = parser.nextText()

                                    else if (name.equals("Image_path", ignoreCase = true))
                                        currentProduct?.image_path = parser.nextText()

                                    else if (name.equals("Content", ignoreCase = true))
                                        currentProduct?.content = parser.nextText()

                                    else if (name.equals("Headline", ignoreCase = true))
                                        currentProduct?.headline = parser.nextText()

                                    else if (name.equals("sid", ignoreCase = true))
                                        // Text outside the Int range also throws
                                        // NumberFormatException.
                                        currentProduct?.sid = parser.nextText().toInt()

                                    else if (name.equals("publ_code", ignoreCase = true))
                                        currentProduct?.publ_code = parser.nextText()

                                    else if (name.equals("Subhead", ignoreCase = true))
                                        currentProduct?.subhead = parser.nextText()

                                    else if (name.equals("Metadata", ignoreCase = true))
                                        currentProduct?.metadata = parser.nextText()

                                    else if (name.equals("Image_path_2", ignoreCase = true))
                                        currentProduct?.image_path_2 = parser.nextText()

                                    else if (name.equals("Image_caption_2", ignoreCase = true))
                                        currentProduct?.image_caption_2 = parser.nextText()

                                    else if (name.equals("ssid", ignoreCase = true))
                                        currentProduct?.ssid = parser.nextText().toInt()

                                    else if (name.equals("lastupdate", ignoreCase = true))
                                        // The adapter uses this value both for the displayed date
                                        // and as the starting point of the next page.
                                        currentProduct?.lastupdate = parser.nextText()

                                }
                            }
                        }
                        XmlPullParser.END_TAG -> {
                            name = parser.name
                            // Only the Article end tag finishes an item. An Article still open
                            // when the document ends is never added.
                            if (name.equals("Article", ignoreCase = true) && currentProduct != null) {
                                // contains compares with Article's equality, so whether a repeated
                                // article is skipped depends on how Article defines it.
                                if (!products!!.contains(currentProduct!!)) {
                                    products?.add(currentProduct!!)
                                }
                            }


                        }

                    }
                    // Any exception thrown while advancing goes to the inner handler below.
                    eventType = parser.next()

                }


            } catch (e: Exception) {
                // Any failure after setup ends up here, including NumberFormatException. parseXML
                // still returns normally, so onNotificationSuccess runs and hides the progress
                // bar.
                Log.e("error1", e.toString())
                someError()
            }
        } catch (e: XmlPullParserException) {
            // Only errors from creating the parser or setting its input reach these handlers.
            // Failures while reading are caught by the inner handler, which also shows the error.
            Log.e("error1", e.toString())
            someError()
        } catch (e: IOException) {
            Log.e("error1", e.toString())
            someError()
        }

    }

    /**
     * Receives request failures and exceptions thrown in onParseXmldata, such as a missing body.
     * It hides the progress bar, which would otherwise stay visible.
     */
    fun onNotificationError(throwable: Throwable) {
        pb.visibility=View.GONE
        IpAddress.e("error"+throwable.toString())
        someError(throwable.toString())

    }


    /**
     * Empty override of BaseActivity's gallery callback; this screen shows no gallery.
     */
    override fun galery(galleryList: List<Gallery?>?, galleryDets: List<GalleryDets>?) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow, enabled in onCreate, acts as back. super is still called
        // whichever item was chosen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Reads products by index at bind time, so it shows whatever that list holds at the moment
     * notifyDataSetChanged is called.
     */
    inner class NotificationAdater: RecyclerView.Adapter<NotificationAdater.NotificationVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationVH {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return NotificationVH(layoutInflater.inflate(R.layout.inflate_notication,parent,false))
        }

        override fun getItemCount(): Int {
            return products!!.size
        }

        override fun onBindViewHolder(holder: NotificationVH, position: Int) {
            val article=products!![position]
            holder.tvtitle.text=article.headline
            try{
                // The timestamp is reformatted from yyyyMMdd HHmmss to day, short month and
                // 12-hour time with AM/PM. If lastupdate is null or in another form, the date text
                // is cleared.
                holder.tvdate.text=simpleDateFormatTo?.format(simpleDateFormatFrom?.parse(article.lastupdate))
            }catch (e:Exception){ holder.tvdate.text="" }

            // Glide is tied to the image view, so its load follows that view's lifecycle.
            Glide.with(holder.ivimage).load(article.image_thumb_path).fitCenter().into(holder.ivimage)
            // Binding the last item loads the next page starting from its lastupdate, until a
            // reply holds no article (currentProduct is then null)
            if(products!!.size-1==position && currentProduct!=null){
                // Only a non-null value replaces lastupdate; otherwise the next request reuses the
                // previous one.
                if(article.lastupdate!=null) {
                    lastupdate = article.lastupdate
                }
                // Each reply rebinds the rows, so without that check the last row would ask
                // again for ever.
                getNotifications()
            }
            // A new listener is set on each bind and replaces the one left from the row's earlier
            // use.
            holder.lldetail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        val intent = Intent(this@NotificationActivity, DetailActivity::class.java)
                        // CLEAR_TOP removes any activities above an existing DetailActivity in the
                        // task instead of stacking another copy.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("Notification", true)
                        intent.putExtra("title", supportActionBar!!.title)
                        // adapterPosition is read at click time, so it gives the row's current
                        // position; it is passed as "size", and the list length is passed as
                        // "count".
                        intent.putExtra("size",holder.adapterPosition)
                        intent.putExtra("count",products!!.size )
                        // Each tap serialises the whole products list with Gson, so the size of
                        // the extra grows with every page loaded.
                        intent.putExtra("array",Gson().toJson(products))
                        startActivity(intent)

                    }catch (e:Exception){
                        IpAddress.e(e.toString())
                    }
                }

            })

        }



        /**
         * Each inflated row looks up its views once, and binds reuse them.
         */
        inner  class NotificationVH(view: View):RecyclerView.ViewHolder(view){
            var tvtitle = view.findViewById<AppCompatTextView>(R.id.tvtitle)
            var ivimage = view.findViewById<AppCompatImageView>(R.id.ivimage)
            var tvdate = view.findViewById<AppCompatTextView>(R.id.tvdate)
            var lldetail = view.findViewById<ConstraintLayout>(R.id.lldetail)
        }
    }
}
