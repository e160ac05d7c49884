// Stand-in for hongyangAndroid's FlowLayout TagAdapter: the type only, as the app declares fields of it and never uses them.
package com.zhy.view.flowlayout;

public class TagAdapter<T> {
}
