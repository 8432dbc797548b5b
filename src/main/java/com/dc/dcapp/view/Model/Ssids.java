/*
 * Wraps one ssids element as an inline list of Ssid entries, null when none are present; Sid reads
 * only the first such wrapper.
 */
package com.dc.dcapp.view.Model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name = "ssids", required = false)

public class Ssids {
    @ElementList(inline = true, name = "ssid", required = false)
    private List<Ssid> ssid;

    public List<Ssid> getSsid() {
        return ssid;
    }

    public void setSsid(List<Ssid> ssid) {
        this.ssid = ssid;
    }
}
