/*
 * Singleton Dagger component built from AppModule and ApiModule; the page subcomponents it returns
 * can use its singleton bindings.
 */
package com.evnotro.technology.di.component;

import com.evnotro.technology.di.module.ApiModule;
import com.evnotro.technology.di.module.AppModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * 全局注入组件，页面的注入组件是它的子组件
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {

    ActivityComponent activityComponent();

    FragmentComponent fragmentComponent();
}
