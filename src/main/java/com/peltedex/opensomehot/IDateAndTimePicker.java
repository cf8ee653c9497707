/*
 * Callback used by HotTask's pickers to report the chosen date or time.
 */
package com.peltedex.opensomehot;

interface IDateAndTimePicker {

    void OnDateSelector(int year, int month, int day);

    void OnTimeSelector(int hour, int minute);
}
