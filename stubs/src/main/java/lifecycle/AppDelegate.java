// Replacement for the MVPArt framework's application lifecycle hook (not served).
package lifecycle;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public interface AppDelegate {
    void attachBaseContext(@NonNull Context context);

    void onCreate(@NonNull Application application);

    void onTerminate(@NonNull Application application);
}
