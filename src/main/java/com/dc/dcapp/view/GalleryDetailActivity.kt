/*
 * Shows a gallery's images and captions as horizontal pages and shares the visible page as a PNG.
 * onCreate sets up the toolbar, the share button and a page callback, then requests details for
 * the GalleryID extra. When the galery callback receives a non-empty list, it attaches the
 * adapter. The adapter, the page callback and the share handler all read gallerydetailList and the
 * gallery field. That field tracks the selected item, whose ImageId and caption the share uses.
 */
package com.dc.dcapp.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.dc.dcapp.view.Model.Gallery
import com.dc.dcapp.view.Model.GalleryDets
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_gallerydetail.*
import java.io.File
import java.io.FileOutputStream

class GalleryDetailActivity : BaseActivity() {
    /**
     * Item that the share button acts on; while it is null, tapping share does nothing.
     */
    var gallery: GalleryDets? = null
    var galleryDetailAdapter: GalleryDetailAdapter? = null
    override fun galery(galleryList: List<Gallery?>?, galleryDets: List<GalleryDets>?) {
        // The adapter is attached only when the callback delivers a non-empty list; otherwise the
        // counter shows zero out of the list size.
        if (galleryDets != null && galleryDets.size > 0) {
            galleryDetailAdapter = GalleryDetailAdapter()
            vpgallery.adapter = galleryDetailAdapter
            vpgallery.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            tvcount.text = vpgallery.currentItem.toString() + "/" + gallerydetailList?.size
            // Preselects the first item so sharing works before the user swipes.
            gallery = gallerydetailList?.get(0)
        } else {
            tvcount.text = "0/" + gallerydetailList?.size
        }
    }

    /**
     * Draws the view's background, or white when it has none, and then the view's content into a
     * bitmap of the view's current size. A zero width or height makes createBitmap throw, so this
     * must run after layout.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(
            view.width,
            view.getHeight(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallerydetail)
        setSupportActionBar(toolbar);
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setDisplayShowHomeEnabled(true);
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle("")

        // Writes the rendered pager to the external cache and passes it to a chooser-free
        // ACTION_SEND through a content URI. Any exception, including I/O failures, is only
        // logged.
        ivshare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    if (gallery != null) {
                        val bitmap = getBitmapFromView(vpgallery)

                        // The file is named after ImageId, so sharing the same image again
                        // overwrites the earlier file.
                        val file = File(externalCacheDir, gallery!!.ImageId.toString() + ".png")
                        val fileOutputStream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        file.setReadable(true, false)
                        // The authority string must match a FileProvider declared in the manifest,
                        // or getUriForFile throws.
                        val photoURI = FileProvider.getUriForFile(
                            this@GalleryDetailActivity,
                            "com.dc.dcapp.view.provider",
                            file
                        )
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_TITLE, gallery?.ImageCaption)
                        intent.putExtra(Intent.EXTRA_TEXT, gallery?.ImageCaption)
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI)
                        intent.type = "image/*"
                        this@GalleryDetailActivity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    IpAddress.e(e.toString())
                }
            }
        })

        // Positions are zero-based, so selecting index 2 of a 7-item list shows "3/7" and makes
        // that item the one to share.
        vpgallery.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                gallery = gallerydetailList?.get(position)
                tvcount.text = (position + 1).toString() + "/" + gallerydetailList?.size
            }
        })
        val galleryID = intent.getStringExtra("GalleryID")
        // The !! throws if the activity was started without a GalleryID extra.
        getGalleryDetails("DC", galleryID!!)
    }

    inner class GalleryDetailAdapter() : RecyclerView.Adapter<GalleryDetailAdapter.GalleryDetsVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryDetsVH {
            return GalleryDetsVH(
                layoutInflater.inflate(
                    R.layout.inflate_gallerydetail,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            // The !! throws if the list is null when the adapter is queried.
            return gallerydetailList!!.size
        }

        override fun onBindViewHolder(holder: GalleryDetsVH, position: Int) {
            gallery = gallerydetailList!![position]
            Glide.with(holder.itemView).load(gallery?.ImageUrl)
                .fitCenter()
                .into(holder.ivgallery)
            // Every page shows the same title, taken from the tvtitle extra.
            holder.tvtop.text = intent.getStringExtra("tvtitle")
            holder.tvbottom.text = gallery?.ImageCaption
        }

        inner class GalleryDetsVH(view: View) : RecyclerView.ViewHolder(view) {
            var ivgallery = view.findViewById<PhotoView>(R.id.ivgallery)
            var tvtop = view.findViewById<AppCompatTextView>(R.id.tvtop)
            var tvbottom = view.findViewById<AppCompatTextView>(R.id.tvbottom)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the back button.
                this.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
