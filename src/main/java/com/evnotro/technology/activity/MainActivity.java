/*
 * Tab screen with three pages. initView finds or creates the page fragments, wires the learn page
 * back to this activity and shows the page kept in the view model. Tab clicks and the learn page
 * both go through change, which records the page number, shows its fragment, hides the others and
 * colours the tabs.
 */
package com.evnotro.technology.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.bean.MainChangeViewModel;
import com.evnotro.technology.fragment.MainLearnFragment;
import com.evnotro.technology.fragment.MainMineFragment;
import com.evnotro.technology.fragment.MainPageFragment;
import com.evnotro.technology.listener.MainChangeListener;

/**
 * Hosts the three pages, numbered 1 home, 2 learn, 3 mine. They stay added and are shown or
 * hidden, so each gets onHiddenChanged. The page on show is kept in MainChangeViewModel (0 means
 * none chosen yet).
 */
public class MainActivity extends BaseImplActivity implements MainChangeListener {

    /**
     * Tag order is page order: the tag, the fragments slot and the tab at position i all belong to
     * page i + 1.
     */
    private static final String[] TAGS = {"main_page", "main_learn", "main_mine"};

    private TextView[] tabs;
    private Fragment[] fragments = new Fragment[3];
    private MainChangeViewModel customViewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findViewById(R.id.tv_main_tab_page), findViewById(R.id.tv_main_tab_learn),
                findViewById(R.id.tv_main_tab_mine)};

        // After a recreation the fragment manager has restored the pages already.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fragmentManager.findFragmentByTag(TAGS[i]);
        }
        // Only the first page is checked. When it was restored, the other two are taken as
        // restored too; otherwise all three are created and added in one transaction.
        if (fragments[0] == null) {
            fragments[0] = MainPageFragment.newInstance("", "");
            fragments[1] = MainLearnFragment.newInstance("", "");
            fragments[2] = MainMineFragment.newInstance("", "");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < TAGS.length; i++) {
                transaction.add(R.id.fl_main_container, fragments[i], TAGS[i]);
            }
            transaction.commit();
        }
        ((MainLearnFragment) fragments[1]).setMainChangeListener(this);

        customViewModel = new ViewModelProvider(this).get(MainChangeViewModel.class);
        int index = customViewModel.getShowValue().getValue();
        // The view model outlives a recreation, so a rotated screen returns to its page; the
        // stored 0 of a first start becomes page 1.
        change(index == 0 ? 1 : index);
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i + 1;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(index);
                }
            });
        }
    }

    @Override
    public void change(int index) {
        customViewModel.getShowValue().setValue(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Pages are 1-based and slots 0-based. A number outside 1..3 hides every page and
            // colours every tab as unselected.
            if (i == index - 1) {
                transaction.show(fragments[i]);
                tabs[i].setTextColor(Color.parseColor("#2AB9FF"));
            } else {
                transaction.hide(fragments[i]);
                tabs[i].setTextColor(Color.parseColor("#666666"));
            }
        }
        transaction.commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }
}
