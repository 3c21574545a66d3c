/*
 * Static helpers for an Android app: a connectivity check, string storage in one private
 * SharedPreferences file named by the app_name string resource, and a fixed catalog of Emote
 * entries. savePreference and loadPreference both open the file by that same resource name, so a
 * value written by one is read back by the other under the same key. The class keeps no state of
 * its own.
 */
package com.galdator.dance.challenge.bailes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdator.dance.challenge.bailes.R;
import com.galdator.dance.challenge.bailes.config.Emote;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Returns true only when an active network exists and is connected or connecting;
     * getActiveNetworkInfo gives null when there is no active network, and that case yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Stores one string under the key in the app-named preferences file, replacing any earlier
     * value for that key.
     */
    public static void savePreference(Context context,String key, String value){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a loadPreference call made right after
        // sees the new value; its boolean result is ignored here.
        editor.commit();
    }

    // Returns "-1" when no value is stored for the key.
    public  static String loadPreference(Context context,String key){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharedPref.getString(key, "-1");
    }

    /**
     * Builds a new list on every call, so a caller may change it without affecting later calls.
     * Entries keep the order they are added here, so a given index picks the same emote on every
     * call.
     */
    public static List<Emote> getEmotes(){
        List<Emote> emotes = new ArrayList<Emote>();
        // Each Emote gets, in order, a display name, a tagline, a drawable resource id and a raw
        // resource id.
        emotes.add(new Emote("Best Mates","Who's your best Mate?",R.drawable.best_mates,R.raw.best_mates));
        emotes.add(new Emote("Breakin'","Bust a move!",R.drawable.breaking,R.raw.breaking_break));
        emotes.add(new Emote("Dance Moves","Express your self on the battlefield",R.drawable.dance_moves,R.raw.dance_moves));
        emotes.add(new Emote("Disco Fever","Heat up the dance floor",R.drawable.disco,R.raw.disco));
        emotes.add(new Emote("Electro Shuffle","Express your self on the battlefield",R.drawable.electroshuffle,R.raw.electroshuffle));
        emotes.add(new Emote("Flapper","It is the bee's knees!",R.drawable.flapper,R.raw.flapper));
        emotes.add(new Emote("Floss","Express your self on the battlefield",R.drawable.floss,R.raw.floss));
        emotes.add(new Emote("Fresh","Express your self on the battlefield",R.drawable.fresh,R.raw.fresh));
        emotes.add(new Emote("HootenAnny","Yee haw!",R.drawable.hootenanny,R.raw.hootenanny));
        emotes.add(new Emote("Make it Rain","Better gran an umbrella",R.drawable.makeitrain,R.raw.makeitrain));
        emotes.add(new Emote("Reanimated","From beyond the rave!",R.drawable.zombie,R.raw.zombie));
        emotes.add(new Emote("Ride the Poney","Express your self on the battlefield",R.drawable.ridetheponey,R.raw.ridetheponey));
        emotes.add(new Emote("Rock out","Are you ready to rock?",R.drawable.rock,R.raw.rockout));
        emotes.add(new Emote("Squat Kick","Don't skip leg day",R.drawable.squat,R.raw.squat));
        emotes.add(new Emote("Step it up","Do a little jig",R.drawable.stepitup,R.raw.stepitup));
        emotes.add(new Emote("Take the L","Savor the W",R.drawable.takethel,R.raw.takethel));
        emotes.add(new Emote("The Robot","Execute dance sequence",R.drawable.therobot,R.raw.therobot));
        emotes.add(new Emote("The Wiggle","Never stop wigglin'",R.drawable.wiggle,R.raw.wiggle));
        emotes.add(new Emote("The Worm","Express your self on the battlefield",R.drawable.worm,R.raw.worm));
        emotes.add(new Emote("Tidy","Keep it Tidy",R.drawable.tidy,R.raw.tidy));
        emotes.add(new Emote("Best Mates","Who's your best Mate?",R.drawable.best_mates,R.raw.best_mates));
        return emotes;
    }
}
