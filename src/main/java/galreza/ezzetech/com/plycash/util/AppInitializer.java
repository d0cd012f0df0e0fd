/*
 * Copies the saved domain into the application object at start-up; the value is null when none has
 * been saved.
 */
package galreza.ezzetech.com.plycash.util;

import galreza.ezzetech.com.plycash.GalreZaApplication;

public final class AppInitializer {

    public static void init(GalreZaApplication app) {
        app.setDomain(ConfigUtils.getDomain(app));
    }
}
