package app.alvinia;

import session.Session;

/**
 * Implementations must read only buffer[offset] through buffer[offset + length - 1], because the
 * buffer can hold other bytes.
 */
public interface DataCallback {
	/**
	 * 收到数据时, 会触发该函数<br>
	 *
	 * @param session         本次请求的<code>Session</code>对象
	 * @param buffer          本次读取的数据
	 * @param offset          本次读取的数据在buffer中的偏移
	 * @param length          本次读取的数据的长度
	 */
	void onDataReceive(Session session, byte[] buffer, int offset, int length);

	/**
	 * 发生异常时,会触发该函数<br>
	 *
	 * @param errorType       异常的类型<br>
	 * @param errorCode       异常的错误码<br>
	 * @param canRetry        这次请求是否可以重试<br>
	 * @param diagnosisInfo   诊断信息<br>
	 */
	void onException(int errorType, int errorCode, boolean canRetry, String diagnosisInfo);
}
