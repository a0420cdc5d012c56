package com.elsania.friday.interfacer;

/**
 * 网络改变时的接口.
 */
public interface NetChangeInterfacer {

    /**
     * 网络发生改变时候回调.
     */
    void NetChangeNotice();
}
