/*
 * Receives feed ad events, the same as the banner set plus the rendered width and height on
 * success.
 */
package com.peltedex.chuanshanjia;

interface ICSJFeedAdListener {
    public void OnError(String msg);
    public void OnEmpty();
    public void OnClick();
    public void OnShow();
    public void OnRenderFail();
    public void OnDislike();
    public void OnRenderSuccess(int width, int height);
}
