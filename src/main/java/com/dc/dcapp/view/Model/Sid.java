/*
 * Parent row for an expandable list, read from a sid element with id, desc and inline ssids
 * groups; only the first group supplies the child rows.
 */
package com.dc.dcapp.view.Model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name = "sid", required = false)

public class Sid implements Parent<Ssid> {
    @Element(name = "id", required = false)
    String id;
    @Element(name = "desc", required = false)
    String desc;
    @ElementList(inline = true, name = "ssids", required = false)
    private List<Ssids> ssids;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Ssids> getSsids() {
        return ssids;
    }

    public void setSsids(List<Ssids> ssids) {
        this.ssids = ssids;
    }

    @Override
    public List<Ssid> getChildList() {
        // A null or empty group list, or a first group with no Ssid entries, yields a new empty
        // list, so callers never get null; otherwise the first group's own list is returned.
        if(ssids != null && ssids.size() > 0 && ssids.get(0).getSsid() != null && ssids.get(0).getSsid().size() > 0) {
            return ssids.get(0).getSsid();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every Sid starts collapsed.
        return false;
    }
}
