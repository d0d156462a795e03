/*
 * Base for fragments whose own content is inflated into a shared frame. The frame carries an
 * optional action bar with left, title and right text views, and an optional footer with a card,
 * an image and a button. bindView wires the frame views and routes their clicks to overridable
 * hooks. It sets bar and footer visibility, inflates getContentLayoutId into fg_container, and
 * only then binds ButterKnife. Progress calls are forwarded to the host, which must be a
 * BaseActivity.
 */
package com.zenvetra.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zenvetra.R;
import com.zenvetra.api.request.RequestCallBack;
import com.alreza.lib.base.AndFragment;
import com.alreza.lib.utils.UIUtils;

/**
 * @ClassName BaseFragment
 */
public abstract class BaseFragment extends AndFragment implements RequestCallBack {
    protected View mRootView;
    private ProgressDialog mProgressDialog;

    //action view 标题栏为默认布局，需要其他布局样式的，在子方法中实现
    public View mActionLayout;
    public TextView mActionLeftTV;
    private TextView mActionTitleTV;
    private TextView mActionRightTV;

    public View footLayout;
    private View footViewCard;
    private Button footViewBtn;
    private ImageView footViewImg;

    @Override
    public void bindView(View root) {
        // mRootView must be set first, since tv, iv and btn search inside it.
        mRootView = root;

        mActionLayout = mRootView.findViewById(R.id.view_action_layout);
        mActionTitleTV = tv(R.id.view_action_title_tv);
        mActionLeftTV = tv(R.id.view_action_left_tv);
        mActionRightTV = tv(R.id.view_action_right_tv);

        footLayout = mRootView.findViewById(R.id.view_foot_layout);
        footViewCard = mRootView.findViewById(R.id.view_foot_card_layout);
        footViewImg = iv(R.id.view_foot_card_img);
        footViewBtn = btn(R.id.view_foot_btn);

        // Both frame layouts must contain every id looked up above. A missing one leaves its field
        // null, and the listener call on it throws.
        footViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFootCard();
            }
        });

        footViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFootBtn();
            }
        });

        mActionLeftTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickActionLeft();
            }
        });

        mActionRightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickActionRight();
            }
        });

        // Defaults to GONE unless a subclass overrides isDisplayDefaultActionTV.
        if (isDisplayDefaultActionTV()) {
            mActionLayout.setVisibility(View.VISIBLE);
        } else {
            mActionLayout.setVisibility(View.GONE);
        }

        // Defaults to GONE unless a subclass overrides isDisplayDefaultFoot.
        if (isDisplayDefaultFoot()) {
            footLayout.setVisibility(View.VISIBLE);
        } else {
            footLayout.setVisibility(View.GONE);
        }

        RelativeLayout container = (RelativeLayout) mRootView.findViewById(R.id.fg_container);
        // Inflating with a parent attaches the content straight into container.
        LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), container);

        // Binding after inflation lets ButterKnife find content views as well as frame views;
        // onDestroyView unbinds it.
        ButterKnife.bind(this, root);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public boolean isDisplayFrame() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // Both layouts must hold the action, foot and fg_container ids that bindView reads.
        return isDisplayFrame() ? R.layout.fg_base_frame : R.layout.fg_base;
    }

    public abstract int getContentLayoutId();

    public TextView tv(int id) {
        return (TextView) mRootView.findViewById(id);
    }

    public ImageView iv(int id) {
        return (ImageView) mRootView.findViewById(id);
    }

    public Button btn(int id) {
        return (Button) mRootView.findViewById(id);
    }

    // -----------------------actionTitleTV----------------------------------
    public void setActionTVRight(String content) {
        mActionRightTV.setText(content);
    }

    /**
     * Clears any icon before setting the text, so the right item shows text only and becomes
     * visible.
     */
    public void setActionRightTVHideIcon(String content) {
        mActionRightTV.setVisibility(View.VISIBLE);
        mActionRightTV.setCompoundDrawables(null, null, null, null);
        setActionTVRight(content);
    }

    public void setActionRightTVSize(int size) {
        mActionRightTV.setTextSize(size);
    }

    @SuppressLint("NewApi")
    public void setActionRightTVIcon(int id) {
        mActionRightTV.setVisibility(View.VISIBLE);
        // The icon is forced to 20 dp square, converted to pixels with dip2Px, whatever its
        // intrinsic size. setCompoundDrawables draws only with bounds set.
        Drawable drawable = getActivity().getResources().getDrawable(id);
        drawable.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 20), UIUtils.dip2Px(getActivity(), 20));
        mActionRightTV.setCompoundDrawables(null, null, drawable, null);
    }

    public void setActionTVTitle(String title) {
        mActionTitleTV.setText(title);
    }

    public void setActionTVTitleSize(int size) {
        mActionTitleTV.setTextSize(size);
    }

    public void setActionTVTitle(int id) {
        mActionTitleTV.setText(id);
    }

    public void setActionLeftTitleHideIcon(String title) {
        mActionLeftTV.setVisibility(View.VISIBLE);
        mActionLeftTV.setCompoundDrawables(null, null, null, null);
        mActionLeftTV.setText(title);
    }

    @SuppressLint("NewApi")
    public void setActionLeftIcon(int id) {
        mActionLeftTV.setVisibility(View.VISIBLE);
        // Uses the same 20 dp sizing as the right icon, and also places the drawable at the end of
        // the text view.
        Drawable drawable = getActivity().getResources().getDrawable(id);
        drawable.setBounds(0, 0, UIUtils.dip2Px(getActivity(), 20), UIUtils.dip2Px(getActivity(), 20));
        mActionLeftTV.setCompoundDrawables(null, null, drawable, null);
    }

    public void hideActionTVLeft() {
        mActionLeftTV.setVisibility(View.GONE);
    }

    public void hideActionTVRight() {
        mActionRightTV.setVisibility(View.GONE);
    }

    public void showActionTVRight() {
        mActionRightTV.setVisibility(View.VISIBLE);
    }

    public void onClickFootCard() {

    }

    public void onClickFootBtn() {

    }

    // ---------------------------footView----------------------------------
    public void setFootBtnText(String text) {

        footViewBtn.setText(text);
    }

    public void setFootCardVisible(int visibility) {
        footViewCard.setVisibility(visibility);
    }

    public void setFootCardImg(int resId) {
        footViewImg.setImageResource(resId);
    }

    /**
     * Override to return true to keep the default title bar.
     */
    public boolean isDisplayDefaultActionTV() {
        return false;
    }

    /**
     * Override to return true to show the footer card and button.
     */
    public boolean isDisplayDefaultFoot() {
        return false;
    }

    public void launchActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int res) {
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }

    public void onClickActionLeft() {
        // The default left action is back navigation through the host activity.
        getActivity().onBackPressed();
    }

    public void onClickActionRight() {

    }

    /**
     * The host is cast, so a host that is not a BaseActivity throws ClassCastException.
     */
    public void showProgress(String content) {
        ((BaseActivity) getActivity()).showProgress(content);
    }

    public void dismissProgress() {
        ((BaseActivity) getActivity()).dismissProgress();
    }

    public void showProgress() {
        showProgress("加载中...");
    }

    public boolean isNotAvailable() {
        // True once detached from the activity or while the host is finishing. Callers can test it
        // before touching views after an async result.
        return getAndActivity() == null || getAndActivity().isFinishing();
    }

    /**
     * Return true to consume the back press; CommonActivity then skips its own back handling.
     */
    public boolean onBackPressed() {
        // 用于区分被复用的fragment有些自己做了places
        // 还有些一个activity包一个fragment时，那个fragment的返回事件，由activity完成
        return false;
    }
}
