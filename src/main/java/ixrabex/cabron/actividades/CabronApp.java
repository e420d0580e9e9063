/*
 * Application class that adds nothing to BaseApplication's own startup.
 */
package ixrabex.cabron.actividades;

import app.BaseApplication;

public class CabronApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
