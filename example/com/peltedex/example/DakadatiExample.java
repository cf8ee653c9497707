/*
 * Drives both ad helpers and HotTask on a Robolectric-built game activity the way a caller would,
 * and prints results instead of asserting them. It builds the activity and initialises both
 * helpers. For each network it then shows a banner and loads and shows a feed ad on the activity's
 * content view, idling the main looper after each step so that posted work and listener callbacks
 * finish before the next call. Listeners are dynamic proxies that print every callback, and the
 * load calls go through reflection by name. It ends by opening a short-video link and printing the
 * intent that the activity started.
 */
package com.peltedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltedex.chuanshanjia.ChuanshanjiaHelper;
import com.peltedex.opensomehot.HotTask;
import com.peltedex.player.PelteDexReadyActivity;
import com.peltedex.youlianghui.YoulianghuiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * Plays the engine scripts' part under Robolectric: starts the game's activity, shows a banner
 * and a feed ad of each network on it, opens a short-video link, and prints every callback. It
 * asserts nothing and is not one of the tests: run it with mvn -q -Pexample test.
 */
@RunWith(RobolectricTestRunner.class)
public class DakadatiExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(PelteDexReadyActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int width = content.getWidth();

        // The engine's bridge calls the helpers by name and hands in its listeners as proxies.
        ChuanshanjiaHelper.ChuanshanjiaInit(activity, new FrameLayout(activity), "5000001", "dakadati");
        YoulianghuiHelper.YoulianghuiInit(activity, new FrameLayout(activity));

        // The call is made by name through reflection, and width / 6 sets the banner height, so a
        // 1080 px wide content asks for 180 px. The helper tests show that a negative margin such
        // as -20 anchors the banner to the bottom with a 20 px margin.
        call(ChuanshanjiaHelper.class, "ChuanshanjiaShowBannerAd", activity, content, 1, "945000001", width, width / 6, -20,
                listener("com.peltedex.chuanshanjia.ICSJBannerAdListener", "Chuanshanjia banner"));
        // Lets the load's posted answer run, so the banner and its mark exist before the mark is
        // coloured.
        idle();
        // The array is read as RGBA, so {255, 255, 255, 64} becomes Color.argb(64, 255, 255, 255),
        // a mostly transparent white.
        ChuanshanjiaHelper.ChuanshanjiaMarkBannerAd(activity, new int[] {255, 255, 255, 64});

        call(ChuanshanjiaHelper.class, "ChuanshanjiaLoadFeedAd", activity, content, "945000002", width,
                listener("com.peltedex.chuanshanjia.ICSJFeedAdListener", "Chuanshanjia feed"));
        idle();
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, content, 1, 1, 10, 10, 1, new float[] {0.1f, 0.9f, 0.8f, 0.4f});
        idle();

        TextView bannerView = new TextView(activity);
        bannerView.setText("Youlianghui banner from the engine");
        YoulianghuiHelper.YoulianghuiShowBannerAd(activity, content, 1, bannerView, 0);
        YoulianghuiHelper.YoulianghuiMarkBannerAd(activity, new int[] {0, 0, 0, 128});
        idle();
        // The helper wraps the banner in a holder, so the holder's index in the content view shows
        // where the banner sits.
        System.out.println("[Youlianghui banner] shown at index " + content.indexOfChild((View) bannerView.getParent())
                + ", " + bannerView.getWidth() + "x" + bannerView.getHeight() + " px");

        call(YoulianghuiHelper.class, "YoulianghuiLoadFeedAd", activity, content, "7000001", width,
                listener("com.peltedex.youlianghui.IYLHFeedAdListener", "Youlianghui feed"));
        idle();
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, content, 1, 1, 0, 0, 0, new float[] {0.0f, 0.5f, 1.0f, 0.5f});
        idle();

        HotTask.OpenDouYin_Media(activity, "6800000000000000001");
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the activity's shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("[HotTask] started " + started + " data=" + started.getData());
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of fake time, so short
        // delayed posts run as well. The tests' idle() runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Loads the listener interface by name, so this class needs no compile-time reference to it.
     * Every method of the returned proxy prints the tag, the method name and the arguments, then
     * returns null, which suits the listeners' void callbacks.
     */
    private static Object listener(String interfaceName, final String tag) throws ClassNotFoundException {
        Class<?> type = Class.forName(interfaceName);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // args is null when the called method takes no arguments, hence the literal "()".
                System.out.println("[" + tag + "] " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                return null;
            }
        });
    }

    /**
     * Invokes the first public method of the class that has this name, as a static call. Overloads
     * are not told apart, so the arguments must fit whichever one getMethods lists first. If no
     * method has the name, NoSuchMethodException is thrown.
     */
    private static void call(Class<?> helper, String name, Object... args) throws Exception {
        for (Method method : helper.getMethods()) {
            if (method.getName().equals(name)) {
                method.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
