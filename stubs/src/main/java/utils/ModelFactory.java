// Replacement for the MVPArt framework's ArtUtils (not served): reaches the app component from any
// context, and starts activities.
package utils;

import android.content.Context;

import component.AppComponent;
import me.jessyan.art.base.App;
import me.jessyan.art.integration.AppManager;

public final class ModelFactory {
    private ModelFactory() {
    }

    public static AppComponent obtainComponent(Context context) {
        return ((App) context.getApplicationContext()).getAppComponent();
    }

    public static void startActivity(Class<?> activityClass) {
        AppManager.getAppManager().startActivity(activityClass);
    }
}
