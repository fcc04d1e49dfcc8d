package com.caltelix.data.follow;

import java.io.Serializable;

/**
 * One resume point, holding a media ID, its server type and the position to resume from.
 */
public class SaveFollowData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mediaID;          // 사용자가 접근한 mediaID
	public int serverType;          // googlecast:1, dlna:2, local:3
	public int followPosition;      // 이어보기 시작할 위치

	// 생성자
	public SaveFollowData(String mediaID, int serverType, int followPosition) {
		this.mediaID = mediaID;
		this.serverType = serverType;
		this.followPosition = followPosition;
	}

}
