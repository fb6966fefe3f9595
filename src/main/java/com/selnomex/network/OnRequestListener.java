package com.selnomex.network;

/**
 * 请求数据的回调接口
 */
public interface OnRequestListener {
	/**
	 * 返回请求的数据
	 * @param obj   请求的数据
	 */
	void loadDataSuccess(Object obj);

	/**
	 * 在请求数据失败的时候调用
	 * @param t 失败的原因
	 */
	void loadDataError(Throwable t);

}
