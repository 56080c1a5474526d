/*
 * Hosts the nickname editing screen. It finds or creates the NicknameFragment in
 * R.id.container_nick_name, then binds a NicknamePresenter with a new UserModel to that fragment.
 */
package com.melverio.android.kuaipai.ui.nickname;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

public class NicknameActivity extends BaseActivity {

    private NicknameFragment mNicknameFragment;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, NicknameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initPresenter() {
        // The presenter attaches itself to the fragment through setPresenter, so no reference is
        // kept here. This depends on initFragment having set mNicknameFragment first; otherwise
        // the presenter is given a null view.
        new NicknamePresenter(mNicknameFragment, new UserModel());
    }

    @Override
    protected void initFragment() {
        mNicknameFragment = (NicknameFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container_nick_name);
        // A fragment already in the container, such as one restored after recreation, is reused so
        // that a second copy is not added.
        if (mNicknameFragment == null) {
            mNicknameFragment = NicknameFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mNicknameFragment,
                    R.id.container_nick_name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }
}
