/*
 * Describes one media object as public fields and, when built from a ref, gathers its resources
 * into a Java list. The ref constructor calls MxBase first, then follows res_ref and each
 * resource's Next_ref, building one CDS_RESOURCE_DATA per link until it reaches a zero ref. The
 * four native overrides receive only an int ref, so any data they move into or out of this object
 * goes through the fields as declared; keep names and types unchanged.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

import java.util.ArrayList;

public class CDS_DATA extends MxBase
{

    public String               ID;	        // identifier of object
    public String               PN;
    public String               Title;	    // object name
    public String               Artist;
    public String               Genre;		 
    public String               AlbumTitle;	
    public String               Date;
    public String               Actor;
    public int 	                Bitrate;	 
    public int 	                duration;	 
	
    public int 	                childCount;
    public long                 FolderType;

    public long                 Restricted;
    public long                 Extra;	
    public long                 Size;
    public String               ProtocolInfo;
    public String               SubtitleUri;
    /**
     * Filled only by the ref constructor; the no-arg constructor leaves it null, so check it
     * before iterating.
     */
    public ArrayList<CDS_RESOURCE_DATA> Resources;
    public int                  res_ref;

    public int                  SupportsByteBasedSeek;
    public int                  SupportsTimeBasedSeek;

    public String       		rating;
    public String               resolution;
    public String               extension;
    public String               longDescription;
    public String   			channelGroupName;
    public int 					channelNumber;
    public String 				channelType;
    public String 				channelName;
    public String 				channelId;
    public String 				channelDistriNetworkID;
    public String 				channelDistriNetworkName;
	public String  				scheduledStartTime;
    public String  				scheduledEndTime; 
    public long                 scheduledDuration;
    public String  				uniqValue;
    public int    				isAvailable;
    public String  				xChannelAdditionalInfo;
    public int     				thumbnailType;

    public int                  next_ref;
    public int                  MediaClass; 
    public int                  media_format;
    public String               media_uri;
    public String               media_thumbnail;    //  thumbnail uri      
    public int                  media_info;

    /**
     * Container kinds use 0 to 3 and the other kinds use 4 to 7, so one int can hold either group
     * without overlap; 8 comes after both ranges.
     */
    public final static int MEDIA_TYPE_CONTAINER_UNKNOWN		=  0;
    public final static int MEDIA_TYPE_CONTAINER_VIDEO 		    =  1;
    public final static int MEDIA_TYPE_CONTAINER_AUDIO 		    =  2;
    public final static int MEDIA_TYPE_CONTAINER_PHOTO 		    =  3;

    public final static int MEDIA_TYPE_UNKNOWN 				    =  4;
    public final static int MEDIA_TYPE_VIDEO 				    =  5;
    public final static int MEDIA_TYPE_AUDIO 					=  6;
    public final static int MEDIA_TYPE_PHOTO 					=  7;
    public final static int MEDIA_TYPE_CHANGE_URI_UNKNOWN		=  8;

    /**
     * Returns null on an object made with the no-arg constructor unless ID was assigned
     * afterwards.
     */
    public String getID()
    {
      return ID;
    }

    public CDS_DATA()
    {
    }
    public CDS_DATA(int ref)
    {
        super(ref);
        // Assigned after super(ref) returns, so any value given to Resources during the superclass
        // constructor is replaced; the other fields have no initializers and keep whatever
        // super(ref) left in them.
        Resources = new ArrayList<CDS_RESOURCE_DATA>();
        // walk the native linked list of resources
        if(res_ref != 0)
        {
            CDS_RESOURCE_DATA Res = new CDS_RESOURCE_DATA(res_ref);
            Resources.add(Res);
            while(Res.Next_ref != 0)
            {
                // Each new resource gets its own Next_ref through its ref constructor, so the loop
                // stops at the first link whose Next_ref is 0.
                Res = new CDS_RESOURCE_DATA(Res.Next_ref);
                Resources.add(Res);
            }
        }
    }

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeFree(int ref);

    @Override
    protected native int nativeGet(int ref);

    @Override
    protected native int nativeSet(int ref);
}
