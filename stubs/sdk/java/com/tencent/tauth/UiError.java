package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK: the error passed to IUiListener.onError.
 */
public class UiError {
}
