package com.elsania.friday.interfacer;

/**
 * 请求结果回调方法
 * 
 */
public interface RequestCallback {
	/**
	 * 请求成功方法带接口写入
	 * 
	 * @param result 返回结果
	 * @param dataType 数据类型
	 */
	public void success(String result, String dataType);

	/**
	 * 请求服务器失败写入方法带接口
	 * @param result 返回结果
	 * @param dataType 数据类型
	 */
	public void fail(String result, String dataType);
}
