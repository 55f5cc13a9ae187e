/*
 * Helpers the Robolectric screen tests call after acting on a screen: settle lets queued work and
 * server answers land, find locates a view by its exact text, and sent, request and last read the
 * AppServer's log of received requests in arrival order. Tests usually note the log size before an
 * action and pass it as from, so only requests caused by that action are searched. A missing
 * request fails the test with an AssertionError that prints the whole log.
 */
package com.welmevel.rightbe;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: letting the app run a while, finding a view by its words, reading what the server got. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper for three seconds of app time while the stand-in server answers. */
    public static void settle() throws InterruptedException {
        // Thirty passes of 100 ms give three seconds of looper time. The 20 ms of real sleep in
        // each pass, about 600 ms in all, lets answers arriving on other threads post their work
        // before the next pass runs it.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The first TextView under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        // The view itself is tested before its children, so a match high in the tree wins.
        // contentEquals compares by characters, whatever CharSequence getText returns.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                // The search is depth first in child order, so the first hit in that order is
                // returned.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The parameters of the first request to path that server got since request number from. */
    public static Map<String, String> sent(AppServer server, String path, int from) throws Exception {
        // from must lie between 0 and the log size. subList keeps only what came after the first
        // from requests.
        for (AppServer.Request r : server.requests().subList(from, server.requests().size())) {
            if (!r.path.equals(path)) continue;
            Map<String, String> params = new HashMap<>();
            // The body is read as form data: split on & and then on the first = only, so an
            // encoded value may hold =. A pair with no = maps to an empty string, and a repeated
            // key keeps its last value. For example, title=Well+said&classifyId=5 gives title
            // "Well said" and classifyId "5".
            for (String pair : r.body.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return params;
        }
        throw new AssertionError("no request to " + path + " in " + server.requests());
    }

    /** The first request to path that server got since request number from. */
    public static AppServer.Request request(AppServer server, String path, int from) {
        for (AppServer.Request r : server.requests().subList(from, server.requests().size())) {
            if (r.path.equals(path)) return r;
        }
        throw new AssertionError("no request to " + path + " in " + server.requests());
    }

    /** The first request to path that server got. */
    public static AppServer.Request request(AppServer server, String path) {
        return request(server, path, 0);
    }

    /** The last request to path that server got. */
    public static AppServer.Request last(AppServer server, String path) {
        AppServer.Request found = null;
        // Every match overwrites found, so the last one in the log is what remains.
        for (AppServer.Request r : server.requests()) if (r.path.equals(path)) found = r;
        if (found == null) throw new AssertionError("no request to " + path + " in " + server.requests());
        return found;
    }
}
