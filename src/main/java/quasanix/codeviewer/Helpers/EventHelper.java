/*
 * Wraps an int action, and optionally a string, in a BaseEvent and posts it on the default
 * EventBus. Every object registered on that bus for BaseEvent receives the same instance.
 */
package quasanix.codeviewer.Helpers;

import org.greenrobot.eventbus.EventBus;

import quasanix.codeviewer.events.BaseEvent;

/**
 * 事件的辅助工具类
 * 使用EventBus.getDefault().post(obj);将时间发送
 */

public class EventHelper {
    /**
     * 发送简单事件
     * @param action 行为
     */
    public static void sendEvent(int action){
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setAction(action);
        // This overload never calls setContent, so subscribers must not rely on content for these
        // actions.
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * 发送携带String的消息时间
     * @param action 行为
     * @param content 消息的内容
     */
    public static void sendEvent(int action,String content){
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setAction(action);
        baseEvent.setContent(content);
        EventBus.getDefault().post(baseEvent);
    }
}
