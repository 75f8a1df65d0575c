/*
 * Reads and clears the login state that LoginActivity writes, using the same preferences file and
 * keys. getInstance builds a new wrapper on each call; the state itself lives in the preferences,
 * not in the instance.
 */
package com.lorvaria.userManager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** Who is logged in: the uid and userName kept in the battlegrounds preferences (-1: nobody). */
public class LorvaRiaUserManager {
    private final SharedPreferences preferences;

    private LorvaRiaUserManager(Application application) {
        preferences = application.getSharedPreferences("battlegrounds", Context.MODE_PRIVATE);
    }

    public static LorvaRiaUserManager getInstance(Application application) {
        return new LorvaRiaUserManager(application);
    }

    public boolean isLogin() {
        // Any stored uid other than -1 counts as logged in, including 0.
        return preferences.getInt("uid", -1) != -1;
    }

    public String getUserName() {
        return preferences.getString("userName", "");
    }

    public void loginout() {
        preferences.edit().putInt("uid", -1).putString("userName", "").commit();
    }
}
