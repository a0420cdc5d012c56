package com.elsania.friday.interfacer;

/**
 * 提示dialog确认按钮回调.
 */
public interface DialogCallBack {

    /**
     * 点击确认按钮回调.
     */
    void Ok();

    /**
     * 点击取消按钮回调.
     */
    void Cancel();
}
