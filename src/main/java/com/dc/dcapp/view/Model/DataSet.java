/*
 * Simple XML root for a DataSet reply; strict off lets unknown elements pass, and a missing diffgr
 * leaves the field null.
 */
package com.dc.dcapp.view.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DataSet", strict = false)
public class DataSet {
    @Element(name = "diffgr", required = false)
    private Diffgr diffgr;

    public Diffgr getDiffgr() {
        return diffgr;
    }

    public void setDiffgr(Diffgr diffgr) {
        this.diffgr = diffgr;
    }
}
