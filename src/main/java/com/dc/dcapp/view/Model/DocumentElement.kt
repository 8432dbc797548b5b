/*
 * Maps the XML root element onto its Gallery children using Simple XML.
 */
package com.dc.dcapp.view.Model

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "DocumentElement", strict = false)
class DocumentElement {
    /**
     * Inline and optional, so a reply with no Gallery entries leaves this null.
     */
    @get:ElementList(name = "Gallery", inline = true, required = false)
    @set:ElementList(name = "Gallery", inline = true, required = false)
    var Gallery: List<Gallery>? = null

}
