// Stand-in for the QQ SDK IUiListener (not served here): told how a QQ / Qzone share ended.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
