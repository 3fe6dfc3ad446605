package app.comm;

/**
 * Result kinds for communication calls. NOERROR means success, and each other constant names one
 * kind of failure.
 */
public enum ErrorCode
{
    /**
	 * 操作成功
	 */    
	NOERROR,  
    
    /**
	 * 命令不支持
	 */    
	CMDNOTSUPPORT,
    
    /**
	 * 参数错误
	 */    
	PARAMSERR,
    
    /**
	 * 数据长度错误
	 */    
	DATALENERR, 
    
    /**
	 * 数据内容解析错误
	 */    
	PARSEDATAERR,
    
    /**
	 * 数据内容校验错误
	 */    
	LRCDATAERR,
    
    /**
	 * 发生其他错误
	 */    
	OTHERERR,
    
    /**
	 * 连接超时
	 */    
	TIMEOUT, 
    
    /**
	 * 连接状态不符
	 */    
	STATUS,     
    
    /**
	 * 连接失败.
	 */    
	CONNFAIL,      
     
    /**
	 * 连接已断开.
	 */    
	CONNDISCONNECT,  
	
	CANCEL	 
}
