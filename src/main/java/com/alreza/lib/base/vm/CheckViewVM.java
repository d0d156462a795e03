package com.alreza.lib.base.vm;

/**
 * One item of a multi-choice list and whether it is chosen; it starts unchosen.
 */
public class CheckViewVM<T> {
    private final T obj;
    private boolean checked;

    public CheckViewVM(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
