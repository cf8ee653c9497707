/*
 * Static helpers that start other screens and apps, show native date and time pickers, draw text
 * onto an image, save and read text files, send form posts and do small calculations. Most helpers
 * build an Intent and pass it to the given Activity's startActivity, so they must run on the UI
 * thread with a live Activity. The video and profile openers all go through Open, which tries the
 * app link first and falls back to the web link. SaveFile and ReadFile share one path rule, and
 * ReadFile and HttpPost both decode replies through ReadStream.
 */
package com.peltedex.opensomehot;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.peltedex.player.PelteDexReadyActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class HotTask {

    /**
     * Public static strings that start empty; no method in this class reads or writes them.
     */
    public static String AAID = "";
    public static String OAID = "";
    public static String VAID = "";

    private static HotTask m_ins;

    /**
     * Lazy singleton without locking. Every method here is static, so the instance carries no
     * state.
     */
    public static HotTask GetIns()
    {
        if(m_ins==null)
        {
            m_ins = new HotTask();
        }
        return m_ins;
    }

    /**
     * 抖音-快捷打开某个视频
     * @param mediaId 视频id
     */
    public static void OpenDouYin_Media(Activity activity, String mediaId)
    {
        // Each id is joined into both links as given, with no encoding, so it must already be safe
        // inside a URL path.
        String appUrl = "snssdk1128://aweme/detail/"+mediaId+"?refer=web&gd_label=click_wap_profile_follow&type=need_follow&needlaunchlog=1";
        String wxUrl = "https://www.iesdouyin.com/share/video/"+mediaId+"/?&mid=";
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 抖音-快捷打开某个用户
     * @param userId 用户uid
     */
    public static void OpenDouYin_User(Activity activity, String userId)
    {
        String appUrl = "snssdk1128://user/profile/"+userId+"?refer=web&gd_label=click_wap_profile_follow&type=need_follow&needlaunchlog=1";
        String wxUrl = "https://www.iesdouyin.com/share/user/"+userId+"/?&mid=";
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 快手-快捷打开某个视频
     * @param mediaId 视频id
     */
    public static void OpenKuaiShou_Media(Activity activity, String mediaId)
    {
        String appUrl = "kwai://work/"+mediaId;
        String wxUrl = "https://kphshanghai.m.chenzhongtech.com/fw/photo/"+mediaId+"?&photoId="+mediaId+"&shareId=10000";
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 快手-快捷打开某个用户
     * @param userId 用户uid
     */
    public static void OpenKuaiShou_User(Activity activity, String id, String userId)
    {
        // The app link and the web link take two different identifiers, so callers must pass both.
        String appUrl = "kwai://profile/"+id;
        String wxUrl = "https://kphshanghai.m.chenzhongtech.com/fw/user/"+userId+"?&et=null&timestamp=1582449000000";
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 头条-快捷打开某个视频
     * @param groupId 视频id
     */
    public static void OpenTouTiao_Media(Activity activity, String groupId)
    {
        String appUrl = "snssdk143://detail?groupid="+groupId;
        String wxUrl = "https://m.toutiaoimg.cn/group/"+groupId+"/?&tt_from=copy_link";
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 头条-快捷打开某个用户
     * @param userId 用户uid
     */
    public static void OpenTouTiao_User(Activity activity, String userId)
    {
        String appUrl = "snssdk143://profile?uid="+userId;
        String wxUrl = "https://profile.zjurl.cn/rogue/ugc/profile/?&user_id="+userId;
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 火山-快捷打开某个视频
     * @param itemId 视频id
     */
    public static void OpenHuoShan_Media(Activity activity, String itemId)
    {
        String appUrl = "snssdk1112://item?id="+itemId;
        String wxUrl = "https://share.huoshan.com/pages/item/index.html?item_id="+itemId;
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 火山-快捷打开某个用户
     * @param itemId 应用内打开用的id
     * @param userId 用户uid
     */
    public static void OpenHuoShan_User(Activity activity, String itemId, String userId)
    {
        // As with the other user opener, id goes into the app link and userId into the web link.
        String appUrl = "snssdk1112://profile?id="+itemId;
        String wxUrl = "https://share.huoshan.com/pages/user/index.html?to_user_id="+userId;
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 西瓜-快捷打开某个视频
     * @param groupId 视频id
     */
    public static void OpenXiGuo_Media(Activity activity, String groupId)
    {
        String appUrl = "nssdk32://detail?groupid="+groupId;
        String wxUrl = "https://m.ixigua.com/group/"+groupId+"/?app=";
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 西瓜-快捷打开某个用户
     * @param userId 用户uid
     */
    public static void OpenXiGuo_User(Activity activity, String userId)
    {
        String appUrl = "nssdk32://pgcprofile?user_id="+userId;
        String wxUrl = "https://m.ixigua.com/video/app/user/home/?to_user_id="+userId+"&format=html";
        Open(activity, appUrl, wxUrl);
    }

    /**
     * 快捷打开网页
     * @param url 网页链接
     */
    public static void OpenWeb(Activity activity, String url)
    {
        // Uri.parse does not validate the text. If no app handles the link, startActivity throws
        // and the exception reaches the caller.
        Uri uri = Uri.parse(url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    /**
     * 返回桌面
     */
    public static void OpenHome(Activity activity)
    {
        // The launcher comes to the front and this activity moves to the background without
        // finishing.
        Intent localIntent = new Intent(Intent.ACTION_MAIN);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(localIntent);
    }

    /**
     * 调用系统拨打电话
     */
    public static void OpenPhoneCall(Activity activity,String number)
    {
        //调用系统的拨号服务实现电话拨打功能
        //封装一个拨打电话的intent，并且将电话号码包装成一个Uri对象传入
        Intent intent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL dials at once, without showing the dialer. Without the CALL_PHONE permission
        // startActivity throws a SecurityException, which is not caught here.
        intent.setData(Uri.parse("tel:"+number));
        activity.startActivity(intent);
    }

    // 优先用应用内链接打开，失败时改用网页链接
    private static void Open(Activity activity, String appUrl, String wxUrl)
    {
        // startActivity throws ActivityNotFoundException when no installed app handles the app
        // scheme, and that sends control to the catch block.
        try{
            Uri uri = Uri.parse(appUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            // The web link is started outside any try, so if nothing can open it either, the
            // exception reaches the caller.
            Uri uri = Uri.parse(wxUrl);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * 弹出原生日期选择器
     * @param callback 日期选择后的回调函数
     * @param year 初始的年份
     * @param month 初始的月份
     * @param day 初始的日
     * @param minTime 可选择的最小日期
     * @param maxTime 可选择的最大日期
     */
    public static void ShowDatePicker(
            final Activity activity,
            final IDateAndTimePicker callback,
            int year, int month, int day,
            long minTime, long maxTime){
        // A value of -1 in year, month or day means "use today's value for that field". Month is
        // zero-based, as in Calendar.MONTH, so 0 is January.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The dialog reports a zero-based month, so March comes back as 2.
                callback.OnDateSelector(year, month, day);
            }
        },
                year !=-1 ? year : calendar.get(Calendar.YEAR),
                month!=-1 ? month: calendar.get(Calendar.MONTH),
                day !=-1 ? day :calendar.get(Calendar.DATE));
        DatePicker picker = datePickerDialog.getDatePicker();
        // minTime and maxTime are milliseconds since the epoch. A value of -1 leaves that bound
        // unset.
        if(minTime != -1)
        {
            picker.setMinDate(minTime);
        }
        if(maxTime != -1)
        {
            picker.setMaxDate(maxTime);
        }
        datePickerDialog.show();
    }

    /**
     * 弹出原生时间选择器
     * @param callback 时间选择后的回调函数
     * @param hour 初始的时
     * @param minute 初始的分
     */
    public static void ShowTimePicker(final Activity activity, final IDateAndTimePicker callback, int hour, int minute){
        // A value of -1 for hour or minute means the current time. The dialog uses 24-hour mode,
        // so hour runs from 0 to 23.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, 0, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                callback.OnTimeSelector(hour, minute);
            }
        },
                hour !=-1 ? hour : calendar.get(Calendar.HOUR_OF_DAY),
                minute!=-1 ? minute: calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * 设置图片文字，文字按给定颜色与底图混合
     */
    public static byte[] SetTextToImage(byte[] image, String text, int textSize, int alignmentIndex,int x,int y, int color)
    {
        // decodeByteArray returns null for bytes it cannot decode, so the size lookups below would
        // then throw.
        Bitmap backBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        int bmpWidth = backBitmap.getWidth();
        int bmpHeight = backBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);//创建Bitmap对象

        Canvas canvas = new Canvas(bitmap);//创建画布

        canvas.drawColor(Color.TRANSPARENT);

        //文字编辑
        TextPaint textPaint = new TextPaint();
        // alignmentIndex picks from Paint.Align.values(), LEFT, CENTER and RIGHT, so 0 to 2. Any
        // other value throws ArrayIndexOutOfBoundsException.
        Paint.Align align = Paint.Align.values()[alignmentIndex];
        textPaint.setTextAlign(align);
        // The text is drawn in opaque black on a transparent layer, so only each pixel's alpha
        // matters. That alpha, including the partial alpha of anti-aliased edges, is the blend
        // weight used below.
        textPaint.setColor(Color.argb(1.0f,0.0f,0.0f,0.0f));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        canvas.drawText(text,x,y,textPaint);

        canvas.save();
        canvas.restore();

        //设置颜色
        Color textColor = Color.valueOf(color);
        // Each pixel mixes background and text colour by the text alpha. For example, with alpha
        // 0.5, background red 1.0 and text red 0.0, the result has red 0.5. Pixels with alpha 0
        // copy the background. The alpha of the color argument is ignored. Color.valueOf needs API
        // 26 or later.
        for(int i=0;i<bitmap.getWidth();i++)
        {
            for(int j=0;j<bitmap.getHeight();j++)
            {
                Color color0 = Color.valueOf(backBitmap.getPixel(i,j));
                Color color1 = Color.valueOf(bitmap.getPixel(i,j));
                float textAlpha = color1.alpha();
                if(textAlpha == 0)
                {
                    bitmap.setPixel(i,j,color0.toArgb());
                    continue;
                }
                bitmap.setPixel(i,j,Color.valueOf(
                        color0.red() * (1-textAlpha) + textColor.red() * textAlpha,
                        color0.green() * (1-textAlpha) + textColor.green() * textAlpha,
                        color0.blue() * (1-textAlpha) + textColor.blue() * textAlpha,
                        1 //注意：由于背景颜色是固定的，颜色不存在透明度，因此Alpha直接为1
                ).toArgb());
            }
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, and quality 100 asks for the least compression.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 打开自启动设置界面，仅仅支持主流机型，对于未知设备以及定制设备则跳转到应用信息界面
     */
    public static void OpenAutoStartSetting(Activity activity)
    {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The manufacturer string must match a case exactly, case-sensitively, or the default
            // branch is taken. Each listed case points the intent at that vendor's own settings
            // screen.
            switch (Build.MANUFACTURER) {
                case "HUAWEI":
                    intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));//跳转到华为自启动设置界面
                    break;
                case "vivo":
                    intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity"));
                    break;
                case "Xiaomi":
                    intent.setComponent(
                            new ComponentName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                case "OPPO":
                    intent.setComponent(ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity"));
                    break;
                case "ulong":
                    intent.setComponent(new ComponentName("com.yulong.android.coolsafe",
                            ".ui.activity.autorun.AutoRunListActivity"));
                    break;
                case "Letv":
                    intent.setAction("com.letv.android.permissionautoboot");
                    break;
                case "Meizu":
                    intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity"));
                    break;
                case "samsung":
                    intent.setComponent(new ComponentName("com.samsung.android.sm_cn","com.samsung.android.sm.ui.ram.AutoRunActivity"));
                    break;
                default:
                    //跳转到应用详情界面
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                    }
                    break;
            }
            // If the chosen vendor activity is not installed, this throws and control moves to the
            // catch block.
            activity.startActivity(intent);
        } catch (Exception e) {
            // The fallback opens the general app list, and its own failure is not caught.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
            activity.startActivity(intent);
        }
    }

    public static void OpenBatteryIgnoreSetting(Activity activity)
    {
        Intent intent = new Intent();
        // Opens the system list of battery optimisation exemptions, not a request screen for this
        // app.
        intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        activity.startActivity(intent);
    }

    public static void OpenNotificationSetting(Activity activity)
    {
        Intent intent = new Intent();
        // EXTRA_APP_PACKAGE directs the screen to this app's own notification settings. The action
        // exists from API 26.
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void OpenBlock(Activity activity){
        Intent intent = new Intent();
        // An explicit intent to an activity in this app, so no other app is asked to handle it.
        intent.setClass(activity, PelteDexReadyActivity.class);
        activity.startActivity(intent);
    }

    public static void OpenPowerUsageSetting(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        activity.startActivity(intent);
    }

    public static void SaveFile(String dir, String fileName, String content)
    {
        // The file lives in the named public directory of external storage. mkdirs' result is not
        // checked, and a failure shows up later as a swallowed write error.
        final File path = Environment.getExternalStoragePublicDirectory(dir);
        if(!path.exists())
        {
            path.mkdirs();
        }

        // Every file gets the ".peltedex" suffix; SaveFile and ReadFile must agree on it.
        File extFle = new File(path, "/" + fileName + ".peltedex");
        if(!extFle.exists())
        {
            try{
                extFle.createNewFile();
            }
            catch (Exception e)
            {
            }
        }

        // FileOutputStream truncates an existing file, so each save replaces the whole content
        // rather than appending.
        try (FileOutputStream outputStream = new FileOutputStream(extFle)) {
            // getBytes() uses the platform default charset, and ReadFile decodes with the same
            // default. The stream is closed even when the write fails.
            outputStream.write(content.getBytes());
        }
        catch (Exception e)
        {
        }
    }

    public static String ReadFile(String dir, String fileName)
    {
        StringBuilder sb = new StringBuilder();
        final File path = Environment.getExternalStoragePublicDirectory(dir);
        if(!path.exists())
        {
            path.mkdirs();
        }

        // Reading a missing file creates it empty and returns "". Any read error also yields "".
        File extFle = new File(path, "/" + fileName + ".peltedex");
        if(!extFle.exists())
        {
            try{
                extFle.createNewFile();
            }
            catch (Exception e)
            {
            }
        }

        try {
            sb.append(ReadStream(new FileInputStream(extFle)));
        }
        catch (Exception e)
        {
        }
        return sb.toString();
    }

    // Reads the stream to its end and decodes all its bytes at once, so a multi-byte character
    // that spans two 1024-byte chunks stays whole.
    private static String ReadStream(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024 bytes is
        // copied before the next read.
        int len = inputStream.read(data);
        while (len > 0)
        {
            bytes.write(data, 0, len);
            len = inputStream.read(data);
        }
        inputStream.close();
        // Decodes all collected bytes at once with the platform default charset.
        return bytes.toString();
    }

    public static String HttpPost(String urlPath, Map<String, String> dataMap)
    {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection con = null;
        try {
            StringBuffer sb1 = new StringBuffer();
            // Only values are URL-encoded, keys are used as given, and pairs follow the map's
            // iteration order. For example, {"a":"x y"} becomes "a=x+y". A null value makes encode
            // throw, and the method then returns "".
            if (dataMap != null && !dataMap.isEmpty()) {
                // 判断map是否为非空
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    // 遍历所有参数，拼接后存入字符缓冲StringBuffer对象中
                    sb1.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
                }
            }
            // 循环结束后删除最后一个"&"
            // A null or empty map leaves sb1 empty, and the post goes out with no body.
            if (sb1.length() > 0) {
                sb1.deleteCharAt(sb1.length() - 1);
            }
            byte[] postData = sb1.toString().getBytes();

            URL url = new URL(urlPath);
            con = (HttpURLConnection) url.openConnection();
            // A server that accepts but stalls gives up after the read timeout.
            con.setConnectTimeout(3000);
            // Both the connect and read timeouts are 3000 milliseconds.
            con.setReadTimeout(3000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // 设置请求体的长度
            con.setRequestProperty("Content-Length", String.valueOf(postData.length));
            con.connect();

            // 获得输出流，向服务器输出数据
            OutputStream outputStream = con.getOutputStream();
            // 写入请求的字符串
            outputStream.write(postData, 0, postData.length);
            outputStream.close();

            // Returns the server's answer, or "" on any failure.
            sb.append(ReadStream(con.getInputStream()));
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Releases the connection whether the post succeeded or failed.
            if (con != null) {
                con.disconnect();
            }
        }
        return sb.toString();
    }

    public static double GetDistance(double lat_a,double lng_a, double lat_b, double lng_b)
    {
        // Haversine formula on a sphere of WGS84 equatorial radius, in double throughout.
        double radLat1 = lat_a * Math.PI / 180.0;
        double radLat2 = lat_b * Math.PI / 180.0;
        double a = Math.sin((radLat1 - radLat2) / 2);

        double radLng2 = lng_b * Math.PI / 180.0;
        double radLng1 = lng_a * Math.PI / 180.0;

        double b = Math.sin((radLng1 - radLng2) / 2);

        double s = Math.pow(a, 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(b, 2);
        s = 2 * Math.asin(Math.sqrt(s));
        s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
        return s;
    }

    public static int DipToPx(Activity activity, int size) {
        // The result is dp times the display density, truncated by the cast. For example, 5 dip at
        // density 1.5 gives 7.5, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, activity.getResources().getDisplayMetrics());
    }

    /**
     * 检查是否有安装某个应用
     * @param pkgName 应用包名
     * @return 是否存在
     */
    public static int IsAppInstalled(Activity activity, String pkgName){
        // Returns 1 or 0 instead of a boolean. An empty or null name gives 0 without asking the
        // PackageManager.
        if(TextUtils.isEmpty(pkgName)){return 0;}
        PackageManager pm = activity.getPackageManager();
        try{
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which maps
            // to 0.
            pm.getPackageInfo(pkgName, 0);
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static void StartApp(Activity activity, String pkgName){
        try{
            // getLaunchIntentForPackage returns null when the package has no launcher activity.
            // setFlags then throws, the catch block swallows it, and nothing is started.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        catch (Exception e){
        }
    }

}
