/*
 * Saves and reads a token string in the private SharedPreferences file "token_data" under the key
 * "token"; getToken returns "" when nothing has been saved.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.logger.Logger;
import com.alnerex.dooradmin.app.AppInitModule;

public class TokenStore {

    public static String getToken() {
        SharedPreferences prefs = AppInitModule.getApplication().getSharedPreferences("token_data", Context.MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    public static void saveToken(String token) {
        Logger.d("set token ---> ");
        SharedPreferences prefs = AppInitModule.getApplication().getSharedPreferences("token_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token);
        // commit writes synchronously and reports success, which is only logged; the token itself
        // is never logged.
        boolean success = editor.commit();
        Logger.d("set token " + (success ? "success" : "failed"));
    }
}
