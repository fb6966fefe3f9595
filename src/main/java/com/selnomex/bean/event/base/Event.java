package com.selnomex.bean.event.base;

/**
 * EventBus事件的基类
 */
public class Event {
}
