/*
 * Keeps an ordered list of handlers and calls each one in turn when fireEvent runs. Every method
 * is synchronized on the Event, so adding, removing and firing do not interleave.
 */
package com.elsania.friday.exception.tool;

import java.util.Iterator;
import java.util.LinkedList;

public class Event<TEventArgs>
{
    private LinkedList<EventHandler<TEventArgs>> _list = new LinkedList<EventHandler<TEventArgs>>();
    /**
     * 添加事件
     * @param handler
     */
    public synchronized void addEventHandler(
            EventHandler<TEventArgs> handler) {
        // Duplicates are allowed: a handler added twice is called twice per fire, and one removal
        // drops only its first entry.
        _list.add(handler);
    }
    /**
     * 注销事件
     * @param handler
     */
    public synchronized void removeEventHandler(
            EventHandler<TEventArgs> handler) {
        _list.remove(handler);
    }
    /**
     * 清除所有事件
     */
    public synchronized void clearEventHandler() {
        _list.clear();
    }
    /**
     * 激活事件
     * @param sender
     * @param args
     */
    public synchronized void fireEvent(Object sender,TEventArgs args) {
        Iterator<EventHandler<TEventArgs>> iter = _list.iterator();
        EventHandler<TEventArgs> handler;
        while(iter.hasNext()) {
            handler = iter.next();
            // Handlers run on the firing thread while the lock is held, in the order they were
            // added, and one that throws stops the rest.
            handler.handle(sender, args);
        }
    }
    /**
     * 获取当前事件数量
     * @return
     */
    public synchronized int count() {
        return _list.size();
    }
}
