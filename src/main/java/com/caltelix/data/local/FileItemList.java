/*
 * Lists one directory under a fixed root as local items, with folders before files. getList reads
 * the directory at root plus the given ID and builds a FileItem for each entry with its ID, type,
 * size, MIME type and playability. It then sorts folders and files separately by name and
 * publishes the merged list through setArrayList. Playability depends on whether playback is local
 * or goes to a renderer, as read from the shared app status.
 */
package com.caltelix.data.local;

import android.util.Log;

import com.caltelix.App;
import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseList;
import com.caltelix.data.BaseObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class FileItemList extends BaseItemList {

    String root;
    private ArrayList<BaseObject> mFileList = new ArrayList<BaseObject>();
    private orderComparator mComparator = new orderComparator();

    public FileItemList() {
        super(BaseList.listTypeItemLocal);
    }

    public FileItemList(String root) {
        super(BaseList.listTypeItemLocal);

        this.root = root;

        // A trailing slash is dropped so that root can be joined with IDs that begin with a slash:
        // root /sdcard/ becomes /sdcard. root must be non-empty.
        if (root.substring(root.length() - 1).equals("/")) {
            this.root = root.substring(0, root.length() - 1);
        }
    }

    public BaseItemList createItemList() {
        // The inherited ID serves as the new list's root.
        FileItemList ilist = new FileItemList(ID);

        return ilist;
    }

    @Override
    protected void getList(String ID) {

        String baseDir = root + ID;
        list = new ArrayList<BaseObject>();

        File f = new File(baseDir);
        // listFiles returns null when the path is not a readable directory, and then an empty list
        // is published.
        File[] filelist = f.listFiles();

        if (filelist != null) {
            Arrays.sort(filelist);

            for (int i = 0; i < filelist.length; i++) {
                FileItem item = new FileItem();

                item.name = filelist[i].getName();
                // Folder IDs end with a slash, so with ID /Music/ a file a.mp3 gets /Music/a.mp3
                // and a folder x gets /Music/x/.
                item.ID = ID + item.name;
                item.serverType = 3;
                if (filelist[i].isDirectory()) {
                    item.ID += "/";
                    item.itemType = 16;
                    item.size = "";
                    item.playable = true;
                    item.extension = "";

                    item.mediaUrl = "file://" + filelist[i].getAbsolutePath();
                    list.add(item);
                } else {
                    item.extension = item.getExtension(item.ID);
                    item.mimetype = getMimeType(item.extension);
                    // Without a MIME type, playable keeps its BaseItem default.
                    if (item.mimetype != null) {
                        item.playable = setPlayable(item.mimetype);
                    } else {
                        Log.w("FileItemList", String.format("getMimeType(ext:%s) is null in getList", item.extension));
                    }
                    item.itemType = App.common.itemMediaType.getItemTypeByExtension(item.extension);

                    item.size = String.valueOf(filelist[i].length());
                    if (item.extension == "") {
                        item.playable = false;
                        item.itemType = 31;
                    }
                    item.mediaUrl = "file://" + filelist[i].getAbsolutePath();
                    mFileList.add(item);
                }
            }

            // Folders first, then files, each sorted by name
            Collections.sort(list, mComparator);
            if (mFileList != null) {
                Collections.sort(mFileList, mComparator);
                list.addAll(mFileList);
                // mFileList is a field reused by every call, so it is emptied after merging.
                mFileList.removeAll(mFileList);
            }
        }

        setArrayList(list);
    }

    /**
     * 재생 가능 여부 설정
     *
     * @param mime
     * @return
     */
    @Override
    public boolean setPlayable(String mime) {
        boolean playable;

        // For renderer playback the MIME type must be in the renderer's protocol table; without a
        // loaded table nothing is playable.
        if (!App.common.dlnaStatus.isLocalPlay) {
            if (App.common.itemMediaType.rendererMimeTable != null) {
                playable = App.common.itemMediaType.getPlayerableByRendererProtocol(mime);
            } else {
                playable = false;
            }
        } else {
            playable = App.common.itemMediaType.getItemPlayableByMimeType(mime, 1);
        }
        return playable;
    }

    /*
     * 확장자에 해당하는 mimetype 반환
     */
    private String getMimeType(String extension) {
        String mimeType = null;

        if (App.common.itemMediaType != null) {

            mimeType = App.common.itemMediaType.getItemMimeByExtension(extension);

            if (mimeType.length() > 0) {

            }
        }

        return mimeType;
    }

    public class orderComparator implements Comparator<BaseObject> {

        @Override
        public int compare(BaseObject o1, BaseObject o2) {
            // Names that differ only in case compare as 0, and Collections.sort is stable, so such
            // entries keep the path order set by Arrays.sort.
            return o1.name.compareToIgnoreCase(o2.name);
        }
    }
}
