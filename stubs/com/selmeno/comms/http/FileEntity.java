/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published: a file to upload.
 */
package com.selmeno.comms.http;

import java.io.InputStream;

public class FileEntity {
    public String mFileName;
    public String mName;
    InputStream input;

    public void setInput(InputStream input) {
        this.input = input;
    }
}
