package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ open SDK: the result of a QQ or Qzone share.
 */
public interface IUiListener {

    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
