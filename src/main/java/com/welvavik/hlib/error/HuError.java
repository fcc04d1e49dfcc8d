package com.welvavik.hlib.error;

/**
 * Codes group by range: 0 and small negatives are general, -20000s are message results, -30000s
 * are handle errors, and ERR_FAIL_MAX is the lowest.
 */
public enum HuError {
    
    //기본 에러 코드
    ERR_OK (0),
    ERR_FAIL (-1),
    ERR_INVALID_PARAMS (-2),
    
    // Message Error
    ERR_MSG_OK (-20000),
    ERR_MSG_PASS (-20001),
    ERR_MSG_BREAK (-20002),
            
    /* 추가 Error 등록 */	
    //Handle 관련
    ERR_FAIL_HANDLE (-30000),
    
	// Max
    ERR_FAIL_MAX (-90000);
	
	private int mError = 0;
	
	private HuError(int _error) {
		mError = _error;
	}
	
	public static HuError init() {
		return HuError.ERR_OK;
	}
}
