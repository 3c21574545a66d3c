/*
 * Gives tests a config in one of two ways: stored in preferences, as main() does before building
 * MainActivity, or served over HTTP at server_url, as serve() does for the splash. Configs start
 * from the JSON inside stubs/www/config.html and are edited as Gson objects. idle and waitFor move
 * the main looper, and waitFor also lets background threads run.
 */
package com.galdator.dance.challenge.bailes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.galdator.dance.challenge.bailes.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/** Test support: the stubs' config, served at server_url or stored as the splash stores it. */
final class Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static JsonObject stubConfig() throws IOException {
        String page = new String(Files.readAllBytes(Paths.get("stubs/www/config.html")), StandardCharsets.UTF_8);
        // The JSON sits between #JSON# markers: "<p>#JSON#{...}#JSON#</p>" splits into three
        // parts, and part 1 is the object.
        return JsonParser.parseString(page.split("#JSON#")[1]).getAsJsonObject();
    }

    /** The stubs' config with these interstitials, ids from 1, all in every order row given. */
    static JsonObject config(String... networksAndPlacements) throws IOException {
        JsonObject config = stubConfig();
        JsonArray interstitials = new JsonArray();
        JsonArray row = new JsonArray();
        // Arguments come in network, placement pairs; config("ADMOB", "a", "FACEBOOK", "b") gives
        // ids 1 and 2 and one row [1, 2].
        for (int i = 0; i < networksAndPlacements.length; i += 2) {
            JsonObject interstitial = new JsonObject();
            interstitial.addProperty("id", i / 2 + 1);
            interstitial.addProperty("networkType", networksAndPlacements[i]);
            interstitial.addProperty("placementId", networksAndPlacements[i + 1]);
            interstitials.add(interstitial);
            row.add(i / 2 + 1);
        }
        JsonArray order = new JsonArray();
        order.add(row);
        config.add("interstitials", interstitials);
        config.add("interstitialOrder", order);
        return config;
    }

    /** Serves the config as the page at server_url, beside the stubs' picture. */
    static HttpServer serve(JsonObject config) throws IOException {
        File folder = Files.createTempDirectory("config").toFile();
        // The config is written in the same marker form that stubConfig parses, in a new temporary
        // folder on each call.
        Files.write(new File(folder, "config.html").toPath(), ("<p>#JSON#" + config + "#JSON#</p>").getBytes(StandardCharsets.UTF_8));
        Files.copy(Paths.get("stubs/www/cross.png"), new File(folder, "cross.png").toPath());
        return ConfigServer.start(app().getString(R.string.server_url), folder);
    }

    static MainActivity main(JsonObject config) {
        // The config is stored under file_pref before the activity is built, so the screen reads
        // it when it is created.
        AppUtils.savePreference(app(), "file_pref", config.toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static List<Interstitial> interstitials(Activity activity) {
        // Reads the private interstitials field, which is null until the activity has built its
        // queue.
        return ReflectionHelpers.getField(activity, "interstitials");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper and its clock, with background threads going on, until the condition
     * holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms, about 10 s in all. Advancing the clock runs posted
        // delays, and the sleep gives background threads time. The final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
