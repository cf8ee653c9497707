/*
 * Declares the callbacks that report a feed ad's render, size, click, close and error outcomes.
 */
package com.peltedex.youlianghui;

interface IYLHFeedAdListener {
    abstract void OnRenderFail();
    abstract void OnRenderSuccess(int width, int height);
    abstract void OnClose();
    abstract void OnClick();
    abstract void OnError(String msg);
}
