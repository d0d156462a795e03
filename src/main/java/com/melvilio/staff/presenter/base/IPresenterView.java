/*
 * View contract with calls to show and hide a loading dialog.
 */
package com.melvilio.staff.presenter.base;

/**
 * 所有被IPresenter继承接口的View都会继承这个IPresenterView
 */

public interface IPresenterView {
    void showLoadingDialog();
    void dismissLoadingDialog();
}
