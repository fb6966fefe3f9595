/*
 * Adds a public, mutable isSuccess flag to Event; it defaults to false.
 */
package com.selnomex.bean.event.base;

/**
 * 带结果的事件
 */
public class BaseEvent extends Event {
    public boolean isSuccess;
}
