/*
 * Plain holder for one image's caption, URL, id and position.
 */
package com.dc.dcapp.view.Model

class  GalleryDets {

    var ImageCaption: String?=null
    var ImageUrl: String?=null
    var ImageId: Int?=0
    var Position: Int?=0
}
