package com.welvavik.mobile.livetv.data.media;

import android.os.Handler;
import android.util.Log;

import com.welvavik.hlib.error.HuError;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.data.channellist.HuPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Singleton that builds the recordings list by browsing through HuInvokeBrowseForMedia, keeps it
 * in memory and can save it to and load it from a serialized file in the app data directory.
 * Browse responses arrive in onReveivedResult.
 */
public class HuMediaContentsMgr implements HuDlnaReceivedResult {

    public static final int PROGRAMME_TYPE_NUM = 0;
    public static final int CHANNEL_TYPE_NUM = 1;
    public static final int DAY_OF_WEEK_TYPE_NUM = 2;

    private static final String LIVETVAPP_RECORDINGS_FILE_NAME = "livetv_recordingList.ser";
    /**
     * Levels of the browse tree. containerDepth counts the container levels browsed so far and is
     * reset to MY_CONTENTS_DEPTH when a browse completes.
     */
    private static int MY_CONTENTS_DEPTH = 0;
    private static int RECORDINGS_CONTAINER_DEPTH = 1;
    private static int MEDIA_FILE_DEPTH = 2;

    /**
     * Browse state is static and shared by the single instance. It is only meaningful between
     * requestMediaListToSTB and the final response.
     */
    private static int containerDepth = 0;
    private static int recordingContainerCount = 0;

    private static int containerChildCount = 0;
    private static int containerReceivedCount = 0;

    private static String containerObjectID = "";

    /** Containers found but not browsed yet, with their child counts; they are browsed one at a time. */
    private static final ArrayList<String> containerIDQueue = new ArrayList<>();
    private static final ArrayList<Integer> containerSizeQueue = new ArrayList<>();

    private String TAG = "HuMediaContentsMgr";
    private String ROOT_OBJECT_ID = "0";
    private String LIVETVAPP_RECORDINGS_FILE_PATH = null;

    private static ArrayList<HuMediaItem> recordingsList;
    private static ArrayList<HuMediaItem> tmpList;
    private static ArrayList<HuMediaItem> tmpFullList;
    private static volatile HuMediaContentsMgr huRecordingsMgr = null;

    private Handler evtHandler = null;

    private static boolean isProgressing = false;

    /**
     * The three lists are created together with the instance, so recordingsList is non-null once
     * getInstance has returned.
     */
    public static HuMediaContentsMgr getInstance() {
        if (huRecordingsMgr == null) {
            synchronized (HuMediaContentsMgr.class) {
                if (huRecordingsMgr == null) {
                    huRecordingsMgr = new HuMediaContentsMgr();
                    recordingsList = new ArrayList<>();
                    tmpList = new ArrayList<>();
                    tmpFullList = new ArrayList<>();
                }
            }
        }
        return huRecordingsMgr;
    }

    public static boolean isPrograssing() {
        return isProgressing;
    }

    public int recordingsListCount() {
        return recordingsList.size();
    }

    /**
     * Linear, case-insensitive search on item id. Returns null when nothing matches. id must be
     * non-null.
     */
    public HuMediaItem getMediaItem(String id) {
        HuMediaItem retItem = null;
        for (HuMediaItem item : recordingsList) {
            if (id.equalsIgnoreCase(item.getItemId())) {
                retItem = item;
                break;
            }
        }

        return retItem;
    }

    /**
     * Writes the whole recordingsList with Java serialization and overwrites any earlier file. If
     * APP_DATA_DIR is unset it only logs. I/O errors are printed, not thrown.
     */
    public void saveRecordingsList() {

        if (HuLiveTvHomeActivity.APP_DATA_DIR == null) {
            Log.e(TAG, "Can't Save Recordings File");
            return;
        }

        LIVETVAPP_RECORDINGS_FILE_PATH = HuLiveTvHomeActivity.APP_DATA_DIR + File.separator + LIVETVAPP_RECORDINGS_FILE_NAME;
        ObjectOutputStream out = null;
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(LIVETVAPP_RECORDINGS_FILE_PATH);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(recordingsList);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes fileOut, so the second close has no further
            // effect.
            try {
                if (out != null)
                    out.close();
                if (fileOut != null)
                    fileOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces recordingsList with the list read from the file written by saveRecordingsList. A
     * missing or unreadable file is caught, and the current list is kept.
     */
    public void loadRecordingsList() {

        if (HuLiveTvHomeActivity.APP_DATA_DIR == null) {
            Log.e(TAG, "Can't Load Recordings File");
            return;
        }

        LIVETVAPP_RECORDINGS_FILE_PATH = HuLiveTvHomeActivity.APP_DATA_DIR + File.separator + LIVETVAPP_RECORDINGS_FILE_NAME;
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(LIVETVAPP_RECORDINGS_FILE_PATH);
            in = new ObjectInputStream(fileIn);
            // The file must hold an ArrayList of HuMediaItem written with the same
            // serialVersionUID.
            recordingsList = (ArrayList<HuMediaItem>) in.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only one browse runs at a time. A caller arriving while one is in progress gets 989855746 at
     * once and 989855748 after 15 seconds. Its handler is not stored.
     */
    public void requestMediaListToSTB(Handler handler) {

        if (isProgressing) {
            Log.i(TAG, "Now In Progress");
            if (handler != null) {
                handler.sendEmptyMessage(989855746);
                handler.sendEmptyMessageDelayed(989855748, 15 * 1000);
            }
            return;
        }

        // tmpFullList gathers items across all paged responses, so it must be empty before the
        // first request.
        tmpFullList.clear();
        containerIDQueue.clear();
        containerSizeQueue.clear();
        isProgressing = true;

        HuInvokeBrowseForMedia.getInstance().initInvokeBrowseForMedia(HuMediaContentsMgr.this);
        HuInvokeBrowseForMedia.getInstance().requestBrowsData(ROOT_OBJECT_ID);
        // Only this handler receives the completion message. With null, no message is sent.
        evtHandler = handler;
    }

    public void removeEventPureBrowseResponseForRecordings() {
        HuInvokeBrowseForMedia.getInstance().removeEventPureBrowseResponse();
    }

    /**
     * Called once per browse response. A response listing containers moves one level down and
     * browses each one, one after another. A response with only items appends them and requests
     * the next page or the next container, or finishes. Non-OK or null results end the browse and
     * keep the current list.
     */
    @Override
    public void onReveivedResult(HuError hErr, Object result) {
        ArrayList<String> mediaContainerIDList = new ArrayList<>();
        ArrayList<Integer> mediaContainerSizeList = new ArrayList<>();

        if (hErr == HuError.ERR_OK && result != null) {
            String xmlData = (String) result;
            tmpList.clear();
            HuPullParser.parserForMediaData(xmlData, mediaContainerIDList, mediaContainerSizeList, tmpList);

            if (!mediaContainerIDList.isEmpty()) {
                // Post-increment: the depth before this response is compared, then the depth moves
                // one level down.
                if (containerDepth++ == RECORDINGS_CONTAINER_DEPTH) {
                    recordingContainerCount = mediaContainerIDList.size();
                }

                for (String objectID : mediaContainerIDList) {
                    containerIDQueue.add(objectID);
                    // indexOf returns the first match, so a duplicated ID takes the first size.
                    containerSizeQueue.add(mediaContainerSizeList.get(mediaContainerIDList.indexOf(objectID)));
                }
                requestNextContainer();
            } else {
                tmpFullList.addAll(tmpList);
                containerReceivedCount += tmpList.size();
                // Paging: while fewer items than the container's child count have arrived, browse
                // it again from the number received. For example, a child count of 50 with 20
                // received asks again from 20. A complete container hands on to the next queued one.
                if (containerReceivedCount < containerChildCount) {
                    ++recordingContainerCount;
                    HuInvokeBrowseForMedia.getInstance().requestBrowsData(containerObjectID, containerReceivedCount);
                } else if (!containerIDQueue.isEmpty()) {
                    requestNextContainer();
                } else {
                    // State is reset before the result is published, so a new request can start
                    // straight away.
                    isProgressing = false;
                    containerDepth = MY_CONTENTS_DEPTH;

                    HuInvokeBrowseForMedia.getInstance().removeEventPureBrowseResponse();

                    // Carries duration, watched duration and watched-to-end over from the previous
                    // list to items with the same id, so a refresh keeps playback progress. This
                    // must run before recordingsList is cleared.
                    compareList(tmpFullList, recordingsList);

                    // The contents are replaced in place, so recordingsList stays the same list
                    // object.
                    recordingsList.clear();
                    recordingsList.addAll(tmpFullList);

                    if (evtHandler != null) {
                        evtHandler.sendEmptyMessage(989855745);
                    }
                }
            }
        } else {
            isProgressing = false;
            containerDepth = MY_CONTENTS_DEPTH;
            HuInvokeBrowseForMedia.getInstance().removeEventPureBrowseResponse();
        }
    }

    private void requestNextContainer() {
        containerObjectID = containerIDQueue.remove(0);
        containerChildCount = containerSizeQueue.remove(0);
        containerReceivedCount = 0;
        HuInvokeBrowseForMedia.getInstance().requestBrowsData(containerObjectID);
    }

    /**
     * Returns a new list sorted for the group type, with separator rows inserted. isPlayable drops
     * DTCP items. recordingsList itself is not reordered.
     */
    public List<HuMediaItem> getRecordingType(HuRecordingsListGroup recordingsListGroup, boolean isPlayable) {

        List<HuMediaItem> tempList = new ArrayList<>();
        int recordingsGroupType = recordingsListGroup.getTypeNum();

        if (isPlayable) {
            for (HuMediaItem item : recordingsList) {
                if (!item.isDTCP()) {
                    tempList.add(item);
                }
            }
        } else {
            tempList.addAll(recordingsList);
        }

        Comparator<HuMediaItem> comparator = createComparator(recordingsGroupType);
        Collections.sort(tempList, comparator);

        ArrayList<HuMediaItem> tempSortList = new ArrayList<>();
        addSeparateBar(tempList, tempSortList, recordingsGroupType);

        return tempSortList;
    }

    /**
     * Copies the sorted items into tempList and adds a separator item before each run of items
     * sharing a label. A channel label is "%04d name", e.g. 7 and "News" give "0007 News". A
     * negative channel number gives an empty label. For the programme type, or for empty input,
     * items are copied without separators, and only if tempList is empty.
     */
    private void addSeparateBar(List<HuMediaItem> recordingsList, List<HuMediaItem> tempList, int recordingsGroupType) {

        int listSize = recordingsList.size();
        if (recordingsGroupType == PROGRAMME_TYPE_NUM || recordingsList.size() == 0) {
            if (tempList.size() == 0) {
                tempList.addAll(recordingsList);
            }
            return;
        }

        HuMediaItem tempMediaItem = recordingsList.get(0);
        String tempDate = "";

        if (CHANNEL_TYPE_NUM == recordingsGroupType) {
            if (tempMediaItem.getChannelNo() < 0) {
                tempDate = "";
            } else {
                tempDate = String.format("%04d %s", tempMediaItem.getChannelNo(), tempMediaItem.getChannelName());
            }
        } else {
            tempDate = recordingsList.get(0).getDayOfWeek().getDayOfWeek();
        }
        addSeparteBarItem(tempList, tempDate);
        tempList.add(tempMediaItem);

        for (int i = 1; i < listSize; i++) {
            HuMediaItem mediaItem = recordingsList.get(i);

            String tempName = "";
            if (CHANNEL_TYPE_NUM == recordingsGroupType) {
                if (mediaItem.getChannelNo() < 0) {
                    tempName = "";
                } else {
                    tempName = String.format("%04d %s", mediaItem.getChannelNo(), mediaItem.getChannelName());
                }
            } else {
                tempName = recordingsList.get(i).getDayOfWeek().getDayOfWeek();
            }

            // Labels are compared case-insensitively. Because the input is sorted by the same key,
            // equal labels are adjacent.
            if (!tempDate.equalsIgnoreCase(tempName)) {
                tempDate = tempName;
                addSeparteBarItem(tempList, tempDate);
            }

            tempList.add(mediaItem);
        }
    }

    /**
     * Separator rows have isItem false, which is how they are told apart from recordings.
     */
    private void addSeparteBarItem(List<HuMediaItem> list, String separeBarTitle) {

        HuMediaItem item = new HuMediaItem();
        item.setItem(false);
        item.setProgramTitle(separeBarTitle);

        list.add(item);
    }

    /**
     * Within a group the order is newest first (date2.compareTo(date1)). For the programme type,
     * if either date is null the pair compares equal. Channel and day groups sort by ascending
     * number first, and items without a date follow dated ones. Any other type gets null.
     */
    private Comparator<HuMediaItem> createComparator(final int typeNum) {

        Comparator<HuMediaItem> comparator = null;

        if (typeNum == PROGRAMME_TYPE_NUM) {
            comparator = new Comparator<HuMediaItem>() {
                @Override
                public int compare(HuMediaItem object1, HuMediaItem object2) {
                    int compare = 0;
                    if (object1.getRecordingDate() != null && object2.getRecordingDate() != null) {
                        Date date1 = object1.getRecordingDate();
                        Date date2 = object2.getRecordingDate();
                        compare = date2.compareTo(date1);
                    } else {
                        compare = 0;
                    }
                    return compare;
                }
            };
        } else if (typeNum == CHANNEL_TYPE_NUM) {
            comparator = new Comparator<HuMediaItem>() {
                @Override
                public int compare(HuMediaItem object1, HuMediaItem object2) {
                    int compare = 0;
                    int channelNum1 = object1.getChannelNo();
                    int channelNum2 = object2.getChannelNo();

                    if (channelNum1 == channelNum2) {
                        compare = compareRecordingDates(object1.getRecordingDate(), object2.getRecordingDate());
                    } else if (channelNum1 > channelNum2) {
                        compare = 1;
                    } else {
                        compare = -1;
                    }

                    return compare;
                }
            };
        } else if (typeNum == DAY_OF_WEEK_TYPE_NUM) {
            comparator = new Comparator<HuMediaItem>() {
                @Override
                public int compare(HuMediaItem object1, HuMediaItem object2) {
                    int compare = 0;
                    int channelNum1 = object1.getDayOfWeek().getDayOfWeekNum();
                    int channelNum2 = object2.getDayOfWeek().getDayOfWeekNum();

                    if (channelNum1 == channelNum2) {
                        compare = compareRecordingDates(object1.getRecordingDate(), object2.getRecordingDate());
                    } else if (channelNum1 > channelNum2) {
                        compare = 1;
                    } else {
                        compare = -1;
                    }

                    return compare;
                }
            };
        }

        return comparator;
    }

    private static int compareRecordingDates(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
        }
        return date2.compareTo(date1);
    }

    /**
     * Rotates the list to start at the first item whose day name matches today_dow, keeping the
     * order otherwise. For example, [Mon, Tue, Wed] with "Tue" gives [Tue, Wed, Mon]. With no
     * match, an unchanged copy is returned.
     */
    private List<HuMediaItem> dayOfWeekSorting(List<HuMediaItem> list, String today_dow) {

        List<HuMediaItem> sortedList = new ArrayList<>(list);
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            HuMediaItem item = list.get(i);
            if (today_dow.equalsIgnoreCase(item.getDayOfWeek().getDayOfWeek())) {
                sortedList.clear();
                sortedList.addAll(list.subList(i, listSize));
                sortedList.addAll(list.subList(0, i));
                break;
            }
        }

        return sortedList;
    }

    /**
     * For every pair with equal ids (case-insensitive), copies the playback fields from
     * originalList into modifiedList. Returns true if any id matched. Item ids must be non-null.
     */
    private boolean compareList(List<HuMediaItem> modifiedList, List<HuMediaItem> originalList) {

        boolean isChanged = false;
        for (HuMediaItem modifiedItem : modifiedList) {
            for (HuMediaItem originaleItem : originalList) {
                if (modifiedItem.getItemId().equalsIgnoreCase(originaleItem.getItemId())) {
                    modifiedItem.setDuration(originaleItem.getDuration());
                    modifiedItem.setWatchedDuration(originaleItem.getWatchedDuration());
                    modifiedItem.setWatchedToEnd(originaleItem.isWatchedToEnd());
                    isChanged = true;
                }
            }
        }

        return isChanged;
    }
}
