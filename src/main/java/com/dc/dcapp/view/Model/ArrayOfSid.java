package com.dc.dcapp.view.Model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root of the getsubcats reply: the sid elements, one a section.
 */
@Root(name = "ArrayOfSid", strict = false)
public class ArrayOfSid {
    @ElementList(inline = true, entry = "sid", required = false)
    private List<Sid> sid;

    public List<Sid> getSid() {
        return sid;
    }
}
