/*
 * Dagger subcomponent that fills the injected fields of a BaseImplFragment.
 */
package com.evnotro.technology.di.component;

import com.evnotro.technology.BaseImplFragment;

import dagger.Subcomponent;

@Subcomponent
public interface FragmentComponent {

    void inject(BaseImplFragment fragment);
}
