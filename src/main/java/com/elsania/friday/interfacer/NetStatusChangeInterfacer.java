package com.elsania.friday.interfacer;

/**
 * 网络状态变化回调
 */
public interface NetStatusChangeInterfacer {

    /**
     * 网络变化
     * @param isConnect 是否已连接
     */
    void NetStatusListener(boolean isConnect);
}
