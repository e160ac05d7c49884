/*
 * Exposes one integer LiveData that is created lazily on first request and seeded with 0 through
 * setValue. Observers therefore see 0 until a new value is set, and the first call must come from
 * the main thread.
 */
package com.evnotro.technology.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MainChangeViewModel extends ViewModel {
    private MutableLiveData<Integer> mutableSelectValue;

    public MutableLiveData<Integer> getShowValue() {
        if (mutableSelectValue == null) {
            mutableSelectValue = new MutableLiveData<>();
            mutableSelectValue.setValue(0);
        }
        return mutableSelectValue;
    }

}
