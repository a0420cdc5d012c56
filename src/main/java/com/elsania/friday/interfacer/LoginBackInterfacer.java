package com.elsania.friday.interfacer;

/**
 * 登录回调.
 */
public interface LoginBackInterfacer {
    /**
     * 登录.
     */
    void loginBack();

    /**
     * 取消登录退出.
     */
    void cancelLogin();
}
