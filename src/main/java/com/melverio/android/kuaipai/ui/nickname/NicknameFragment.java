/*
 * Shows an editable nickname with cancel, save and a delete icon, and passes save requests to the
 * presenter given through setPresenter. On each onStart the presenter fills the field. A text
 * watcher and a focus listener decide when the delete icon appears, and the watcher warns when the
 * length limit is reached. Cancel finishes the activity without saving.
 */
package com.melverio.android.kuaipai.ui.nickname;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.utils.UIUtils;

public class NicknameFragment extends BaseFragment implements NicknameContract.View,
        View.OnClickListener {

    public static final String TAG = NicknameFragment.class.getSimpleName();

    private Toolbar mToolBarNickname;
    private TextView mTvCancel;
    private TextView mTvSave;
    private EditText mEtNickname;
    private ImageView mIvDelete;

    /**
     * True until the first text change, which is normally the presenter filling the field in
     * start(). That change is skipped, so the icon stays hidden and no toast appears. It is never
     * set back, so later refills go through the normal checks.
     */
    private boolean mIsFirstIn = true;

    private NicknameContract.Presenter mPresenter;

    @Override
    protected void initViews() {
        mToolBarNickname = (Toolbar) mRootView.findViewById(R.id.tool_bar_nickname);
        mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mTvSave = (TextView) mRootView.findViewById(R.id.tv_save);
        mIvDelete = (ImageView) mRootView.findViewById(R.id.iv_delete);
        mEtNickname = (EditText) mRootView.findViewById(R.id.et_nick_name);

        initListeners();
    }

    private void initListeners() {
        mTvSave.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);

        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mIsFirstIn) {
                    mIsFirstIn = false;
                } else if (s.length() >= UIUtils.getInt(R.integer.nickname_max_length)) {
                    showToast(UIUtils.getString(R.string.nickname_max_length));
                } else if (s.length() > 0) {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon even when the field is empty; losing focus leaves
                // it as it is.
                if (hasFocus) {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // mPresenter must already be set when the fragment starts; otherwise this throws a
        // NullPointerException.
        mPresenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nickname;
    }

    public static NicknameFragment newInstance() {
        NicknameFragment nicknameFragment = new NicknameFragment();
        return nicknameFragment;
    }

    @Override
    public void setPresenter(NicknameContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String content) {
        UIUtils.showToast(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finishActivity();
                break;
            case R.id.tv_save:
                mPresenter.saveNickname(getInputNickname());
                break;
            case R.id.iv_delete:
                clearNickname();
                break;
            default:
                break;
        }
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    @Override
    public String getInputNickname() {
        // Trims surrounding whitespace, so "  Tom " is saved as "Tom", and the presenter compares
        // the trimmed value.
        return mEtNickname.getText().toString().trim();
    }

    @Override
    public void setNickname(String nickname) {
        mEtNickname.setText(nickname);
    }

    @Override
    public void clearNickname() {
        // Hiding the icon first holds, because the empty setText that follows fires the watcher
        // with length 0, which does not show the icon again.
        mIvDelete.setVisibility(View.GONE);
        mEtNickname.setText("");
    }

    @Override
    public void setEditTextSelection(int position) {
        mEtNickname.setSelection(position);
    }
}
