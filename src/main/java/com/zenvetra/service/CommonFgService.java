/*
 * Declares a lookup that returns a BaseFragment for an integer position.
 */
package com.zenvetra.service;

import com.zenvetra.base.BaseFragment;

public interface CommonFgService {

    BaseFragment getContainerBaseFg(int position);
}
