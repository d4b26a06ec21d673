// Stand-in for the camera library's Media: the path of a captured file and its media type.
package com.sandrios.sandriosCamera.internal.ui.model;

import java.io.Serializable;

public class Media implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;
    private final int type;

    public Media(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
