/*
 * Dagger subcomponent that fills the injected fields of a BaseImplActivity.
 */
package com.evnotro.technology.di.component;

import com.evnotro.technology.BaseImplActivity;

import dagger.Subcomponent;

@Subcomponent
public interface ActivityComponent {

    void inject(BaseImplActivity activity);
}
