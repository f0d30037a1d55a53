/*
 * Holds process-wide state for the app. Once the process starts, it installs multidex, loads the
 * saved settings into BaseActivity's static flags, and creates one MyImageUtil. It keeps an
 * in-memory map of favorite ids that other code reads and changes through the favorite methods. It
 * also reads and writes the saved video volume.
 */
package com.ixvoro.player.xxvideoplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.ixvoro.player.xxvideoplayer.BaseActivity;
import com.ixvoro.player.xxvideoplayer.model.Constant;
import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyImageUtil;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApp instance;
    /**
     * Maps a track id to its type and lives only in memory. ConcurrentHashMap rejects null keys
     * and values, so a null id or type throws NullPointerException.
     */
    private ConcurrentHashMap<String, String> mFavoriteMap=new ConcurrentHashMap<>();

    private  MyImageUtil mMyImageUtil;


    @Override
    public void onCreate() {
        super.onCreate();

        initState();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load before initState
        // touches them.
        MultiDex.install(this);
    }

    public  MyImageUtil getMyImageUtil()
    {
        return mMyImageUtil;
    }

    private void initState() {
        instance = this;

        mMyImageUtil=new MyImageUtil(this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // These keys are the ones SettingsActivity's preferences write. The statics therefore
        // start from the saved values, and the settings listeners then update them live.
        BaseActivity.isBuiltInVideoViewer = pref.getBoolean(
                "main_video_viewer", true);
        BaseActivity.isSwitchNextVideo = pref.getBoolean(
                "switch_to_next_video", true);
        BaseActivity.isPortraitMode = pref.getBoolean("portrait_mode_off",
                false);
        BaseActivity.isSleepMode = pref.getBoolean("sleep_mode_off", false);

        BaseActivity.sSortOrder =  MyUtils.getGlobalPrefInt(this,Constant.PREF_SEARCH_ORDERS,0);

        // A ListPreference stores its value as a string, so "0" becomes layout 0. A non-numeric
        // stored value would throw NumberFormatException here.
        BaseActivity.sLayout = Integer.valueOf(pref.getString("layout", "0"));

    }

    public  static MyApp getInstance()
    {
        return instance;
    }
    public ConcurrentHashMap<String, String> getFavoriteMap() {
        return mFavoriteMap;
    }
    public void addToFavoriteMap(Track track) {
        // putIfAbsent keeps the first type stored for an id, so adding the same id again does not
        // replace its type.
        mFavoriteMap.putIfAbsent(track.getId(), track.getType());
    }
    public void removeFromFavoriteMap(Track track) {
        mFavoriteMap.remove(track.getId());
    }
    public void removeFromFavoriteMap(String id) {
        // Concatenating with an empty string turns a null id into the text "null" instead of
        // passing null to the map.
        mFavoriteMap.remove(""+id);
    }
    public boolean  isFavorite(Track track) {
       return mFavoriteMap.containsKey(track.getId());
    }
    public boolean isFavoriteChannel(String id)
    {
        return  mFavoriteMap.containsKey(id);
    }
    public void clearFavoriteMap() {mFavoriteMap.clear();}
    public void addToFavoriteMap(String id,String type) {
        mFavoriteMap.putIfAbsent(id, type);
    }



    public  int getPlayerVolumeVideo() {
        // Returns 100 until a value has been saved.
        return getPref(this).getInt("player_volum_video", 100);
    }
    private SharedPreferences getPref(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }
    public    void setPlayerVolumeVideo(int progress) {
        // commit writes synchronously, and its success flag is ignored.
        getPref(this).edit().putInt("player_volum_video",progress).commit();
    }
}
