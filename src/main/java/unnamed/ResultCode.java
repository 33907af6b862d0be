package unnamed;

/**
 * 处理结果
 */
public enum ResultCode {
	/**
	 * 执行成功
	 */
	SUCCESS,
	/**
	 * 执行失败
	 */
	ERROR,
	/**
	 * 超时
	 */
	TIMEOUT
}
