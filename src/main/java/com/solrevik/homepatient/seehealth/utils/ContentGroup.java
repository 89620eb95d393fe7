package com.solrevik.homepatient.seehealth.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One album (folder) of the device's pictures.
 */
public class ContentGroup {
    public String name;
    public List<PhotoItem> items = new ArrayList<PhotoItem>();
}
