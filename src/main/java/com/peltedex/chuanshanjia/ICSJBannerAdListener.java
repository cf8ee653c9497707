/*
 * Receives banner ad events: load error, empty result, click, show, render failure, dislike.
 */
package com.peltedex.chuanshanjia;

interface ICSJBannerAdListener {
    public void OnError(String msg);
    public void OnEmpty();
    public void OnClick();
    public void OnShow();
    public void OnRenderFail();
    public void OnDislike();
}
