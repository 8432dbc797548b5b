/*
 * Holds one Gallery XML element's child values as nullable strings, filled by Simple XML through
 * the annotated setters. Because strict is false, unknown child elements are skipped.
 */
package com.dc.dcapp.view.Model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Gallery", strict = false)
class Gallery {
    @get:Element(name = "GalleryId")
    @set:Element(name = "GalleryId")
    var GalleryId: String? = null

    @get:Element(name = "GalleryTitle")
    @set:Element(name = "GalleryTitle")
    var GalleryTitle: String? = null

    @get:Element(name = "Source")
    @set:Element(name = "Source")
    var Source: String? = null

    @get:Element(name = "PubDate")
    @set:Element(name = "PubDate")
    var PubDate: String? = null

    /**
     * Kept as text here, while GalleryDets holds position as an Int.
     */
    @get:Element(name = "Position")
    @set:Element(name = "Position")
    var Position: String? = null

    @get:Element(name = "ImageUrl")
    @set:Element(name = "ImageUrl")
    var ImageUrl: String? = null

    @get:Element(name = "ImageCaption")
    @set:Element(name = "ImageCaption")
    var ImageCaption: String? = null


}
