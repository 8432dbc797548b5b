/*
 * Screen whose onCreate runs only the base setup and sets no layout, and whose galery callback
 * ignores the data it receives.
 */
package com.dc.dcapp.view

import android.os.Bundle
import com.dc.dcapp.view.Model.Gallery
import com.dc.dcapp.view.Model.GalleryDets

class SearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun galery(galleryList: List<Gallery?>?, galleryDets: List<GalleryDets>?) {
    }
}
