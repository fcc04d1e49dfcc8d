/*
 * Describes a local file or folder, converting its file URLs to paths and renaming or deleting it
 * on disk.
 */
package com.caltelix.data.local;

import com.caltelix.data.BaseItem;

import java.io.File;

public class FileItem extends BaseItem {

    public FileItem() {
        super(31);
    }

    @Override
    public String getDynamicMediaUrl(String mediaUrl, String byType) {

        String fileUrl = "";

        int index = mediaUrl.lastIndexOf("://");

        if (index > 0) {
            fileUrl = mediaUrl.substring(index + 2);
        }

        return fileUrl;
    }

    public String getDynamicThumbnailUrl(String thumbUrl, String byType) {

        String url = "";

        int index = thumbUrl.lastIndexOf("://");

        if (index > 0) {
            url = thumbUrl.substring(index + 2);
        }

        return url;
    }

    public boolean rename(String path, String newName) {
        // The path must contain a slash; the renamed file stays in its directory.
        int idx = path.lastIndexOf("/");
        String prePath = path.substring(0, idx) + "/";

        File source = new File(path);
        File to = new File(prePath + newName);

        boolean ret = source.renameTo(to);
        return ret;
    }

    public boolean delete(String path) {
        File f = new File(path);
        boolean ret = f.delete();
        return ret;
    }
}
