/*
 * Application subclass that runs AppInitializer once at process start and holds a domain string
 * set through setDomain.
 */
package galreza.ezzetech.com.plycash;

import android.app.Application;

import galreza.ezzetech.com.plycash.util.AppInitializer;

public class GalreZaApplication extends Application {

    private String domain;

    public void setDomain(String dom) {
        this.domain = dom;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);

    }
}
