package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** A menu image: the image group (a size or a store group) and the file name. */
public class Image implements Serializable {

    public String groupName;
    public String fileName;

    public Image(String groupName, String fileName) {
        this.groupName = groupName;
        this.fileName = fileName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFileName() {
        return fileName;
    }
}
