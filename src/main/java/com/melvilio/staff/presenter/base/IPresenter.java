/*
 * Base for presenters, requiring resume, pause and destroy hooks that the owning screen calls.
 */
package com.melvilio.staff.presenter.base;

/**
 * Presenter接口。
 * 实现了Presenter的模式。中间层｜业务逻辑层，主要实现了MVP架构中的P层。
 * 持有各种View的引用，并在其中完成各种业务逻辑，将结果通过View接口分发出去。
 * View必须继承于IPresenterView，
 * 实现Presenter的模式时，提供onResume、onPause、onDestory这些生命周期。
 */

public abstract class IPresenter {

    public abstract void onResume();
    public abstract void onPause();
    public abstract void onDestroy();
}
