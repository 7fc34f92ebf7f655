/*
 * Stores string settings and a Gson-serialized list of NodeImage objects in the private MyPref
 * preferences file, keyed by the public constants. getData returns "0" for a key that has never
 * been set. The node image list lives as JSON under the key "list". Reading it back returns an
 * empty list both when nothing is saved and when parsing fails.
 */
package talritra.lock.screen.photo.pattern.diy.theme.util;

import android.content.Context;
import android.content.SharedPreferences;

import talritra.lock.screen.photo.pattern.diy.theme.model.NodeImage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPref reads and writes values in the MyPref shared preferences
 */
public class sharedPref {

    public static final String patternLock = "patternLock";
    public static final String styleLock = "styleLock";
    public static final String themeLock = "themeLock";
    public static final String activateLock = "activateLock";
    public static final String hour24Format = "hour24Format";
    public static final String doubleTap = "doubleTap";
    public static final String oneTime = "oneTime";
    public static final String MyPref = "MyPref";
    public static final String notification = "notification";
    public static final String securityAns = "securityAns";
    public static final String securityQue = "securityQue";
    public static final String vibrate = "vibrate";
    public static final String patternVisible = "patternVisible";
    public static final String list = "list";

    public static String getData(Context mContext, String variable) {

        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // A missing key returns "0", so callers cannot tell an unset value from a stored "0".
        String data = sharedpreferences.getString(variable, "0");
        return data;
    }

    public static void setData(Context mContext, String variable, String value) {

        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(variable, value);
        // commit writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        editor.commit();
    }



    public static void setNodeImages(Context mContext, ArrayList<NodeImage> nodeImages) {
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // If serialization throws, the exception is caught and commit still runs with no change,
        // so the previously saved list stays.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(nodeImages);
            editor.putString(list, json);
        } catch (Exception ex) {
        }
        editor.commit();
    }

    public static ArrayList<NodeImage> getNodeImages(Context mContext) {
        ArrayList<NodeImage> nodeImages = new ArrayList<>();
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String json = sharedpreferences.getString(list, "");
            // A missing key reads as an empty string here, so nothing saved gives an empty list.
            if (json.isEmpty()) {
                nodeImages = new ArrayList<>();
            } else {
                // The TypeToken keeps the generic element type, so Gson builds NodeImage objects
                // and not generic maps.
                Type type = new TypeToken<List<NodeImage>>() {
                }.getType();
                // If parsing throws, the catch leaves nodeImages as the empty list created above.
                nodeImages = gson.fromJson(json, type);
            }

        } catch (Exception ex) {
        }

        return nodeImages;
    }
}
