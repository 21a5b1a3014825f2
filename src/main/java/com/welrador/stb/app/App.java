package com.welrador.stb.app;

// Holds the single application instance in the application scope
public enum App {
    /**
     * Single shared holder; getApp returns null until setApp is called.
     */
    INSTANCE;

    private STBApplication application;

    public STBApplication getApp() {
        return this.application;
    }

    public void setApp(STBApplication application) {
        this.application = application;
    }
}
