package com.dc.dcapp.view.Model;

import org.simpleframework.xml.Element;

/**
 * A subsection: a child row of a Sid in the drawer and a tab of the main screen. pos_selected is
 * not read from XML; the drawer stores the row's index in it.
 */
public class Ssid {
    @Element(name = "id", required = false)
    String id;
    @Element(name = "desc", required = false)
    String desc;
    int pos_selected;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public int getPos_selected() {
        return pos_selected;
    }

    public void setPos_selected(int pos_selected) {
        this.pos_selected = pos_selected;
    }
}
