/*
 * Declares a method that builds an Intent from a Context and a method that sets an integer
 * position on an AndActivity.
 */
package com.zenvetra.service;

import android.content.Context;
import android.content.Intent;

import com.alreza.lib.base.AndActivity;

public interface MainService {

    Intent getMainService(Context context);
    void setMainPosition(AndActivity activity, int position);
}
