/*
 * Binds Context to the application object given to the constructor, so every Context injected
 * through the app component, ApiModule's included, is that object.
 */
package com.evnotro.technology.di.module;

import android.content.Context;

import com.evnotro.technology.BaseApplication;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final BaseApplication application;

    public AppModule(BaseApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }
}
