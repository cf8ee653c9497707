/*
 * Checks HotTask's static helpers against what Robolectric records. Intents started by the
 * activity are read back from its shadow, and package-manager state is set up per test to steer
 * the helper into one branch or another. Dialogs are fetched as the latest one shown and driven
 * through their buttons, while images, files and HTTP are judged by their output. Each test gets a
 * fresh activity. Tests of a fallback turn on activity checking, so that starting an intent no
 * activity handles throws ActivityNotFoundException instead of being recorded.
 */
package com.peltedex.opensomehot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.peltedex.player.PelteDexReadyActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HotTaskTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PelteDexReadyActivity.class).setup().get();
    }

    private Intent started() {
        // Takes the oldest started intent not read yet, or null when none is left, so each call
        // consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private ShadowPackageManager packages() {
        return shadowOf(activity.getPackageManager());
    }

    /**
     * Keeps the values each callback last received; both fields stay null until a dialog's
     * positive button fires.
     */
    private static class Picked implements IDateAndTimePicker {
        int[] date;
        int[] time;

        @Override
        public void OnDateSelector(int year, int month, int day) {
            date = new int[] {year, month, day};
        }

        @Override
        public void OnTimeSelector(int hour, int minute) {
            time = new int[] {hour, minute};
        }
    }

    // --- links ---

    @Test
    public void shortVideoLinkOpensTheAppLinkWhenAnAppHandlesIt() {
        // With activity checking off, Robolectric records any intent, so the first intent started,
        // the app link, is what gets read.
        HotTask.OpenDouYin_Media(activity, "6800000000000000001");

        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The id goes into the app link's path, followed by fixed query parameters.
        assertEquals("snssdk1128://aweme/detail/6800000000000000001?refer=web&gd_label=click_wap_profile_follow&type=need_follow&needlaunchlog=1",
                intent.getDataString());
        // Flags are compared exactly, so no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, intent.getFlags());
    }

    @Test
    public void shortVideoLinkFallsBackToTheWebLinkWhenNoAppHandlesIt() {
        // With checking on, the app link has no handler and throws, which forces the web fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        String webUrl = "https://kphshanghai.m.chenzhongtech.com/fw/user/3xuser42?&et=null&timestamp=1582449000000";
        // Registers a handler only for this exact web URL.
        packages().addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)), new ResolveInfo());

        HotTask.OpenKuaiShou_User(activity, "42", "3xuser42");

        Uri uri = started().getData();
        // The exact match means the timestamp query value does not depend on the clock, and the
        // second argument becomes the last path segment.
        assertEquals(webUrl, uri.toString());
        assertEquals("/fw/user/3xuser42", uri.getPath());
        assertEquals("1582449000000", uri.getQueryParameter("timestamp"));
    }

    @Test
    public void openWebViewsTheUrl() {
        HotTask.OpenWeb(activity, "https://example.org/page?a=1");

        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/page?a=1", intent.getDataString());
    }

    @Test
    public void openHomeStartsTheLauncherInANewTask() {
        HotTask.OpenHome(activity);

        Intent intent = started();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        // Only FLAG_ACTIVITY_NEW_TASK is set on the home intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void openPhoneCallCallsTheNumber() {
        HotTask.OpenPhoneCall(activity, "10086");

        Intent intent = started();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        // The number is sent as a tel: URI with the call action, not the dial action.
        assertEquals("tel:10086", intent.getDataString());
    }

    @Test
    public void openBlockStartsTheGameActivity() {
        HotTask.OpenBlock(activity);

        // Compared by component, so the game activity is started by an explicit intent.
        assertEquals(new ComponentName(activity, PelteDexReadyActivity.class), started().getComponent());
    }

    // --- settings pages ---

    @Test
    public void openBatteryIgnoreSettingOpensTheOptimizationList() {
        HotTask.OpenBatteryIgnoreSetting(activity);

        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started().getAction());
    }

    @Test
    public void openNotificationSettingOpensTheAppsNotificationPage() {
        HotTask.OpenNotificationSetting(activity);

        Intent intent = started();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        // The extra carries this app's own package name.
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void openPowerUsageSettingOpensThePowerUsageSummary() {
        HotTask.OpenPowerUsageSetting(activity);

        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
    }

    @Test
    public void openAutoStartSettingOpensTheMakersPageOrTheAppDetails() {
        // ShadowBuild sets the manufacturer for this test. Checking is off, so the maker-specific
        // component is recorded even though nothing provides it.
        ShadowBuild.setManufacturer("Xiaomi");
        HotTask.OpenAutoStartSetting(activity);
        Intent intent = started();
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                intent.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        // A maker without its own entry falls back to this app's details page, addressed by a
        // package: URI.
        ShadowBuild.setManufacturer("UnknownMaker");
        HotTask.OpenAutoStartSetting(activity);
        intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), intent.getData());
    }

    @Test
    public void openAutoStartSettingFallsBackToTheSettingsListWhenTheMakersPageIsMissing() {
        // With checking on, the maker's own page is absent and only the settings list is
        // registered under a MAIN filter, so the intent that reaches the queue is the list.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName list = new ComponentName("com.android.settings", "com.android.settings.ManageApplications");
        packages().addActivityIfNotPresent(list);
        packages().addIntentFilterForActivity(list, new IntentFilter(Intent.ACTION_MAIN));
        ShadowBuild.setManufacturer("HUAWEI");

        HotTask.OpenAutoStartSetting(activity);

        Intent intent = started();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals(list, intent.getComponent());
    }

    // --- pickers ---

    @Test
    public void datePickerReportsThePickedDateWithAZeroBasedMonth() {
        Picked picked = new Picked();
        // Month 11 is December, because months are zero-based as in Calendar. The last two
        // arguments are the min and max dates in epoch millis, as the next test shows.
        HotTask.ShowDatePicker(activity, picked, 2024, 11, 25, -1, -1);

        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2024, dialog.getDatePicker().getYear());
        assertEquals(11, dialog.getDatePicker().getMonth());
        assertEquals(25, dialog.getDatePicker().getDayOfMonth());
        // updateDate takes a zero-based month, so 0 is January, and the listener receives that
        // value unchanged.
        dialog.updateDate(2025, 0, 31);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's callback is delivered through the main looper, hence the idle
        // before reading picked.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[] {2025, 0, 31}, picked.date);
    }

    @Test
    public void datePickerStartsAtTodayForMinusOneAndTakesTheMinAndMaxDates() {
        // Read before the call; -1 for the year, month and day starts the picker at the current
        // date.
        Calendar today = Calendar.getInstance(Locale.CHINA);
        HotTask.ShowDatePicker(activity, new Picked(), -1, -1, -1, -1, -1);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(today.get(Calendar.YEAR), dialog.getDatePicker().getYear());
        assertEquals(today.get(Calendar.MONTH), dialog.getDatePicker().getMonth());
        assertEquals(today.get(Calendar.DATE), dialog.getDatePicker().getDayOfMonth());

        // GregorianCalendar months are zero-based too, so these are days 10 and 20 of the sixth
        // month, at local midnight, in epoch millis.
        long min = new GregorianCalendar(2024, 5, 10).getTimeInMillis();
        long max = new GregorianCalendar(2024, 5, 20).getTimeInMillis();
        HotTask.ShowDatePicker(activity, new Picked(), 2024, 5, 15, min, max);
        dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is expected to keep the bounds exactly as given.
        assertEquals(min, dialog.getDatePicker().getMinDate());
        assertEquals(max, dialog.getDatePicker().getMaxDate());
    }

    @Test
    public void timePickerReportsThePickedTimeOnA24HourClock() {
        Picked picked = new Picked();
        HotTask.ShowTimePicker(activity, picked, 21, 5);

        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(21, shadowOf(dialog).getHourOfDay());
        assertEquals(5, shadowOf(dialog).getMinute());
        // A 24-hour view, so hour 21 is shown as 21 and not as 9 PM.
        assertTrue(shadowOf(dialog).getIs24HourView());
        dialog.updateTime(22, 40);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[] {22, 40}, picked.time);
    }

    @Test
    public void timePickerStartsAtNowForMinusOne() {
        Calendar before = Calendar.getInstance(Locale.CHINA);
        HotTask.ShowTimePicker(activity, new Picked(), -1, -1);
        Calendar after = Calendar.getInstance(Locale.CHINA);

        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        int shown = shadowOf(dialog).getHourOfDay() * 60 + shadowOf(dialog).getMinute();
        int from = before.get(Calendar.HOUR_OF_DAY) * 60 + before.get(Calendar.MINUTE);
        int to = after.get(Calendar.HOUR_OF_DAY) * 60 + after.get(Calendar.MINUTE);
        // The clock can pass a minute boundary between the two reads, so the shown minute of the
        // day may match either bound; for example 21:05 gives 21 × 60 + 5 = 1265.
        assertTrue(shown == from || shown == to);
    }

    // --- images ---

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setTextToImageBlendsTheTextColourAndKeepsTheRestOfTheImage() {
        int background = Color.rgb(40, 120, 200);
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(background);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG stays lossy even at quality 100, which is why colours are compared with a
        // tolerance.
        source.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        int textColor = Color.rgb(250, 230, 20);

        byte[] result = HotTask.SetTextToImage(jpeg.toByteArray(), "IIII", 90, 0, 10, 85, textColor);

        Bitmap image = BitmapFactory.decodeByteArray(result, 0, result.length);
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        // The corner pixel keeps the background colour, so the parts the text misses come back
        // unchanged apart from JPEG loss.
        assertTrue(near(background, image.getPixel(190, 5)));
        // Pixels that the text covers wholly take its colour.
        int textPixels = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (near(textColor, image.getPixel(x, y))) {
                    textPixels++;
                }
            }
        }
        // At least 500 of the 200 × 100 = 20000 pixels, or 2.5%, must match the text colour.
        assertTrue("text pixels: " + textPixels, textPixels > 500);
    }

    /**
     * The allowed difference per channel on the 0 to 255 scale.
     */
    private static final int TOLERANCE = 12;

    /**
     * Compares red, green and blue only and ignores alpha; (40, 120, 200) and (50, 110, 212)
     * match, since each difference is at most 12.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= TOLERANCE
                && Math.abs(Color.green(expected) - Color.green(actual)) <= TOLERANCE
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= TOLERANCE;
    }

    // --- files ---

    @Test
    public void saveFileThenReadFileGivesTheTextBack() {
        // 700 repeats of two non-ASCII characters make 1400 characters, or 4200 bytes in UTF-8, so
        // the round trip checks that multi-byte text is kept whole.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 700; i++) {
            text.append("打卡");
        }

        HotTask.SaveFile("Download", "probe", text.toString());

        assertEquals(text.toString(), HotTask.ReadFile("Download", "probe"));
        // A file that was never saved reads back as the empty string.
        assertEquals("", HotTask.ReadFile("Download", "never-saved"));
    }

    // --- HTTP ---

    @Test
    public void httpPostSendsTheEncodedFormAndReturnsTheServersAnswer() throws Exception {
        // Filled on the server's thread with the request method, content type and body, in that
        // order.
        final String[] received = new String[3];
        // Port 0 lets the system choose a free port; the port in use is read back through
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sign", exchange -> {
            received[0] = exchange.getRequestMethod();
            received[1] = exchange.getRequestHeaders().getFirst("Content-Type");
            received[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The answer is non-ASCII, so the assert also checks that the response is decoded as
            // UTF-8.
            byte[] answer = "已收到".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("name", "打卡 1");
            form.put("day", "7");

            String answer = HotTask.HttpPost("http://127.0.0.1:" + server.getAddress().getPort() + "/sign", form);

            assertEquals("已收到", answer);
            assertEquals("POST", received[0]);
            assertEquals("application/x-www-form-urlencoded", received[1]);
            // Values are UTF-8 percent-encoded with the space as '+', and the pairs follow the
            // LinkedHashMap's insertion order.
            assertEquals("name=%E6%89%93%E5%8D%A1+1&day=7", received[2]);
        } finally {
            // Runs in finally, so a failed assert does not leave the server bound; stop(0) does
            // not wait.
            server.stop(0);
        }
    }

    @Test
    public void httpPostToAnUnreachableUrlGivesEmpty() throws Exception {
        int port;
        // Binds a free loopback port and closes it at once, so nothing listens there and the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("a", "b");

        // A failed request gives the empty string.
        assertEquals("", HotTask.HttpPost("http://127.0.0.1:" + port + "/", form));
    }

    // --- numbers and packages ---

    @Test
    public void getDistanceGivesTheGreatCircleDistanceInMetres() {
        // One degree of latitude at the equator on a sphere of radius 6378137 m is 6378137 × π /
        // 180 ≈ 111319.49 m.
        assertEquals(6378137.0 * Math.PI / 180, HotTask.GetDistance(0, 0, 1, 0), 1e-6);
        // 0.00012° of longitude at latitude 39.9 gives 111319.49 × 0.00012 × cos 39.9° ≈ 13.358 ×
        // 0.767 ≈ 10.248 m.
        assertEquals(10.248, HotTask.GetDistance(39.9, 116.4, 39.9, 116.40012), 0.001);
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void dipToPxScalesByDensityAndTruncates() {
        // At 420 dpi the density is 420 / 160 = 2.625, and 10 × 2.625 = 26.25 is truncated to 26.
        assertEquals(26, HotTask.DipToPx(activity, 10));
    }

    @Test
    public void isAppInstalledAnswersOneOnlyForAnInstalledPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        // Makes the package known to the package manager.
        packages().installPackage(info);

        assertEquals(1, HotTask.IsAppInstalled(activity, "com.example.installed"));
        assertEquals(0, HotTask.IsAppInstalled(activity, "com.example.missing"));
        // An empty name also gives 0.
        assertEquals(0, HotTask.IsAppInstalled(activity, ""));
    }

    @Test
    public void startAppLaunchesAnInstalledAppAndIgnoresAnUnknownOne() {
        ComponentName launcher = new ComponentName("com.example.installed", "com.example.installed.Main");
        packages().addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a MAIN activity with the LAUNCHER category, so the installed package has a
        // launch entry.
        packages().addIntentFilterForActivity(launcher, filter);

        HotTask.StartApp(activity, "com.example.installed");
        Intent intent = started();
        assertEquals(launcher, intent.getComponent());
        // The flags must be exactly these three combined.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK,
                intent.getFlags());

        HotTask.StartApp(activity, "com.example.missing");
        // An unknown package starts nothing, so no intent is queued.
        assertNull(started());
    }
}
