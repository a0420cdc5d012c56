package com.elsania.friday.interfacer;

/**UI回调
 */
public interface UICallback {


	/**
	 * 请求成功
	 *
	 * @param btnType
	 *            按钮类型
	 * @param data
	 *            返回数据
	 */
	public void success(short btnType, Object data);

	/**
	 * 请求失败
	 * 
	 * @param btnType
	 *            按钮类型
	 * @param data
	 *            返回数据
	 */
	public void fail(short btnType, Object data);
}
