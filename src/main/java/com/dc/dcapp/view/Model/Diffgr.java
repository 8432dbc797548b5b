/*
 * Middle level of the DataSet tree, wrapping the optional NewDataSet element; it stays null when
 * that element is absent.
 */
package com.dc.dcapp.view.Model;

import org.simpleframework.xml.Element;

public class Diffgr {
    @Element(name = "NewDataSet", required = false)
    private NewDataSet NewDataSet;

    public com.dc.dcapp.view.Model.NewDataSet getNewDataSet() {
        return NewDataSet;
    }

    public void setNewDataSet(com.dc.dcapp.view.Model.NewDataSet newDataSet) {
        NewDataSet = newDataSet;
    }
}
